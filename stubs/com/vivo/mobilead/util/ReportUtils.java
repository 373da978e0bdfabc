// Stand-in for the vendor ad service's reporting: nothing is sent; each report is logged and kept in
// order (reported()) as the service would receive it.
package com.vivo.mobilead.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each report method turns its event name and arguments into one line, such as name followed by
 * the values in brackets, and appends it to a shared synchronized list. The list lasts for the
 * whole process and only grows.
 */
public class ReportUtils {
    private static final List<String> REPORTED = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The live list is returned, not a copy, so code that iterates it while reports are still
     * arriving must lock on the list itself.
     */
    public static List<String> reported() {
        return REPORTED;
    }

    static void record(String event, Object... values) {
        String line = event + Arrays.toString(values);
        REPORTED.add(line);
        LogUtil.d("ReportUtils", line);
    }

    public static void report(String url, String tag, String extra, String data) {
        record("report", url, tag, extra, data);
    }

    public static void reportHttpDnsFailure(String pkgName, String adToken, String extra, String source) {
        record("httpDnsFailure", pkgName, adToken, extra, source);
    }

    public static void reportResume(Object adModel, int position, String sessionId) {
        record("resume", adModel, position, sessionId);
    }

    public static void reportInstall(Object adModel) {
        record("install", adModel);
    }

    public static void reportImpressionEvent(Object adModel, int position, int segment, String sessionId) {
        record("impression", adModel, position, segment, sessionId);
    }

    public static void reportEvent(Object adModel, int type, int value, String sessionId) {
        record("event", adModel, type, value, sessionId);
    }

    public static void reportUpdate(Object adModel, String sessionId) {
        record("update", adModel, sessionId);
    }

    public static void reportState(Object adModel, int state) {
        record("state", adModel, state);
    }

    /**
     * The last argument, more, is left out of the recorded line.
     */
    public static void reportVideoPlay(Object adModel, String scene, String source, long playTime, int status,
                                       long startTime, long endTime, String extra, Object more) {
        record("videoPlay", adModel, scene, source, playTime, status, startTime, endTime, extra);
    }

    public static void reportDislike(Object adModel, String reasonId, String requestId) {
        record("dislike", adModel, reasonId, requestId);
    }

    public static void reportJsEvent(Object adModel, String eventType, String data) {
        record("jsEvent", adModel, eventType, data);
    }

    public static void reportDownloadStart(Object adModel, String posId, int notClicked) {
        record("downloadStart", adModel, posId, notClicked);
    }

    /**
     * The x and y arguments are not recorded.
     */
    public static void reportDeepLink(Object adModel, int result, int code, String message, String posId, int x, int y, String token) {
        record("deepLink", adModel, result, code, message, posId, token);
    }

    /**
     * The clickInfo argument is not recorded. This overload and the other two reportClick
     * overloads all record under the same name, click.
     */
    public static void reportClick(Object adModel, int appStatus, Object clickInfo, String source, boolean auto, String exposeType) {
        record("click", adModel, appStatus, source, auto, exposeType);
    }

    public static void report(Object adModel, String sourceKey, int type) {
        record("report", adModel, sourceKey, type);
    }

    public static void reportTagClick(Object adModel, String slotId) {
        record("tagClick", adModel, slotId);
    }

    public static void reportDismiss(Object adModel, String sourceTag, double offsetX, double offsetY, double amount) {
        record("dismiss", adModel, sourceTag, offsetX, offsetY, amount);
    }

    public static void reportVideoStart(String event, String adCode, String adId, String reqId, String slotId, int type, boolean bidding) {
        record("videoStart", event, adCode, adId, reqId, slotId, type, bidding);
    }

    public static void reportLoadRequest(String positionId, String requestId, String event, int a, int b, int c, int source, int d, boolean bidding) {
        record("loadRequest", positionId, requestId, event, a, b, c, source, d, bidding);
    }

    public static void reportLoadResult(String positionId, String requestId, String event, String token, int a, int b, int result,
                                        int code, String message, int source, boolean bidding) {
        record("loadResult", positionId, requestId, event, token, a, b, result, code, message, source, bidding);
    }

    public static void reportShow(String event, String source, String token, String requestId, String positionId, long cost, int a, boolean bidding) {
        record("show", event, source, token, requestId, positionId, cost, a, bidding);
    }

    public static void reportClick(String event, String source, String token, String requestId, String positionId, int a, boolean auto, boolean bidding) {
        record("click", event, source, token, requestId, positionId, a, auto, bidding);
    }

    public static void reportAdEvent(Object adModel, Object event, String extra) {
        record("adEvent", adModel, event, extra);
    }

    public static void reportAppInfoClick(Object adModel, String requestId) {
        record("appInfoClick", adModel, requestId);
    }

    public static void reportVideoStart(Object adModel, String sourceAppend, String adKey, String scene) {
        record("videoStart", adModel, sourceAppend, adKey, scene);
    }

    public static void reportVideoPrepared(Object adModel, String sourceAppend, String adKey, String scene, long loadDuration, String url) {
        record("videoPrepared", adModel, sourceAppend, adKey, scene, loadDuration, url);
    }

    public static void reportVideoComplete(Object adModel, int position, int duration, int type, String sourceAppend, String adKey) {
        record("videoComplete", adModel, position, duration, type, sourceAppend, adKey);
    }

    public static void reportVideoError(Object adModel, int code, String message, String sourceAppend) {
        record("videoError", adModel, code, message, sourceAppend);
    }

    public static void reportClick(Object adModel, Object clickInfo, String param, String scene, String extra, int type, String interaction) {
        record("click", adModel, clickInfo, param, scene, extra, type, interaction);
    }

    public static void reportClickResult(Object adModel, int result, Object clickInfo, String scene, boolean auto, String extra, int action) {
        record("clickResult", adModel, result, clickInfo, scene, auto, extra, action);
    }

    public static void reportClose(Object adModel, String sourceAppend, String adKey, int position, int duration, int type) {
        record("close", adModel, sourceAppend, adKey, position, duration, type);
    }

    /**
     * This method shares the name close with reportClose, so the two can only be told apart by how
     * many values follow.
     */
    public static void reportCloseWithReason(Object adModel, String sourceAppend, String adKey, int position, int duration, int type,
                                             String reason, int source, Object extra) {
        record("close", adModel, sourceAppend, adKey, position, duration, type, reason, source, extra);
    }

    public static void reportEndCard(Object adModel, String sourceAppend, String adKey, String scene) {
        record("endCard", adModel, sourceAppend, adKey, scene);
    }

    public static void reportExpose(Object adModel, String sourceAppend, String adKey, String scene, int type, String interaction, int mode) {
        record("expose", adModel, sourceAppend, adKey, scene, type, interaction, mode);
    }

    /**
     * Records exactly the same line as reportExpose.
     */
    public static void reportExposeWithMode(Object adModel, String sourceAppend, String adKey, String scene, int type, String interaction, int mode) {
        record("expose", adModel, sourceAppend, adKey, scene, type, interaction, mode);
    }

    public static void reportFeedbackShow(Object adModel, String sourceAppend) {
        record("feedbackShow", adModel, sourceAppend);
    }

    public static void reportRenderSuccess(Object adModel, String sourceAppend, String adKey, String scene, int type, String interaction) {
        record("renderSuccess", adModel, sourceAppend, adKey, scene, type, interaction);
    }

    public static void reportShakeData(Object adModel, String sourceAppend, double x, double y, double z) {
        record("shake", adModel, sourceAppend, x, y, z);
    }

    public static void reportSkip(Object adModel, String sourceAppend) {
        record("skip", adModel, sourceAppend);
    }
}

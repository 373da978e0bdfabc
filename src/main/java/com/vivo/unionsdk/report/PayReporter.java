/*
 * Sends a payment record to ServerConfig.payUrl and then reports the outcome as an event.
 * reportPayInfo collects device ids through ReportParams, along with the product name, app id,
 * optional transaction and order numbers and the channel id, and hands them to DataLoader with a
 * listener and a parser. The parser copies two JSON fields into a DataResponse, and the listener
 * counts a result as success only when its code equals HTTP 200. The result then travels through
 * reportPayResult, buildAndSendReport and sendReportWithParams, which numbers its arguments as
 * keys, and then addDefaultParamsAndSend, which looks up the package's ad entry. It ends in
 * ReportParams.report, where the remaining overloads also arrive with fixed flags.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdConfigManager;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.ServerConfig;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadFailure;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReporter {
    public PayReporter() {
    }

    /**
     * vivoPayInfo must be non-null, since its getters are called directly. The transaction and
     * order numbers are added only when non-empty. Every other value goes in as returned,
     * including null.
     */
    public static void reportPayInfo(Context context, VivoPayInfo vivoPayInfo) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        ReportParams.addDeviceIds(paramsMap, context);

        // Product name
        paramsMap.put(
                Base64DecryptUtils.decrypt(new byte[] {}, 133),
                Device.getProductName());

        paramsMap.put(
                HexDecryptUtils.decrypt(new byte[] {}, 180),
                Base64DecryptUtils.decrypt(new byte[] {}, 51));

        // App ID
        paramsMap.put(
                Base64DecryptUtils.decrypt(new byte[] {}, 161),
                vivoPayInfo.getAppId());
        if (!TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            // Trans no
            paramsMap.put(
                    Base64DecryptUtils.decrypt(new byte[] {}, 41),
                    vivoPayInfo.getTransNo());
        }
        if (!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            // CP order no
            paramsMap.put(
                    Base64DecryptUtils.decrypt(new byte[] {}, 62),
                    vivoPayInfo.getCpOrderNo());
        }

        // Channel ID
        paramsMap.put(
                HexDecryptUtils.decrypt(new byte[] {}, 252),
                ChannelInfoLoader.getInstance().getChannelId());

        // This key always gets the same decoded constant value.
        paramsMap.put(
                HexDecryptUtils.decrypt(new byte[] {}, 72),
                HexDecryptUtils.decrypt(new byte[] {}, 171));

        // In the shown listener, each callback ends in exactly one reportPayResult call, so every
        // finished request produces one result event.
        DataLoader.load(ServerConfig.payUrl, paramsMap,
            new DataLoadListener() {
                @Override
                public void onDataLoadFailed(LoadFailure loadFailure) {
                    // loadFailure must be non-null, because getMessage is called on it without a
                    // check.
                    reportPayResult(context, false, loadFailure.getMessage());
                }
    
                @Override
                public void onDataLoadSucceeded(DataResponse response) {
                    // On success, the channel id is sent as the message instead of the response
                    // data. A null response, which parseData returns for null JSON, reports
                    // failure with an empty message.
                    if (response != null && response.getCode() == HttpURLConnection.HTTP_OK) {
                        reportPayResult(context, true, ChannelInfoLoader.getInstance().getChannelId());
                    } else {
                        // parseData fills the data through getString, which matches this String
                        // cast.
                        reportPayResult(context, false, response == null ? "" : (String) response.getData());
                    }
                }
            },
            new DataParser() {
                @Override
                public DataResponse parseData(JSONObject jsonObject) throws JSONException {
                    // Each field is copied only when its key is present. getInt throws
                    // JSONException when the value cannot be read as an int, and that exception
                    // leaves parseData.
                    if (jsonObject != null){
                        DataResponse dataResponse = new DataResponse();
                        if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[] {}, 153))) {
                            dataResponse.setData(jsonObject.getString(
                                    Base64DecryptUtils.decrypt(new byte[] {}, 209)));
                        }
                        if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[] {}, 237))) {
                            dataResponse.setCode(jsonObject.getInt(
                                    Base64DecryptUtils.decrypt(new byte[] {}, 8)));
                        }
                        return dataResponse;
                    } else {
                        return null;
                    }
                }
            });
    }

    /**
     * This is the public entry for the result event. It is also used by the load callbacks in
     * reportPayInfo.
     */
    public static void reportPayResult(Context context, boolean success, String msg) {
        buildAndSendReport(context, success, msg);
    }

    /**
     * Returns silently when the version name cannot be read. For example, a null context makes
     * getPackageName throw, and the catch ends the call. Any exception from sending is swallowed
     * as well. The arguments arrive numbered in this order: version, status, message, connection
     * type.
     */
    private static void buildAndSendReport(Context context, boolean success, String msg) {
        String eventStr = HexDecryptUtils.decrypt(new byte[] {}, 10);
        String version;
        try {
            version = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception e) {
            return;
        }
        String status = success ? Base64DecryptUtils.decrypt(new byte[] {}, 211)
                : Base64DecryptUtils.decrypt(new byte[] {}, 7);
        try {
            sendReportWithParams(context, eventStr,
                    version,
                    status,
                    msg,
                    NetworkUnit.getConnectionType(context));
        } catch (Exception e) {
            // Reporting failures are ignored.
        }
    }

    /**
     * The context is not used. All of the app's WebView cookies are cleared.
     */
    public static void clearCookies(Context context) {
        CookieHelper.clearAllCookies();
    }

    public static void reportStub(Context context, final String pkg) {
        // No-op.
    }

    /**
     * Stops when the event is empty or the context is null. Each extra argument is stored under a
     * decoded prefix followed by its 1-based position, so three arguments give prefix1, prefix2
     * and prefix3 holding args[0] to args[2]. A null argument is stored as a null value.
     */
    public static void sendReportWithParams(Context context, String eventStr, String... args) {
        if (TextUtils.isEmpty(eventStr) || context == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();

        params.put(HexDecryptUtils.decrypt(new byte[] {},
                23), eventStr);

        for (int i = 1; i <= args.length; i++) {
            params.put(
                    HexDecryptUtils.decrypt(new byte[] {},
                            85) + i, args[i - 1]);
        }
        addDefaultParamsAndSend(params, context);
    }

    /**
     * c must be non-null. When an ad entry exists for the package, desc comes from getDescOrTitle
     * and extra from its title; when none exists, both stay null. needAppData is always passed as
     * true.
     */
    public static void addDefaultParamsAndSend(HashMap<String, String> params, Context c) {
        String pkg = c.getPackageName();
        int appType = UnionSdkManager.getAppTypeFor(c, pkg);
        String extra = null;
        String desc = null;
        AdParams2 adParams = AdConfigManager.getInstance().getAdByPackage(pkg);
        if (adParams != null) {
            desc = adParams.getDescOrTitle();
            extra = adParams.getTitle();
        }
        sendReportWithExtraAndFlag(params, c, appType, pkg, desc, extra, true);
    }

    /**
     * Forwards with no extra value and with needAppData set to true.
     */
    public static void sendReportWithSource(HashMap<String, String> params, Context c, int appType,
                                            String pkg, String desc) {
        sendReportWithFlag(params, c, appType, pkg, desc, true);
    }

    /**
     * Makes the same call that addDefaultParamsAndSend makes, but with caller-supplied appType,
     * pkg, desc and extra.
     */
    public static void sendReportWithSourceAndExtra(HashMap<String, String> params, Context c,
                                                    int appType, String pkg, String desc, String extra) {
        sendReportWithExtraAndFlag(params, c, appType, pkg, desc, extra, true);
    }

    /**
     * Every overload in this class ends here, and this one passes needAppData through unchanged.
     */
    public static void sendReportWithExtraAndFlag(HashMap<String, String> params, Context c,
                                                  int appType, String pkg, String desc, String extra, boolean needAppData) {
        ReportParams.report(params, c, appType, pkg, desc, extra, needAppData);
    }

    /**
     * Same as sendReportWithExtraAndFlag, with extra fixed to null.
     */
    public static void sendReportWithFlag(HashMap<String, String> params, Context c, int appType,
                                          String pkg, String desc, boolean needAppData) {
        ReportParams.report(params, c, appType, pkg, desc, null, needAppData);
    }
}

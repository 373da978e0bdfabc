/*
 * Wraps one ad slot's string config map with typed getters. It tracks the slot's state through
 * IDLE, LOADING, LOADED, READY, SHOWN, CLOSED and FAILED as SDK controllers call the mark, report
 * and release methods. Each report only records an "event|value|..." string in lastReport and
 * writes it to the debug log. The ready time plus the expireSeconds parameter decide isTimeOut,
 * which AdManager.checkTimeout uses to release and reload a stale slot. release drops the native
 * data, then runs and clears the close callback.
 */
package ad.base.agent;

import app.ad.holder.NativeAdData;
import app.ad.log.LogUtils;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.HashMap;

/**
 * 一条广告位配置及其状态：由广告配置的键值表构建，记录加载/展示/关闭状态并上报各个事件
 */
public class AdItem {

    public static final String TAG = "AdItem";

    // 配置中的键
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_POSITION_ID = "positionId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_SUB_TYPE = "subType";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_NAME = "name";
    public static final String KEY_TAG = "tag";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_TARGET = "target";
    public static final String KEY_LAYOUT_STYLE = "layoutStyle";
    public static final String KEY_LAYOUT_INDEX = "layoutIndex";
    public static final String KEY_INTERACTION_TYPE = "interactionType";
    public static final String KEY_EXPIRE = "expireSeconds";
    /**
     * Used when the config has no usable expireSeconds: 1800 s, which is 1,800,000 ms in
     * isTimeOut.
     */
    public static final int DEFAULT_EXPIRE_SECONDS = 1800;

    // 状态
    public static final int STATE_IDLE = 0;
    /**
     * The order matters: updateState and notifyListeners test state < STATE_READY, which holds
     * only for IDLE, LOADING and LOADED.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_SHOWN = 4;
    public static final int STATE_CLOSED = 5;
    public static final int STATE_FAILED = 6;

    public static int primaryPlatform = 1;

    /**
     * Single-use listener: release clears it before calling onClose, so it fires at most once per
     * setCloseCallback.
     */
    public interface AdSlotCallback {
        void onClose();
    }

    /**
     * Labels for the static reportEvent, which logs the constant's name.
     */
    public enum AdDataKey {
        LOAD, REQUEST, FAILED, show, skip, dismiss, failed, ready, click, close, PRIMARY, SECONDARY, TERTIARY
    }

    private final HashMap<String, String> params;
    private int state = STATE_IDLE;
    private int bindState;
    private String slotId = "";
    private String rawSlotId = "";
    private NativeAdData nativeAd;
    private AdSlotCallback closeCallback;
    private String lastReport = "";
    private long readyTime;

    public AdItem(HashMap<String, String> params) {
        // The map is held by reference, not copied, so putParam and updateFrom also change the
        // caller's map. A null argument gets a fresh empty map.
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public int getId() {
        // Returns -1 when id is absent, blank or not an integer. getStatus treats -1 as "no id",
        // and parseAdList registers only ids of 0 or more.
        return getIntParam(KEY_ID, -1);
    }

    public String getType() {
        return getParam(KEY_TYPE);
    }

    public String getAdType() {
        return getParam(KEY_AD_TYPE);
    }

    public int getSubType() {
        return getIntParam(KEY_SUB_TYPE);
    }

    public String getChannel() {
        return getParam(KEY_CHANNEL);
    }

    public String getSource() {
        return getParam(KEY_SOURCE);
    }

    public String getName() {
        return getParam(KEY_NAME);
    }

    public String getTag() {
        return getParam(KEY_TAG);
    }

    public String getPositionId() {
        return getParam(KEY_POSITION_ID);
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getPlacement() {
        return getParam(KEY_PLACEMENT);
    }

    public String getTarget() {
        return getParam(KEY_TARGET);
    }

    public String getLayoutStyle() {
        return getParam(KEY_LAYOUT_STYLE);
    }

    public int getLayoutIndex() {
        return getIntParam(KEY_LAYOUT_INDEX);
    }

    public String getInteractionType() {
        return getParam(KEY_INTERACTION_TYPE);
    }

    /**
     * 全部配置参数的副本
     */
    public ArrayMap<String, String> getExtraParams() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.putAll(params);
        return map;
    }

    public String getParam(String key) {
        // Never returns null. A missing key gives "", which AdManager relies on when it checks
        // getAppId().isEmpty().
        String value = params.get(key);
        return value != null ? value : "";
    }

    public int getIntParam(String key) {
        return getIntParam(key, 0);
    }

    /**
     * Trims before parsing, so " 7 " gives 7. A missing or empty value, "7.5", "abc" or an
     * out-of-int-range number give defaultValue.
     */
    private int getIntParam(String key, int defaultValue) {
        String value = params.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * 上报状态：没有广告位id的广告（-1）走静态上报
     */
    public int getStatus() {
        // Example: with no id, getId() is -1, so the status is -1 whatever the state; with id 3
        // while LOADED, it is 2.
        return getId() == -1 ? -1 : state;
    }

    public NativeAdData getNativeAd() {
        return nativeAd;
    }

    public String getLastReport() {
        return lastReport;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setRawSlotId(String rawSlotId) {
        this.rawSlotId = rawSlotId;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public void setCloseCallback(AdSlotCallback callback) {
        this.closeCallback = callback;
    }

    public void updateFrom(AdItem other) {
        // Overwrites same-named keys with the other item's values and keeps keys only this item
        // has. Merging with itself or null does nothing.
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    // ---- 状态 ----

    public void requestAd() {
        startLoading();
    }

    public void requestStartPage() {
        markReady();
    }

    public void startLoading() {
        // Only a fresh, closed or failed slot restarts. Repeated requests while LOADING, LOADED,
        // READY or SHOWN neither change state nor report "request" again.
        if (state == STATE_IDLE || state == STATE_CLOSED || state == STATE_FAILED) {
            state = STATE_LOADING;
            report("request");
        }
    }

    public void updateState() {
        // Promotes to READY only from IDLE, LOADING or LOADED, and only when native data is
        // present. Unlike markReady, it does not report or stamp readyTime.
        if (nativeAd != null && state < STATE_READY) {
            state = STATE_READY;
        }
    }

    public void markLoaded() {
        state = STATE_LOADED;
        report("loaded");
    }

    public void markReady() {
        state = STATE_READY;
        // isTimeOut measures expiry from this stamp.
        readyTime = System.currentTimeMillis();
        report("ready");
    }

    public void markShown() {
        state = STATE_SHOWN;
        report("show");
    }

    public void markSkipped() {
        // Reports skip before releasing, so the skip entry is logged ahead of close.
        report("skip");
        release();
    }

    public void handleClick() {
        reportClick();
    }

    public void notifyShow() {
        markShown();
    }

    public void notifyClick() {
        reportClick();
    }

    public void notifyListeners() {
        // Does nothing when already READY, SHOWN, CLOSED or FAILED, so later notifications do not
        // reset readyTime.
        if (state < STATE_READY) {
            markReady();
        }
    }

    /**
     * 就绪后超过有效期（秒）仍未展示的广告已过期
     */
    public boolean isTimeOut(long now) {
        // Example: expireSeconds "60", readyTime 1,000,000 and now 1,060,001 give 60,001 > 60,000,
        // so the slot has timed out. A SHOWN slot never times out here. The 1000L keeps the
        // product in long.
        return state == STATE_READY && now - readyTime > getIntParam(KEY_EXPIRE, DEFAULT_EXPIRE_SECONDS) * 1000L;
    }

    /**
     * 原生广告加载成功：保存广告数据，广告进入就绪状态
     */
    public void addNativeAd(NativeAdData data) {
        this.nativeAd = data;
        // Registered under getId() so the data can be found by slot id; AdManager2.getAdById reads
        // it back.
        ad.nativeview.NativeAdManager.getInstance().putNativeData(getId(), data);
        markReady();
    }

    /**
     * 释放广告：丢弃广告数据并通知关闭回调
     */
    public void release() {
        // The early return keeps close from being reported, and the callback from running, a
        // second time. This also covers onClose calling release itself.
        if (state == STATE_CLOSED) {
            return;
        }
        state = STATE_CLOSED;
        nativeAd = null;
        report("close");
        // Cleared before the call, so a callback that installs a new callback keeps the new one.
        AdSlotCallback callback = closeCallback;
        closeCallback = null;
        if (callback != null) {
            callback.onClose();
        }
    }

    // ---- 上报 ----

    public void reportReady() {
        markReady();
    }

    public void reportShow() {
        markShown();
    }

    public void reportExposure() {
        report("exposure");
    }

    public void reportClick() {
        report("click");
    }

    public void reportClosed() {
        // Marks the slot CLOSED without dropping nativeAd or running the close callback; a later
        // release() then returns at once.
        state = STATE_CLOSED;
        report("close");
    }

    public void reportStatus() {
        // Example: while READY this records "status|3".
        report("status", String.valueOf(state));
    }

    public void reportStep(String step, String value) {
        report("step", step, value);
    }

    public void reportEvent(String event, String msg, String code, String extra) {
        report(event, msg, code, extra);
    }

    public void reportFailure(String step, String msg) {
        fail("failure", step, msg);
    }

    public void reportFailure(String step, String msg, String code, String extra) {
        fail("failure", step, msg, code, extra);
    }

    public void reportError(String step, String msg, String code, String extra) {
        fail("error", step, msg, code, extra);
    }

    public void reportMissing(String step, String msg, String code, String extra) {
        fail("missing", step, msg, code, extra);
    }

    public void reportMissingImage(String step, String msg) {
        fail("missingImage", step, msg);
    }

    public void reportLoadFailed(String step, String msg, String code, String extra) {
        fail("loadFailed", step, msg, code, extra);
    }

    public void reportLoadError(String code, String msg) {
        fail("loadError", code, msg);
    }

    public void reportShowError(String code, String msg) {
        fail("showError", code, msg);
    }

    private void fail(String event, String... values) {
        // FAILED lets startLoading begin a new request.
        state = STATE_FAILED;
        report(event, values);
    }

    private void report(String event, String... values) {
        // Example: reportLoadError("5", "no fill") records "loadError|5|no fill". A null value
        // appears as "null".
        StringBuilder builder = new StringBuilder(event);
        for (String value : values) {
            builder.append('|').append(value);
        }
        lastReport = builder.toString();
        LogUtils.logDebug(TAG, "report " + getId() + " " + getType() + " " + lastReport);
    }

    // ---- 没有广告位对象时的静态上报 ----

    public static void reportEvent(String event, AdDataKey key, String value) {
        // For cases with no AdItem: it only logs and touches no instance state.
        LogUtils.logDebug(TAG, "report " + event + " " + key + " " + value);
    }
}

/*
 * Thin static wrappers that forward events and payments to the AnalyticsManager singleton.
 * trackEventJson first turns a JSON string into a string map through parseParams. initialize calls
 * the native QGuZrT only when SdkManager reports native support.
 */
package com.talmetec;

import analytics.core.AnalyticsManager;
import app.launch.SdkManager;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Analytics {

    private Analytics() {

    }

    public static void trackEventWithParams(String analytics, HashMap<String, String> params) {
        AnalyticsManager.getInstance().event(analytics, params);
    }

    public static void trackEvent(String analytics, String fire) {
        AnalyticsManager.getInstance().event(analytics, fire);
    }

    /**
     * A null or empty string yields an empty map. An error, such as malformed JSON or names()
     * returning null for "{}", is printed, and the entries copied so far are kept.
     */
    private static HashMap<String, String> parseParams(String info) {
        HashMap<String, String> result = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(info)) {
                JSONObject mailObj = new JSONObject(info);
                JSONArray array = mailObj.names();
                for (int i = 0; i < array.length(); i++) {
                    result.put(array.getString(i), mailObj.getString(array.getString(i)));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static native void QGuZrT();

    // Tells the engine that analytics is up, once its native side runs.
    public static void initialize() {
        if (SdkManager.getInstance().isNativeEnabled()) {
            QGuZrT();
        }
    }

    public static void payWithProduct(double setPayAmount, String dialogPath, int freeCount, double exchangePolicyKey, int gunName) {
        AnalyticsManager.getInstance().pay(setPayAmount, dialogPath, freeCount, exchangePolicyKey, gunName);
    }

    /**
     * Three-argument form of AnalyticsManager.pay, with no product name or count.
     */
    public static void payByAmount(double setPayAmount, double exchangeRate, int gunName) {
        AnalyticsManager.getInstance().pay(setPayAmount, exchangeRate, gunName);
    }

    public static void trackEventJson(String analytics, String fire) {
        HashMap<String, String> params = parseParams(fire);
        AnalyticsManager.getInstance().event(analytics, params);
    }

}

/*
 * Static bridge between the game engine and the PayManager payment hub. Calls from the game go to
 * PayManager, either directly or after a JSON or delimited order string is turned into a map.
 * Native methods carry results back. registerCallbacks hooks one PayCallback into PayManager, and
 * that callback sends fee info and pay results first to native code and then to every entry in the
 * shared listeners list. onNativeResult and notifyPayFailed serve the single listener.
 */
package com.game.sdk;

import app.ad.log.MainThreadRunner;
import app.launch.SdkManager;
import app.config2.PayManager;
import app.config2.PayOrder;
import app.config2.PayUtils;

import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.pay.base.BasePayChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameSdkBridge {

    public static PayManager.PayActionCallback listener;
    /**
     * addListener appends here, and a callback added twice is called twice for each event.
     */
    public static List<PayManager.PayCallback> listeners = new ArrayList<>();

    public static native void BmVGrToxzPBjg(String info);

    public static int getMarketType2() {
        return PayManager.getInstance().getMarketType();
    }

    public static void initSdk() {
        PayManager.getInstance().init();
    }

    public static native void IgTozeTZUdioABGTWpnj();

    public static int getAppChannel() {
        return PayUtils.getSimType(SdkManager.getInstance().getApplication());
    }

    public static native void MguykD(HashMap<String, String> params);

    /**
     * Calls onPayResult on each entry in insertion order and skips null slots. An exception thrown
     * by a callback ends the loop and reaches the caller.
     */
    private static void dispatchPayResult(PayOrder order) {
        if (listeners.isEmpty()) return;
        for (PayManager.PayCallback callback : listeners) {
            if (callback == null) continue;
            callback.onPayResult(order);
        }
    }

    private static void dispatchFeeInfo(BasePayChannel payChannel) {
        if (listeners.isEmpty()) return;
        for (PayManager.PayCallback callback : listeners) {
            if (callback == null) continue;
            callback.onFeeInfo(payChannel);
        }
    }

    public static void setListener(PayManager.PayActionCallback callback) {
        listener = callback;
    }

    public static void addListener(PayManager.PayCallback callback) {
        if (callback == null) return;
        listeners.add(callback);
    }

    public static void notifyPayResult(PayOrder order) {
        dispatchPayResult(order);
    }

    public static void notifyFeeInfo(BasePayChannel payChannel) {
        dispatchFeeInfo(payChannel);
    }

    public static boolean isExitGame2() {
        return PayManager.getInstance().isExitGame();
    }

    public static native void UowFLtgocNukVr(String info);

    public static native void WScOrF(int type, String info);

    public static boolean openAppraise2() {
        return PayManager.getInstance().openAppraise();
    }

    /** 按计费点下单：计费点名、金额、支付方式、附加数据、扩展信息 */
    public static void startPay(String feeName, int amount, int payType, String exData, String extend) {
        // Maps onto the nine-argument pay call: exData goes first, feeName fills both the second
        // and fifth slots, payType the third and extend the sixth. The fourth and ninth slots get
        // "" and the eighth gets 0.
        PayManager.getInstance().pay(exData, feeName, payType, "", feeName, extend, amount, 0, "");
    }

    /** 游戏下的单（JSON）交给支付中枢 */
    public static void sendOrderJson(String json) {
        // A string that fails to parse becomes an empty map, so PayManager still gets a PayOrder,
        // just with no fields.
        PayManager.getInstance().pay(new PayOrder(jsonToMap(json)));
    }

    /** 渠道选好后的单（JSON）交给支付中枢 */
    public static void dispatchPayJson(String json) {
        PayManager.getInstance().pay(new PayOrder(jsonToMap(json)));
    }

    /**
     * Copies each top-level key with optString, so numbers and booleans arrive as their text. When
     * the JSONObject can't be built, the result is an empty map.
     */
    private static HashMap<String, String> jsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (org.json.JSONException e) {
            return map;
        }
        return map;
    }

    public static void startPay(String orderCode, String orderName, int voucherType, String appCode, String feeCode, String voucherCode, int amount, int celebrateTime, String celebrateDate) {
        PayManager.getInstance().pay(orderCode, orderName, voucherType, appCode, feeCode, voucherCode, amount, celebrateTime, celebrateDate);
    }

    /**
     * Entry point for a result map from native code. The order reaches listener, if set, before
     * PayManager.notifyOrder sees it.
     */
    public static void onNativeResult(HashMap<String, String> params) {
        PayOrder order = new PayOrder(params);
        if (listener != null) {
            listener.onPayResult(order);
        }
        PayManager.getInstance().notifyOrder(order);
    }

    public static native void hVHEgjJUBAw(HashMap<String, String> params);

    public static native void iRVvVuSpnYQJ(String key, int amount, int emailId, String email, String app);

    public static void setOrientation(int orientation) {
        PayManager.getInstance().setOrientation(orientation);
    }

    public static int getDefaultPayType2() {
        return PayManager.getInstance().getDefaultPayType();
    }

    public static void openMoreGame2() {
        PayManager.getInstance().openMoreGame();
    }

    public static boolean openMarket2(String gameUrl) {
        return PayManager.getInstance().openMarket(gameUrl);
    }

    /**
     * A Toast must be made on a thread with a Looper, so the call is posted to the main thread.
     * The argument is the text shown.
     */
    public static void showToast(String dialogPath) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkManager.getInstance().getContext(), dialogPath, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void setMusicEnabled(boolean enabled) {
        // Only true changes anything, by setting music state 1; false leaves the state as it is.
        if (enabled) {
            PayManager.getInstance().setMusicState(1);
        }
    }

    // Splits the raw order string into its nine fields and starts the payment; malformed input is ignored.
    public static void payFromString(String raw) {
        // Null and strings of nine characters or fewer are rejected before splitting.
        if (raw == null || raw.length() <= 9) return;
        // The separator is produced at run time by Base64DecryptUtils.decrypt. The limit of -1
        // keeps trailing empty fields, so an empty last field still counts toward the nine.
        String[] parts = raw.split(Base64DecryptUtils.decrypt(new byte[]{121, 119, 61, 61, 10}, 181), -1);
        if (parts.length < 9) return;

        // Fields 2, 6 and 7 must parse as int, so "12" works but "1.5" throws. That exception,
        // like any from startPay, is caught and the method returns.
        try {
            startPay(parts[0], parts[1], Integer.parseInt(parts[2]), parts[3], parts[4],
                    parts[5], Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), parts[8]);
        } catch (Exception e) {
            return;
        }
    }

    public static void setOrientationOnMainThread(int orientation) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getInstance().applyOrientation(orientation);
            }
        });
    }

    public static void openExitGame2() {
        PayManager.getInstance().openExitGame();
    }

    /**
     * listener gets onPayFailed, while list callbacks see the failure through onPayResult with a
     * blank PayOrder carrying error code -1.
     */
    public static void notifyPayFailed() {
        if (listener != null) {
            listener.onPayFailed();
        }
        PayOrder order = new PayOrder();
        order.setErrorCode(-1);
        dispatchPayResult(order);
    }

    /**
     * Without an application from SdkManager, nothing is registered. Each call adds another
     * callback to PayManager, so calling twice delivers every event twice.
     */
    public static void registerCallbacks() {
        if (SdkManager.getInstance().getApplication() == null) return;
        PayManager.getInstance().addCallback(new PayManager.PayCallback() {
            @Override
            public void onFeeInfo(BasePayChannel payChannel) {
                String info = payChannel.getFeeInfoString();
                if (info != null) {
                    WScOrF(payChannel.getPayType(), info);
                }
                notifyFeeInfo(payChannel);
            }

            @Override
            public void onPayResult(PayOrder order) {
                // The order is flattened with PayOrder.toMap for the native side before the Java
                // listeners run.
                MguykD(PayOrder.toMap(order));
                notifyPayResult(order);
            }
        });
    }

    public static void setPayType(int payType) {
        PayManager.getInstance().setPayType(payType);
    }

    public static void showInterstitial() {
        PayManager.getInstance().showInterstitial();
    }

    public static boolean isMoreGame2() {
        return PayManager.getInstance().isMoreGame();
    }
}

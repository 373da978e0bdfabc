/*
 * Static facade that holds no state. Each call looks up the SdkManager singleton at call time and
 * forwards its arguments unchanged. initSdk goes to SdkManager.initialize, and every other method
 * goes to the proxy client from getProxyClient. Two methods forward to client methods with
 * different names, as noted where they occur.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import com.vivo.unionsdk.client.loader.SdkManager;
import java.util.List;

/**
 * SDK 对外入口：初始化交给 SdkManager，其余调用交给代理客户端（客户端加载前排队）
 */
public class VivoUnionSDK {

    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        SdkManager.getInstance().initialize(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        SdkManager.getInstance().getProxyClient().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        SdkManager.getInstance().getProxyClient().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        SdkManager.getInstance().getProxyClient().registerAccountCallback(activity, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // Forwards to the client's registerOrderResultEventHandler.
        SdkManager.getInstance().getProxyClient().registerOrderResultEventHandler(context, handler);
    }

    public static void reportOrderComplete(List<String> transNos, boolean invalid) {
        SdkManager.getInstance().getProxyClient().reportOrderComplete(transNos, invalid);
    }

    public static void queryMissOrderResult(String transNo) {
        // Forwards to the client's queryOrderResult with the same transaction number.
        SdkManager.getInstance().getProxyClient().queryOrderResult(transNo);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        SdkManager.getInstance().getProxyClient().exit(activity, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        SdkManager.getInstance().getProxyClient().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        SdkManager.getInstance().getProxyClient().getChannelInfo(callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        SdkManager.getInstance().getProxyClient().reportRoleInfo(roleInfo);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // unitConvert is not called here, so the amount leaves this method exactly as the caller
        // set it.
        SdkManager.getInstance().getProxyClient().payV2(activity, payInfo, callback);
    }
}

/*
 * Contract shared by every client implementation, covering init, account, payment, real-name,
 * orders, vibration, navigation and generic calls. Callers such as VivoUnionSDK and SdkCall reach
 * it through the proxy client, so a method added here must be added to every implementer. Results
 * come back through callback arguments, not return values; getUserInfo and getVersion are the only
 * methods that return data.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;
import java.util.List;
import java.util.Map;

/**
 * SDK 客户端接口：默认客户端、降级客户端与插件客户端共同实现
 */
public interface ISdkClient {
    /**
     * Config arrives as a string map rather than a VivoConfigInfo, together with two separate
     * callbacks.
     */
    void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback initCallback, InitCallback callback);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String appId, String openId, String authcode, String videocode);

    void exit(Activity activity, VivoExitCallback callback);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * Same arguments as payV2 plus an extra vipFirst int.
     */
    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int vipFirst);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    /**
     * Receives the SdkCall object itself; SdkCall.call sends it here through the proxy client.
     */
    void doCall(SdkCall call);

    void doAuthentication(AuthenticCallback callback, Activity activity, String content);

    void getChannelInfo(ChannelInfoCallback callback);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void reportOrderComplete(List<String> transNos, boolean invalid);

    void queryOrderResult(String transNo);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void gameVibrate(int priority);

    void cancelVibrate();

    void showCoolLight(int lights);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    void sendCommand(Context context, String cmdNo, String params, VivoCallback callback);

    AdParams2 getUserInfo(String usage);

    void onPrivacyAgreed(Context context);

    void onCrash(Throwable t);

    void reset();

    String getVersion();
}

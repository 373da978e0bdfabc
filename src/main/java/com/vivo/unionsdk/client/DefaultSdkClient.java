/*
 * Implements the public SDK client by forwarding almost every call to the UnionSdkManager
 * singleton; only the ad parameter lookup goes to AdConfigManager instead. initSdk first runs the
 * base class setup, which fills configInfo and decides notMainProcess. Only when the current
 * process is the app's main process does it then hand the app id and that config to the manager.
 * registerOrderResultEventHandler also reads notMainProcess, so it should be called after initSdk
 * for that check to mean anything. The other methods do no process check and rely on the manager's
 * own state.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdConfigManager;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.auth.UnionSdkManager;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

/**
 * SDK对外客户端实现类
 */
public class DefaultSdkClient extends SdkClientBase {

    /**
     * The base constructor creates the shared configInfo that initSdk later fills and passes to
     * the manager.
     */
    public DefaultSdkClient() {
        super();
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // notMainProcess starts as false, so a call made before initSdk registers the handler
        // whatever process this is.
        if(notMainProcess) {
            return;
        }
        UnionSdkManager.getInstance().setMissOrderHandler(context, handler);
    }

    @Override
    public void initSdk(Context context, String unused, Map<String, String> objMap, SdkInitCallback tmpClient, InitCallback callback) {
        // Must run first: the base call parses objMap into configInfo and sets notMainProcess,
        // which the next line reads.
        super.initSdk(context, unused, objMap, tmpClient, callback);
        if (notMainProcess) {
            // In a secondary process the base class has already returned before starting any
            // singleton; here only a log line is written and manager init is skipped.
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 57));
            return;
        }
        // The same configInfo instance the base class just filled (including any app type it set)
        // is what the manager receives, together with the app id argument and a fixed false.
        UnionSdkManager.getInstance().init(context, unused, false, configInfo);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        UnionSdkManager.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void paySign(final Activity activity, final SignPayInfo signPayInfo, final SignPayResultCallback callback) {
        UnionSdkManager.getInstance().startSignPay(activity, signPayInfo, callback);
    }

    /**
     * The payment entry points each map to a different manager method: payForGame to pay, payV2 to
     * startPay, payWithhold to payWithHoldPay and payNowV2 to payWithType.
     */
    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().pay(activity, vivoPayInfo, callback);
    }

    @Override
    public void gameVibrate(int priority) {
        UnionSdkManager.getInstance().gameVibrate(priority);
    }

    @Override
    public void cancelVibrate() {
        UnionSdkManager.getInstance().cancelVibrate();
    }

    @Override
    public void showCoolLight(int lights) {
        UnionSdkManager.getInstance().showCoolLight(lights);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        UnionSdkManager.getInstance().reportRoleInfo(roleInfo);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jtype) {
        UnionSdkManager.getInstance().onJumpRequested(jtype);
    }

    /**
     * Recharge reuses the payment callback type, so results arrive through VivoPayCallback like an
     * ordinary payment.
     */
    @Override
    public void recharge(Activity act, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().startRecharge(act, rechargeInfo, callback);
    }

    @Override
    public void sendCommand(Context context, String cmdNo, String params, VivoCallback callback) {
        UnionSdkManager.getInstance().invokeVivoUnion(context, cmdNo, params, callback);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity act, FillRealNameCallback callback) {
    }

    @Override
    public void getRealNameInfo(Activity act, VivoRealNameInfoCallback callback) {
        UnionSdkManager.getInstance().queryRealNameInfo(act, callback);
    }

    /**
     * Only the order list is passed on to reportOrders.
     */
    @Override
    public void reportOrderComplete(List<String> thirdOrders, boolean invalid) {
        UnionSdkManager.getInstance().reportOrders(thirdOrders);
    }

    /**
     * Looks up a single third-party order; results are delivered through the handler set by
     * registerOrderResultEventHandler, not returned here.
     */
    @Override
    public void queryOrderResult(String thirdOrder) {
        UnionSdkManager.getInstance().queryMissOrders(thirdOrder);
    }

    @Override
    public void registerSecretaryHandler(final Context context, final SecretaryHandler handler) {
        UnionSdkManager.getInstance().setSecretaryHandler(context, handler);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        UnionSdkManager.getInstance().requestCommunity(callback);
    }

    /**
     * Overrides the empty base reset so that the manager drops the context it holds.
     */
    @Override
    public void reset() {
        UnionSdkManager.getInstance().clearContext();
    }

    @Override
    public void login(Activity activity) {
        UnionSdkManager.getInstance().resumeLogin(activity);
    }

    /**
     * This override does not call super, so the ActivityStateManager steps that the base version
     * performs are not taken on this path; the login data goes to the manager instead.
     */
    @Override
    public void registerLoginInfo(Activity activity, String appId, String openId, String authcode, String videocode) {
        UnionSdkManager.getInstance().registerAccount(activity, appId, openId, authcode, videocode);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        UnionSdkManager.getInstance().addAccountCallback(activity, callback);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback callback) {
        UnionSdkManager.getInstance().exit(activity, callback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().payWithHoldPay(activity, vivoPayInfo, callback);
    }

    /**
     * The argument is used as the package key for the ad config lookup, and whatever the manager
     * returns is passed back unchanged.
     */
    @Override
    public AdParams2 getUserInfo(String usage) {
        return AdConfigManager.getInstance().getAdByPackage(usage);
    }

    @Override
    public void payV2(Activity act, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().startPay(act, vivoPayInfo, callback);
    }

    @Override
    public void payNowV2(Activity act, VivoPayInfo vivoPayInfo, VivoPayCallback callback,int vipFirst) {
        // vipFirst is forwarded unchanged as the pay type selector for payWithType.
        UnionSdkManager.getInstance().payWithType(act, vivoPayInfo, callback, vipFirst);
    }
}

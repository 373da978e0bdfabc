/*
 * Gates payment and login-resume requests on the version code returned by
 * Helpers.getAppVersionCode, then starts them with a jump command or a client-activity jump, or
 * ends them early through finishPayment. startPayment, startPaymentFallback and checkAndStartPay
 * store the request (payType, activity, payInfo, payCallback, payFlag). Later,
 * onPaymentStateChanged, handlePendingResult or finishPayment either replays the stored request
 * through UnionSdkManager or reports it as cancelled. payInProgress and startedFlag make a
 * repeated startPayment or checkAndStartPay return true at once. notifyPayCanceled, resetFlags, or
 * resetState (when the version lookup yields zero or less) clear those flags.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.TimeRecorder;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.connect.UnionServiceConnector;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PaymentController {
    /**
     * Application context used for version lookups, toasts and the package name, so nothing here
     * depends on a particular Activity staying alive.
     */
    private final Context appContext;
    /**
     * Activity of the stored request; resetState sets it to null, after which finishPayment and
     * dispatchPayResult only log and return.
     */
    private Activity activity;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    /**
     * Selects the branch in dispatchPayResult and notifyPayCanceled: 0 is set by checkAndStartPay,
     * 1 by startPayment, 2 by startPaymentFallback, and -1 means no request, so both switches do
     * nothing but reset.
     */
    private int payType = -1;
    /**
     * Set by startPayment and cleared by notifyPayCanceled for payType 1 or by resetFlags; while
     * true, startPayment returns true without starting anything.
     */
    private boolean payInProgress = false;
    /**
     * Card type kept by startPaymentFallback and passed to startPayWithType when payType is 2.
     */
    private int payFlag = -1;
    /**
     * Counterpart of payInProgress for checkAndStartPay; cleared by notifyPayCanceled for payType
     * 0 or by resetFlags.
     */
    private boolean startedFlag = false;
    /**
     * Set when onPaymentStateChanged reports a pause; handlePendingResult consumes it. resetState
     * leaves it alone, so the start methods clear it themselves.
     */
    private boolean resultPending = false;
    /**
     * Ability ids mapped to enabled flags, written by updateAbility.
     */
    private final android.util.SparseBooleanArray abilities = new android.util.SparseBooleanArray();
    private boolean apkAbilityFirst;
    private boolean apkAbilitySecond;
    private int apkAbilityLevel;


    public PaymentController(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * True only for card type 0, a non-negative version from 9 up to 599, and a device
     * Helpers.isVivoMobile accepts. For example, version 300 with card type 0 on such a device
     * makes startPayment return true before storing anything. A failed lookup (negative) gives
     * false.
     */
    private boolean shouldCheckPay(int cardType) {
        int vivoVersion = Helpers.getAppVersionCode(appContext, HexDecryptUtils.decrypt(new byte[]{}, 210));
        if (vivoVersion < 0) {
            return false;
        }
        return cardType == 0 && vivoVersion < 600 && vivoVersion >= 9 && Helpers.isVivoMobile();
    }

    public boolean startPayment(Activity activity, VivoPayInfo payInfo, VivoPayCallback vivpPayCallback, int checkCardType) {
        // Runs before the guards, so even an early return drops the previous request; if the
        // version lookup gives zero or less it also clears payInProgress via resetFlags.
        resetState();
        resultPending = false;
        if (payInProgress || shouldCheckPay(checkCardType)) {
            return true;
        }

        payInProgress = true;
        payType = 1;
        this.activity = activity;
        this.payInfo = payInfo;
        this.payCallback = vivpPayCallback;

        int vivoVersion = Helpers.getAppVersionCode(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 9));
        String minVivoVersionStr = ConfigManager.getInstance().getConfig(HexDecryptUtils.decrypt(new byte[]{}, 130), "");
        boolean enablePayMinVivoSdk = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 149), ""));
        // Stays -1 when the config is empty or does not parse, so the minimum-version test below
        // never fires: negative versions are already caught by the first test.
        int minVivoVersion = -1;
        if (!TextUtils.isEmpty(minVivoVersionStr)) {
            try {
                minVivoVersion = Integer.parseInt(minVivoVersionStr);
            } catch (Exception e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 219), e);
            }
        }
        // && binds tighter than ||: the payment ends if an order number is present with version
        // below 1800, or withhold pay is requested with version below 2110. For example, version
        // 2000 with withhold pay ends here.
        if (payInfo != null && (!TextUtils.isEmpty(payInfo.getCpOrderNo()) && vivoVersion < 1800 || payInfo.isWithHoldPay() && vivoVersion < 2110)) {
            finishPayment(0, true);
            return false;
        }
        // For example, card type 2 needs at least 600, and on a device Helpers.isVivoMobile
        // rejects, version 500 ends the request. finishPayment sees the activity stored above.
        if (vivoVersion < 0 || (checkCardType == 0 && vivoVersion < 9)
                || (checkCardType == 2 && vivoVersion < 600)
                || (!Helpers.isVivoMobile() && vivoVersion < 600)
                || (!Helpers.isVivoMobile() && enablePayMinVivoSdk && vivoVersion < minVivoVersion)) {
            finishPayment(0, true);
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 83));
            return false;
        }

        // The else branch is reached only on an accepted device with a card type other than 0 or 2
        // and version below 600. It returns true while payInProgress and the stored request remain
        // set.
        if (vivoVersion >= 600) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 106));
            sendJumpCommand(activity);
        } else {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 199));
            return true;
        }
        // False after the jump command: the stored state waits for dispatchPayResult or
        // notifyPayCanceled.
        return false;
    }

    /**
     * Unlike startPayment, this does not check payInProgress. A jump is required when any test
     * holds: order number with version below 1800, version below 21 (a failed negative lookup
     * included), version below 600 on a rejected device, or the min-SDK flag with version below
     * 1500 (for example 1200). Without a current activity it stores nothing and returns true.
     */
    public boolean startPaymentFallback(Activity activity, VivoPayInfo payInfo, VivoPayCallback vivpPayCallback, int checkCardType, int bizCode, boolean enablePayMinVivoSdk) {
        resetState();
        resultPending = false;
        int vivoVersion = Helpers.getAppVersionCode(appContext, HexDecryptUtils.decrypt(new byte[]{}, 11));
        boolean requireJump = false;
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 226) + vivoVersion);
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && vivoVersion < 1800) {
            requireJump = true;
        }
        if (vivoVersion < 21) {
            requireJump = true;
        }
        if (vivoVersion < 600 && !Helpers.isVivoMobile()) {
            requireJump = true;
        }
        if (enablePayMinVivoSdk && vivoVersion < 1500) {
            requireJump = true;
        }
        // The jump is launched from the current activity reported by UnionSdkManager, while the
        // caller's activity is what gets stored for the later replay.
        Activity topActivity = UnionSdkManager.getInstance().getCurrentActivity();
        if (requireJump && topActivity != null) {
            payType = 2;
            this.activity = activity;
            this.payInfo = payInfo;
            this.payCallback = vivpPayCallback;
            payFlag = checkCardType;

            HashMap<String, String> params = new HashMap<String, String>();
            // The same 26 is sent by finishPayment's jump, so both jumps carry the same request
            // value.
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), String.valueOf(26));
            String requestPayJumpType = String.valueOf(true);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 198), requestPayJumpType);
            String jumpSchema = UrlHelpers.appendParams(HexDecryptUtils.decrypt(new byte[]{}, 29), params);
            JumpUtils.jumpToClientActivity(topActivity, jumpSchema, appContext.getPackageName(), null);
            return false;
        } else {
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 141) + requireJump + Base64DecryptUtils.decrypt(new byte[]{}, 250) + topActivity);
            return true;
        }
    }

    /**
     * With a null activity nothing happens beyond a log. If the activity is not finishing and the
     * code is 0 or 101, the request is handed to a client activity with the cancel flag as a
     * parameter, and stored state is kept. Otherwise the request is cancelled or replayed
     * immediately.
     */
    public void finishPayment(int returnCode, boolean shouldCancelPayment) {
        if (activity == null) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 18));
            return;
        }
        boolean isFinishing = activity.isFinishing();
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 11) + returnCode + Base64DecryptUtils.decrypt(new byte[]{}, 73) + shouldCancelPayment + Base64DecryptUtils.decrypt(new byte[]{}, 2) + payType + Base64DecryptUtils.decrypt(new byte[]{}, 12) + isFinishing);
        if (!isFinishing && (returnCode == 0 || returnCode == 101)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 218), String.valueOf(26));
            String cancelPayment = String.valueOf(shouldCancelPayment);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 186), cancelPayment);
            String jumpSchema = UrlHelpers.appendParams(Base64DecryptUtils.decrypt(new byte[]{}, 238), params);
            JumpUtils.jumpToClientActivity(activity, jumpSchema, appContext.getPackageName(), null);
        } else if (shouldCancelPayment) {
            notifyPayCanceled();
        } else {
            dispatchPayResult();
        }
    }

    /**
     * Not paused: stop cancels; otherwise the request is replayed and the time recorded. Paused:
     * the request is replayed at once only if the worker is a UnionServiceConnector, and
     * resultPending is set either way. A later handlePendingResult after such a replay finds
     * activity null and only logs. activityId is only logged.
     */
    public void onPaymentStateChanged(boolean pause, boolean stop, int activityId) {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 130) + pause + HexDecryptUtils.decrypt(new byte[]{}, 199) + stop + Base64DecryptUtils.decrypt(new byte[]{}, 16) + activityId);
        if (!pause) {
            if (stop) {
                notifyPayCanceled();
            } else  {
                dispatchPayResult();
            }

            if (!stop) {
                TimeRecorder.getInstance(appContext).recordTime(System.currentTimeMillis());
            }
        } else {
            if (UnionSdkManager.getInstance().getWorker() instanceof UnionServiceConnector) {
                dispatchPayResult();
            }
            resultPending = true;
        }
    }

    /**
     * Replays at most once per pause; the flag is cleared even when nothing was pending.
     */
    public void handlePendingResult() {
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 115) + payType + Base64DecryptUtils.decrypt(new byte[]{}, 225) + resultPending);
        if (resultPending) {
            dispatchPayResult();
        }
        resultPending = false;
    }

    /**
     * Sends command 25 under the activity's package name; the reply is handled outside this class.
     */
    private void sendJumpCommand(Activity context) {
        JumpCommand jumpCommand = new JumpCommand(context, 25, null);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), jumpCommand);
    }

    /**
     * Returns the CommandClient ability check unchanged; the two following methods differ only in
     * the ability key.
     */
    public boolean hasApkAbilityA() {
        if (CommandClient.getInstance().checkApkAbility(Base64DecryptUtils.decrypt(new byte[]{}, 91))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasApkAbilityB() {
        if (CommandClient.getInstance().checkApkAbility(Base64DecryptUtils.decrypt(new byte[]{}, 57))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasApkAbilityC() {
        if (CommandClient.getInstance().checkApkAbility(Base64DecryptUtils.decrypt(new byte[]{}, 131))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replays the stored request through UnionSdkManager, then always resets, so each stored
     * request is replayed at most once. With payType -1 it only resets.
     */
    private void dispatchPayResult() {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 34) + payType);
        if (activity == null) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 147));
            return;
        }
        switch (payType) {
            case 0:
                UnionSdkManager.getInstance().resumeLogin(activity);
                break;
            case 1:
                UnionSdkManager.getInstance().startPay(activity, payInfo, payCallback);
                break;
            case 2:
                UnionSdkManager.getInstance().startPayWithType(activity, payInfo, payCallback, payFlag);
                break;
        }
        resetState();
    }


    /**
     * Reports cancellation per payType: 0 recovers the order and clears startedFlag, 1 reports -1
     * and clears payInProgress, 2 reports -1 without touching flags because startPaymentFallback
     * sets none. There is no activity check here.
     */
    private void notifyPayCanceled() {
        switch (payType) {
            case 0:
                UnionSdkManager.getInstance().onRecoverOrder(Base64DecryptUtils.decrypt(new byte[]{}, 253));
                startedFlag = false;

                Toast.makeText(appContext, HexDecryptUtils.decrypt(new byte[]{}, 154), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                UnionSdkManager.getInstance().notifyPayResult(-1,
                        OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                payInProgress = false;
                Toast.makeText(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 6), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                UnionSdkManager.getInstance().notifyPayResult(-1,
                        OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                Toast.makeText(appContext, HexDecryptUtils.decrypt(new byte[]{}, 117), Toast.LENGTH_SHORT).show();
                break;
        }
        resetState();
    }

    /**
     * Clears the stored request. The guard flags normally survive and are cleared here only when
     * the version lookup gives zero or less.
     */
    private void resetState() {
        payType = -1;
        payInfo = null;
        payCallback = null;
        payFlag = -1;
        activity = null;

        if (Helpers.getAppVersionCode(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 117)) <= 0) {
            resetFlags();
        }
    }

    /**
     * Same device and version test as shouldCheckPay without the card type and lower bound: any
     * non-negative version below 600 on an accepted device.
     */
    private boolean isOldVivoVersion() {
        int vivoVersion = Helpers.getAppVersionCode(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 30));
        if (vivoVersion < 0) {
            return false;
        }
        return vivoVersion < 600 && Helpers.isVivoMobile();
    }

    /**
     * Mirrors startPayment using startedFlag and payType 0, with no order-number or withhold
     * checks. The else at the version-600 split likewise returns true with startedFlag left set.
     */
    public boolean checkAndStartPay(Activity activity, int checkCardType) {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 205) + checkCardType + Base64DecryptUtils.decrypt(new byte[]{}, 245) + activity);
        resetState();
        resultPending = false;
        if (startedFlag || isOldVivoVersion()) {
            return true;
        }

        startedFlag = true;
        payType = 0;
        this.activity = activity;

        int vivoVersion = Helpers.getAppVersionCode(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 235));
        String minVivoVersionStr = ConfigManager.getInstance().getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 73), "");
        boolean enableLaunchMinVivoSdk = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(HexDecryptUtils.decrypt(new byte[]{}, 169), ""));
        int minVivoVersion = -1;
        if (!TextUtils.isEmpty(minVivoVersionStr)) {
            try {
                minVivoVersion = Integer.parseInt(minVivoVersionStr);
            } catch (Exception e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 33), e);
            }
        }
        if (vivoVersion < 0 || (checkCardType == 0 && vivoVersion < 9)
                || (checkCardType == 2 && vivoVersion < 600)
                || (!Helpers.isVivoMobile() && vivoVersion < 600)
                || (!Helpers.isVivoMobile() && enableLaunchMinVivoSdk && vivoVersion < minVivoVersion)) {
            finishPayment(0, true);
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 116));
            return false;
        }

        if (vivoVersion >= 600) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 165));
            sendJumpCommand(activity);
        } else {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 204));
            return true;
        }
        return false;
    }

    /**
     * Clears both guards so the next startPayment or checkAndStartPay can proceed.
     */
    public void resetFlags() {
        startedFlag = false;
        payInProgress = false;
    }

    /**
     * Uses the given context rather than appContext; true from version 5320.
     */
    public boolean isSupportedVersion(Context context) {
        int versivoVersionInt = Helpers.getAppVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 180));
        return versivoVersionInt >= 5320;
    }

    /**
     * Stores the activity so finishPayment can jump from it. payType is left unchanged, so if the
     * cancel path is taken it acts on whatever request is stored. Below 4200 the request ends and
     * false is returned.
     */
    public boolean checkSdkVersion(Activity activity) {
        this.activity = activity;
        int vivoSdkVersion = Helpers.getAppVersionCode(activity, Base64DecryptUtils.decrypt(new byte[]{}, 103));
        if (vivoSdkVersion < 4200) {
            finishPayment(0, true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same pattern as checkSdkVersion with a threshold of 3370.
     */
    public boolean checkLaunchVersion(Activity activity) {
        this.activity = activity;
        int vivoVersion = Helpers.getAppVersionCode(activity, Base64DecryptUtils.decrypt(new byte[]{}, 105));
        if (vivoVersion < 3370) {
            finishPayment(0, true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * A repeated id overwrites the earlier flag.
     */
    public void updateAbility(int ability, boolean enabled) {
        abilities.put(ability, enabled);
    }

    /**
     * Overwrites all three values together.
     */
    public void updateApkAbility(boolean first, boolean second, int level) {
        apkAbilityFirst = first;
        apkAbilitySecond = second;
        apkAbilityLevel = level;
    }
}

/*
 * Implements the SDK client calls on top of SdkClientBase. initSdk must run first, in the main
 * process: it stores the context, app id and start time that later calls read, and it sends a
 * start report. registerOrderResultEventHandler needs that context and creates the missed-order
 * manager. reportOrderComplete and queryOrderResult send their work to the UI thread and report
 * right away. Several calls answer their callback with fixed values and make no request. The
 * real-name query goes through DataLoader, with an anonymous parser that builds RealNameResult and
 * a listener that turns it into callback calls.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdConfigManager;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.ServerConfig;
import com.vivo.unionsdk.auth.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadFailure;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UnionSdkImpl extends SdkClientBase {

    /**
     * Set only by initSdk in the main process. Before that it is null, so
     * registerOrderResultEventHandler throws and the exit and jump toasts or reports have no
     * context.
     */
    private Context ctx;
    /**
     * Stays null until registerOrderResultEventHandler runs after initSdk in the main process.
     * While null, reportOrderComplete returns quietly and queryOrderResult throws.
     */
    private MissOrderManager missOrderMgr;

    private String appId;
    /**
     * Milliseconds since the epoch at initSdk. exit subtracts it from the time of confirmation; if
     * initSdk never ran it stays 0, and the reported duration equals the current time.
     */
    private long initTime;

    @Override
    public void initSdk(Context context, String appId, Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // The inherited fields notMainProcess and configInfo are read right after this super call.
        super.initSdk(context, appId, map, sdkInitCallback, initCallback);

        // Outside the main process it only logs, leaving ctx, appId and initTime unset for every
        // later call.
        if (notMainProcess) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 40));
            return;
        }

        AccountManager.getInstance().init(context, configInfo);

        this.ctx = context;
        this.appId = appId;

        AdConfigManager.getInstance().init(ctx);

        initTime = System.currentTimeMillis();

        // The start report carries the init time as a string plus two fixed key/value pairs, sent
        // with source 1 and the host package name.
        HashMap<String, String> params = new HashMap<>();
        String initTimeStr = String.valueOf(initTime);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 187), initTimeStr);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 6));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 20));

        PayReporter.sendReportWithSource(params, ctx, 1, ctx.getPackageName(), null);
    }

    @Override
    public void login(Activity activity) {
        // Returns at once; the login itself runs in a LoginRunner on a worker thread, holding this
        // client and the activity.
        ThreadUtils.runOnWorkerThread(new LoginRunner(this, activity));
    }

    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        HashMap<String, String> param = new HashMap<>();

        // The parsed order info supplies two request parameters, its description-or-title and its
        // token. Account general parameters for the activity are added after them.
        AdParams2 adParams = CookieHelper.parseOrderInfo(ServerConfig.ORDER_INFO_URL);

        String parm = adParams.getDescOrTitle();
        param.put(HexDecryptUtils.decrypt(new byte[]{}, 217), parm);
        String token = adParams.getToken();
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 48), token);
        UrlHelpers.appendAccountGeneralParams(activity, param);

        DataLoadListener dataLoadListener = new DataLoadListener() {

            @Override
            public void onDataLoadFailed(LoadFailure failure) {
                callback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast holds because the parser below builds only RealNameResult objects.
                RealNameResult realNameResult = (RealNameResult) response;

                int res = realNameResult.getResultCode();
                boolean success = realNameResult.isSuccess();

                // A response that fails isSuccess ends in the same failure callback as a load
                // failure.
                if (success) {
                    callback.onGetRealNameInfoSucc(true, res);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };

        DataParser dataParser = new DataParser() {

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }

            @Override
            public DataResponse parseData(JSONObject json) {
                // Reads two ints with JsonParser into the status and result codes. isSuccess then
                // decides the outcome from them.
                RealNameResult response = new RealNameResult();

                response.setStatusCode(JsonParser.getInt(json, HexDecryptUtils.decrypt(new byte[]{}, 108)));
                response.setResultCode(JsonParser.getInt(json, HexDecryptUtils.decrypt(new byte[]{}, 155)));
                return response;
            }
        };

        DataLoader.load(HexDecryptUtils.decrypt(new byte[]{}, 154), param, dataLoadListener, dataParser);
    }

    /**
     * Empty body: the callback is never invoked.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override
    public void exit(Activity activity, final VivoExitCallback callback) {
        // With a null activity or callback, no dialog is shown and no callback fires.
        if (activity == null || callback == null) {
            return;
        }

        final String decryptedMsg = HexDecryptUtils.decrypt(new byte[]{}, 138);
        final String decryptedCancel = HexDecryptUtils.decrypt(new byte[]{}, 117);
        final String decryptedConfirm = HexDecryptUtils.decrypt(new byte[]{}, 154);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(decryptedMsg);

        // Cancel only closes the dialog and reports onExitCancel; no session clearing or report
        // follows.
        builder.setNegativeButton(decryptedCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                callback.onExitCancel();
            }
        });

        builder.setPositiveButton(decryptedConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm closes the dialog, tells the game, and clears the pay session. It then
                // reports the current time, a fixed pair and the elapsed time since initSdk. For
                // example, initTime 1000000 and confirmation at 1060000 give "60000".
                dialog.cancel();
                callback.onExitConfirm();
                PayManager.getInstance().clearSession();

                long opentime = System.currentTimeMillis() - initTime;

                HashMap<String, String> params = new HashMap<>();
                String timeStr = String.valueOf(System.currentTimeMillis());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 4), timeStr);
                String reportKey = Base64DecryptUtils.decrypt(new byte[]{}, 3);
                String reportValue = Base64DecryptUtils.decrypt(new byte[]{}, 226);
                params.put(reportKey, reportValue);
                String timer = String.valueOf(opentime);
                String time = Base64DecryptUtils.decrypt(new byte[]{}, 33);
                params.put(time, timer);

                PayReporter.sendReportWithSource(params, ctx, 1, ctx.getPackageName(), null);
            }
        });

        // Back-press and outside taps cannot dismiss it, so each shown dialog ends through exactly
        // one of the two buttons.
        AlertDialog dialog = builder.setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // jumpType is not read; every call shows the same short toast, using ctx from initSdk.
        String decrypted = HexDecryptUtils.decrypt(new byte[]{}, 205);
        Toast.makeText(ctx, decrypted, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback callback) {
        // Answers at once with code -11 and null data, without reading activity or info.
        callback.onVivoPayResult(-11, null);
    }

    @Override
    public void reportOrderComplete(final List<String> transNos, boolean success) {
        if (missOrderMgr == null) {
            return;
        }

        // Posted to the UI thread, so the query may run after the report below has been sent.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderMgr.reportOrderEvent(transNos, appId);
            }
        });

        // Joins the numbers with a separator between neighbours: ["a","b","c"] gives a, separator,
        // b, separator, c. An empty list gives an empty string, and then no report is sent.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < transNos.size(); i++) {
            result.append(transNos.get(i));

            if (i < transNos.size() - 1) {
                String decrypted = HexDecryptUtils.decrypt(new byte[]{}, 103);
                result.append(decrypted);
            }
        }

        // Chooses which of two fixed strings goes into the report.
        boolean complete = missOrderMgr.hasMatchingTransNo(transNos);

        if (!TextUtils.isEmpty(result.toString())) {
            PayReporter.sendReportWithParams(ctx, Base64DecryptUtils.decrypt(new byte[]{}, 98), (complete ? Base64DecryptUtils.decrypt(new byte[]{}, 163) : Base64DecryptUtils.decrypt(new byte[]{}, 70)), result.toString());
        }
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Always reports false with two empty strings.
        callback.onCommunityResult(false, "", "");
    }

    @Override
    public void queryOrderResult(final String transNo) {
        // Unlike reportOrderComplete, a missing manager throws here.
        if (missOrderMgr == null) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 78));
        }

        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderMgr.queryMissOrders(transNo, appId);
            }
        });

        String decrypted = HexDecryptUtils.decrypt(new byte[]{}, 231);
        PayReporter.sendReportWithParams(ctx, HexDecryptUtils.decrypt(new byte[]{}, 135), new String[]{decrypted});
    }

    @Override
    public void payV2(Activity ctx, VivoPayInfo payInfo, VivoPayCallback callback) {
        // The parameter named ctx shadows the field; the activity passed in is used.
        PayManager.getInstance().pay(ctx, payInfo, callback);
    }

    @Override
    public void payNowV2(Activity ctx, VivoPayInfo payInfo, VivoPayCallback callback, int gamePayStyle) {
        PayManager.getInstance().payWithType(ctx, payInfo, callback, gamePayStyle);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Always reports status 3.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public AdParams2 getUserInfo(String usage) {
        // usage is not read; returns whatever account info AccountManager currently holds.
        return AccountManager.getInstance().getAccountInfo();
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        AccountManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // The stored ctx is used, not the context argument, so initSdk must already have run.
        // Outside the main process it returns before creating the manager.
        if (ctx == null) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 106));
        }

        if (notMainProcess) {
            return;
        }

        // Each call replaces any earlier manager and also turns on PayManager debug mode.
        missOrderMgr = new MissOrderManager(ctx, handler);
        PayManager.getInstance().setDebugMode(true);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // A null handler throws; any other handler is always told the feature is off, with code 4.
        if (handler == null) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 243));
        }

        handler.onSecretaryEnable(false, 4);
    }

    /**
     * The private constructor means instances come only from the real-name parser in this class.
     */
    public static class RealNameResult extends DataResponse {

        public int resultCode;
        public int statusCode;

        private RealNameResult() {
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public boolean isSuccess() {
            boolean success;
            // Success needs both status 200 and a result code other than -1. So 200/0 is true,
            // 200/-1 is false, and 500/0 is false.
            if (statusCode == 200 && resultCode != -1) {
                success = true;
            } else {
                success = false;
            }
            return success;
        }
    }
}

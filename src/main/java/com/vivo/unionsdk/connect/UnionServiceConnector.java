/*
 * Manages the app's binding to a remote execution service over AIDL, and turns the service's
 * callbacks into `UnionSdkManager` events on the main thread. `onStart` optionally launches a
 * remote activity, then binds after a short delay; `bindWithRetry` repeats binding up to three
 * times before reporting failure code 3. When the service connects, the registration chosen by
 * `serviceVersion` runs first. A first connection then reports code 0. A reconnection instead
 * notifies the server, restores login state and resends one pending command. `needReconnect`,
 * `pendingCommand`, `retryCount` and `activityStarted` are shared between the connection callbacks
 * and the retry logic.
 */
package com.vivo.unionsdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.params.AdConfigManager;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

public class UnionServiceConnector extends BaseConnector {
    /**
     * Null until `onServiceConnected` runs, and set back to null on disconnect, so callers of
     * `getAidlService` or `setClientType` must expect null.
     */
    private ExecuteServiceAIDL aidlService;
    /**
     * Set only after `startRemoteActivity` succeeds; `bindWithRetry` uses it so the activity is
     * launched at most once per retry series, and a successful bind or an exhausted series clears
     * it.
     */
    private boolean activityStarted = false;
    /**
     * Counts bind attempts in the current retry series; reset to 0 on success or after the third
     * failure.
     */
    private int retryCount;
    private int serviceVersion = 0;
    /**
     * Decides which branch `onServiceConnected` takes: false means a first connection (report
     * success), true means the service dropped earlier and state must be restored.
     */
    private boolean needReconnect = false;
    /**
     * Holds only one command; a second `sendCommand` before a reconnect overwrites the first.
     */
    private BaseCommand pendingCommand = null;
    private Handler mainHandler;

    public UnionServiceConnector(Context context, String appId, int clientType, int serviceVersion, ConnectCallback callback) {
        super(context, appId, clientType, callback);
        this.serviceVersion = serviceVersion;
        // Binder callbacks arrive off the main thread, so every result below is posted through
        // this handler to the main looper.
        mainHandler = new Handler(context.getMainLooper());
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder localIBinder) {
            // Wraps the raw binder in the generated AIDL proxy; all later remote calls go through
            // this field.
            aidlService = ExecuteServiceAIDL.Stub.asInterface(localIBinder);
            try {
                // Services older than 600 take three separate callback stubs plus the screen
                // orientation, while newer ones take the single `clientStub` command channel.
                if (getServiceVersion() < 600) {
                    aidlService.registerCallBack(context.getPackageName(), accountCallBack, payCallBack,
                            context.getResources().getConfiguration().orientation, singlePayCallBack);
                } else {
                    aidlService.registerClient(clientStub, context.getPackageName(), appId, clientType,
                            4771);

                    // Passes a fresh local `Binder` so the service can watch this client process
                    // by holding the token.
                    aidlService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                // On a failed registration the method retries binding and returns early, so
                // neither the connect callback nor the `needReconnect` reset below runs.
                String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 90) + activityStarted
                        + Base64DecryptUtils.decrypt(new byte[]{}, 74) + retryCount;
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 145), logStr);
                bindWithRetry();
                e.printStackTrace();
                return;
            }

            String logStr = HexDecryptUtils.decrypt(new byte[]{}, 246) + needReconnect;
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 132), logStr);

            // Reached only after registration succeeded.
            if (!needReconnect) {
                // 首次连接
                connectCallback.onConnectResult(0);
            } else {
                // 断开后重新连接：通知服务端，恢复登录态，并重发待处理的命令
                CommandClient.getInstance()
                        .sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                // Login state is rebuilt from the ad parameters cached for this package; if none
                // are cached, no restore command is sent.
                AdParams2 adParams = AdConfigManager.getInstance().getAdByPackage(context.getPackageName());
                if (adParams != null) {
                    String paramsLog = HexDecryptUtils.decrypt(new byte[]{}, 225) + adParams.getOpenId();
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 212), paramsLog);
                    RestoreLoginStateCommand restoreCommand = new RestoreLoginStateCommand();
                    restoreCommand.setCommandPrams(adParams);
                    // When the params carry a parent id, the parent's params are attached too, but
                    // only if `AdConfigManager` still holds them.
                    if (adParams.hasDesc()) {
                        AdParams2 parentParams = AdConfigManager.getInstance().getAd(adParams.getParentId());
                        if (parentParams != null) {
                            String parentLog = HexDecryptUtils.decrypt(new byte[]{}, 16)
                                    + parentParams.getOpenId();
                            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 214), parentLog);
                            restoreCommand.addParentParam(parentParams);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCommand);
                }
                // The pending command is replayed only on this reconnect path; on a first
                // connection it stays stored.
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }
            // Cleared after either branch, so the next connection counts as first unless a
            // disconnect sets it again.
            needReconnect = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            String logStr = HexDecryptUtils.decrypt(new byte[]{}, 221) + name;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 141), logStr);
            // Dropping the proxy makes later `setClientType` calls fail inside their try block
            // instead of reaching a dead binder.
            aidlService = null;
            needReconnect = true;
            // Payments still in flight cannot complete over the lost connection, so
            // `UnionSdkManager` is told to fail them.
            UnionSdkManager.getInstance().failPendingPayments();
        }
    };

    private IClient clientStub = new IClient.Stub() {
        @Override
        public void doCommandCallback(int command, String params) throws RemoteException {
            // Forwards every server command unchanged to `CommandClient`, which parses `params`
            // according to `command`.
            CommandClient.getInstance().onReceiveServerCommand(command, params, true);
        }
    };

    // 在服务器调用的回调
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(String pkgName, String title, String deeplink) throws RemoteException {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 126));
            // The login fields are copied into an `AdParams2` here, on the binder thread, so the
            // posted runnable only registers it and raises the login event.
            final AdParams2 adParams = new AdParams2();
            adParams.setPkg(pkgName);
            adParams.setTitle(title);
            adParams.setDeeplink(deeplink);

            // Registration and the login event both run on the main thread, in that order.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdConfigManager.getInstance().register(context.getPackageName(), adParams, null);
                    UnionSdkManager.getInstance().onAccountLogin(adParams);
                }
            });
        }

        @Override
        public void updateCancel() throws RemoteException {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 15));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onRecoverOrder(Base64DecryptUtils.decrypt(new byte[]{}, 194));
                }
            });
        }

        @Override
        public void loginCancel() throws RemoteException {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 210));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onRecoverOrder(Base64DecryptUtils.decrypt(new byte[]{}, 87));
                }
            });
        }
    };


    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(String transNo, boolean isSuc, String result,
                              String payType, String payTypeShow) {

            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 34)
                    + transNo + Base64DecryptUtils.decrypt(new byte[]{}, 225) + result);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    // A success reports only the transaction number. A failure is split: a result
                    // equal to one fixed code becomes `onPayFailed`, and any other result is
                    // passed on raw through `onPayResult`.
                    if (isSuc) {
                        UnionSdkManager.getInstance().onPaySuccess(orderResultInfo, false);
                    } else {
                        if (HexDecryptUtils.decrypt(new byte[]{}, 171).equals(result)) {
                            UnionSdkManager.getInstance().onPayFailed(orderResultInfo, false, false);
                        } else {
                            UnionSdkManager.getInstance().onPayResult(orderResultInfo, result, false);
                        }
                    }
                }
            });
        }

        @Override
        public void rechargeResult(String transNo, boolean isSuc, String result, String payType, String payTypeShow) throws RemoteException {

            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 118) + result);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isSuc) {
                        // Recharge results carry no order info, so all three outcomes pass null
                        // instead of an `OrderResultInfo`.
                        UnionSdkManager.getInstance().onPaySuccess((OrderResultInfo) null, false);
                    } else {
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 10).equals(result)) {
                            UnionSdkManager.getInstance().onPayFailed((OrderResultInfo) null, false, false);
                        } else {
                            UnionSdkManager.getInstance().onPayResult((OrderResultInfo) null, result, false);
                        }
                    }
                }
            });
        }
    };

    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean isSuc, final String result,
                              String payType, String payTypeShow) throws RemoteException {

            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 14)
                    + transNo + HexDecryptUtils.decrypt(new byte[]{}, 64) + result);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (isSuc) {
                        UnionSdkManager.getInstance().onPaySuccess(orderResultInfo, false);
                    } else {
                        // Same three-way split as the pay callback above, for single payments.
                        if (HexDecryptUtils.decrypt(new byte[]{}, 88).equals(result)) {
                            UnionSdkManager.getInstance().onPayFailed(orderResultInfo, false, false);
                        } else {
                            UnionSdkManager.getInstance().onPayResult(orderResultInfo, result, false);
                        }
                    }
                }
            });
        }
    };

    private boolean bindRemoteService() {
        // Explicit intent with action, package and component set, so only that one service can
        // match.
        Intent localIntent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 62));
        localIntent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 228));
        localIntent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 172),
                Base64DecryptUtils.decrypt(new byte[]{}, 171)));
        // `BIND_AUTO_CREATE` starts the service if it is not running; the boolean only says
        // whether binding began, and the real result arrives in `serviceConnection`.
        return context.bindService(localIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void startRemoteActivity() {
        // 拉起Activity
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 62),
                    HexDecryptUtils.decrypt(new byte[]{}, 127)));
            // Required because `context` may not be an Activity, and starting an activity from any
            // other context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Not reached if `startActivity` throws, so a failed launch is tried again on the next
            // `bindWithRetry`.
            activityStarted = true;
        } catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 180));
        }
    }

    public boolean isVersionBefore620() {
        // Same comparison style as `isVersionBefore600`, with a threshold of 620.
        return serviceVersion < 620;
    }

    @Override
    public void onStart() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // The remote activity is launched up front only on non-vivo devices.
        if (!Helpers.isVivoMobile()) {
            startRemoteActivity();
        }

        // 延时绑定服务，失败时重试
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean bindResult = bindRemoteService();
                String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 100) + getServiceVersion()
                        + HexDecryptUtils.decrypt(new byte[]{}, 98) + bindResult;
                LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 74), logStr);
                // Binding runs 100 ms after `onStart`, and a failure here starts a retry series
                // while fewer than three attempts have been made.
                if (!bindResult && retryCount < 3) {
                    bindWithRetry();
                }
            }
        }, 100);
    }

    public boolean isVersionBefore600() {
        return serviceVersion < 600;
    }

    private void bindWithRetry() {
        if (!activityStarted) {
            startRemoteActivity();
        }

        // Incremented before binding, so from 0 the attempts run as 1, 2 and 3. After the third
        // failure `3 < 3` is false, so the series reports failure code 3.
        retryCount++;
        boolean bindResult = bindRemoteService();
        if (bindResult) {
            activityStarted = false;
            retryCount = 0;
        } else {
            // 绑定失败时最多尝试3次
            if (retryCount < 3) {
                // Retries recurse immediately with no delay between attempts.
                bindWithRetry();
            } else {
                activityStarted = false;
                retryCount = 0;
                // 通知连接失败
                if (connectCallback != null) {
                    // Unlike the success path in `onServiceConnected`, this checks
                    // `connectCallback` for null first.
                    connectCallback.onConnectResult(3);
                }
            }
        }
    }

    public int getServiceVersion() {
        return serviceVersion;
    }

    public ExecuteServiceAIDL getAidlService() {
        // May return null before the first connection or after a disconnect.
        return aidlService;
    }

    public void sendCommand(BaseCommand baseCommand) {
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 238) + baseCommand);
        // Stores the command and rebinds; it reaches the server only if the next connection
        // follows a disconnect.
        this.pendingCommand = baseCommand;
        bindWithRetry();
    }

    public void setClientType(int type) {
        try {
            clientType = type;
            // Re-registers on the live proxy with the new type. If `aidlService` is null or the
            // call throws, the exception is only logged, but `clientType` has still been changed.
            aidlService.registerClient(clientStub, context.getPackageName(), appId, clientType,
                    4771);
        } catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 240) + e);
        }
    }

}

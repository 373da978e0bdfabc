/*
 * Coordinates a game app with a separate client service through one lazily created singleton. init
 * stores the application context, builds the main-thread Handler, the PaymentController and the
 * ConnectController, and starts connecting, so it must run before the other entry points: before
 * it, postToMainThread drops work and checkSdkState throws. Public calls such as login, pay,
 * recharge, sign-pay and register post to the main thread and check readiness there. When not
 * connected, the call is parked in pendingAction and the pending fields, with a progress dialog
 * shown, and onConnectResult replays it once the connection reports success. Commands leave
 * through CommandClient.sendCommandToServer, and results come back through the on… methods, which
 * find the stored callback by order number, agreement key or source string. Activity lifecycle
 * states from ActivityStateManager drive showing and hiding the assist view and logout.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.callback.CommandCallback;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.sdkplugin.params.AdConfigManager;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.sdkplugin.params.MaskUtils;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.FeatureManager;
import com.vivo.unionsdk.StringLoader;
import com.vivo.unionsdk.TimeRecorder;
import com.vivo.unionsdk.account.AccountRecorder;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.connect.BaseConnector;
import com.vivo.unionsdk.connect.ConnectController;
import com.vivo.unionsdk.connect.UnionServiceConnector;
import com.vivo.unionsdk.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.lifecycle.StateListener;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class UnionSdkManager {

    /**
     * Static source of recharge transaction numbers for startRecharge. It starts at 0 and is
     * post-incremented, so the first recharge gets "0" and the next "1". Past Integer.MAX_VALUE it
     * wraps to negative numbers.
     */
    private static int transNoCounter;
    
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UnionSdkManager instance;
    
    /**
     * Set true only by registerMissOrderHandler, after loginFlow exists, and set false when
     * setMissOrderHandler finds an unsupported version. queryMissOrders and reportOrders log and
     * return while it is false.
     */
    private boolean payReady = false;
    /**
     * Set by registerSecretary. Until then onMessageCountChanged logs and drops counts instead of
     * touching secretaryHandler.
     */
    private boolean secretaryRegistered = false;
    /**
     * Read by showAssistView: when false and no account ad is stored for this package, the view is
     * not shown.
     */
    private boolean initDone = true;
    /**
     * Copied from VivoConfigInfo in init and only read back through isSelfCheck.
     */
    private boolean selfCheck = true;
    
    /**
     * Single slot naming the call to replay in onConnectResult: -1 none, 0 login, 1 pay, 2 pay
     * with type, 3 recharge, 4 register, 5 sign-pay, 6 miss-order handler. A later deferred call
     * overwrites an earlier one, so only the most recent parked call is replayed.
     */
    private int pendingAction = -1;
    /**
     * App type from the config. Branches use 0, 1 and 2, and startPay also treats -1 specially
     * when it picks the client type.
     */
    private int appType;
    /**
     * Counts assist-view retries in failPendingPayments. It only increases, so at most five
     * retries happen for this instance.
     */
    private int reconnectCount;
    /**
     * Pay type kept for replaying startPayWithType when pendingAction is 2.
     */
    private int pendingSecondNum;
    private String packageName;
    
    private Context appContext;
    private VivoExitCallback exitCallback;
    private FillRealNameCallback realNameCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private CommandCallback commandCallback;
    private PayInfoCallback gameCommandCallback;
    private VibrateStatusCallback vibrateStatusCallback;
    
    private ProgressDialog progressDialog;
    /**
     * Created once in onConnectResult. When the runtime shuts down, it runs and sends a
     * hide-assist-view command.
     */
    private Thread shutdownHook = null;
    
    /**
     * Arguments of the deferred call. onConnectResult reads them according to pendingAction, and
     * only the pay (1) and sign-pay (5) replays null them afterwards.
     */
    private SignPayInfo pendingSignPayInfo;
    private SignPayResultCallback pendingSignPayCallback;
    private Activity pendingActivity;
    private VivoRechargeInfo pendingRechargeInfo;
    private VivoPayInfo pendingPayInfo;
    private VivoPayCallback pendingPayCallback;
    private String pendingRegisterAccount;
    private String pendingRegisterPhone;
    private String pendingRegisterCode;
    private String pendingRegisterExtra;
    
    /**
     * Two-element array holding the assist-view x at index 0 and y at index 1. showAssistView
     * loads it lazily from TimeRecorder, and setAssistViewLocation overwrites it and persists it.
     */
    private int[] assistViewLocation;
    
    private Handler mainHandler;
    /**
     * Answers the ability and version questions that gate commands (hasApkAbilityA/B/C,
     * isSupportedVersion, checkSdkVersion) and decides whether a pay or login may start.
     */
    private PaymentController assistViewHelper;
    /**
     * Owns the connection. getStatus() of 0 means connected, start() (re)connects, and getWorker()
     * returns the connector whose type and version choose between command variants.
     */
    private ConnectController loginStateManager;
    /**
     * Created by registerMissOrderHandler with missOrderHandler. It runs order queries and
     * completions and receives order events from onMissOrderEvent.
     */
    private MissOrderManager loginFlow;
    private MissOrderEventHandler missOrderHandler;
    private SecretaryHandler secretaryHandler;
    private FeatureManager featureManager;
    
    /**
     * Pending pay callbacks. Pay entries are keyed by payInfo.getCallbackKey() and recharge
     * entries by the generated transNo. Result handlers look them up by cpOrderNumber or transNo
     * and remove them, so each callback fires at most once there.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();
    /**
     * Sign-pay callbacks put under the agreement number. onSignPayResult removes the entry under
     * its connectType argument, so the callback fires only when those two strings match.
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();
    /**
     * Callbacks for invokeVivoUnion keyed by source. A second call with the same source replaces
     * the first callback.
     */
    private Map<String, VivoCallback> unionCallbacks = new HashMap<>();
    /**
     * Created lazily on the main thread by addAccountCallback. Being a set, it keeps a callback
     * added twice only once, so it is notified once per event.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    
    private UnionSdkManager() {
    }
    
    /**
     * Reacts to package broadcasts for one specific package only, compared against the intent
     * data's scheme-specific part. For either of the two accepted actions it cancels any queued
     * reconnectTask and queues a new one 500 ms later, so a burst of broadcasts collapses into a
     * single reconnect.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            String data = null;
            // Intents without data leave data null, which never equals the expected package, so
            // they are ignored below.
            if(uri != null) {
                data = uri.getSchemeSpecificPart();
            }
            String msg = Base64DecryptUtils.decrypt(new byte[0],0x5c) + action + HexDecryptUtils.decrypt(new byte[0], 0xe0) + data;
            LOG.i(Base64DecryptUtils.decrypt(new byte[0], 0xdb), msg);
            
            if(!Base64DecryptUtils.decrypt(new byte[0], 0xb9).equals(data)) {
                return;
            }
            
            if(HexDecryptUtils.decrypt(new byte[0], 0x68).equals(action)) {
                mainHandler.removeCallbacks(reconnectTask);
                mainHandler.postDelayed(reconnectTask, 500);
            } else if(HexDecryptUtils.decrypt(new byte[0], 0x67).equals(action)) {
                mainHandler.removeCallbacks(reconnectTask);
                mainHandler.postDelayed(reconnectTask, 500);
            }
        }
    };
    
    /**
     * Restarts the connection through ConnectController.start() and clears PaymentController flags
     * so a fresh connection does not see state left from the old one.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            loginStateManager.start();
            
            if(assistViewHelper != null) {
                assistViewHelper.resetFlags();
            }
        }
    };
    
    /**
     * Listens for the two actions used in packageReceiver. The data scheme must be added because
     * intents that carry a data URI match a filter only if its scheme is listed. The receiver is
     * registered on the application context.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HexDecryptUtils.decrypt(new byte[0], 0xdb));
        filter.addAction(Base64DecryptUtils.decrypt(new byte[0], 0xf1));
        filter.addDataScheme(Base64DecryptUtils.decrypt(new byte[0], 0xe3));
        appContext.registerReceiver(packageReceiver, filter);
    }
    
    /**
     * Sends a fixed report. startPay and startPayWithType call it each time a payment is accepted,
     * before the jump command goes out.
     */
    private void reportInitEvent() {
        PayReporter.sendReportWithParams(
                appContext,
                HexDecryptUtils.decrypt(new byte[0], 0x59),
                new String[]{HexDecryptUtils.decrypt(new byte[0], 0xb7)});
    }
    
    /**
     * Tells the service to route missing-order events to this app, builds MissOrderManager with
     * the stored handler and only then sets payReady. This order matters: queryMissOrders and
     * reportOrders test payReady and then use loginFlow.
     */
    private void registerMissOrderHandler() {
        MissOrderHandlerCommand missOrderCmd = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), missOrderCmd);
        loginFlow = new MissOrderManager(appContext, missOrderHandler);
        payReady = true;
    }
    
    /**
     * Sends the secretary registration command and marks it done, which unlocks
     * onMessageCountChanged.
     */
    private void registerSecretary() {
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                new RegisterSecretaryCommand());
        secretaryRegistered = true;
    }
    
    /**
     * Maps activity states to assist-view and feature actions. State 4 is the one showAssistView
     * requires: on it, a paused FeatureManager is resumed (app types 0 and 1), the view is shown,
     * and type 0 gets onForeground. States 5 and 7 hide the view, after 200 ms and at once
     * respectively, and type 0 gets onBackground.
     */
    private void registerLifecycleCallbacks() {
        ActivityStateManager lifeMgr = ActivityStateManager.getInstance();
        lifeMgr.addListener(new StateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 4:
                        if (appType == 0 || appType == 1) {
                            if(featureManager.isPaused()) {
                                featureManager.resume();
                            }
                        }
                        showAssistView(Base64DecryptUtils.decrypt(new byte[0], 0xb));
                        if (appType == 0) {
                            featureManager.onForeground();
                        }
                        break;
                    case 5:
                        hideAssistView(200L, HexDecryptUtils.decrypt(new byte[0], 0xd7));
                        if (appType == 0) {
                            featureManager.onBackground();
                        }
                        break;
                    case 6:
                        // The state is checked again after 200 ms, so a brief pass through state 6
                        // does not log out. Only if it is still 6 is logout level 20001 sent, and
                        // FeatureManager paused for types 0 and 1.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(ActivityStateManager.getInstance().getState() == 6) {
                                    requestLogout(20001);
                                    if (appType == 0 || appType == 1) {
                                        if (!featureManager.isPaused()) {
                                            featureManager.pause();
                                        }
                                    }
                                }
                            }
                        }, 200);
                        break;
                    case 7:
                        hideAssistView(0L, Base64DecryptUtils.decrypt(new byte[0], 0xb4));
                        if (appType == 0) {
                            featureManager.onBackground();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        
        // Forwards configuration changes to the service only while connected. checkSdkState(false)
        // shows no toast but may still queue a reconnect.
        appContext.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if(checkSdkState(false)) {
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                            new ConfigurationChangedCommand());
                }
            }
            
            @Override
            public void onLowMemory() {
            }
        });
    }
    
    /**
     * Fails every waiting payment with code -100. Each result carries only the map key as transNo,
     * and the map is then cleared. A callback that throws stops the loop: the catch logs it, and
     * later callbacks and the clear are skipped.
     */
    public void failPendingPayments() {
        boolean hasCurrent = ActivityStateManager.getInstance().getActivity() != null;
        String msg = HexDecryptUtils.decrypt(new byte[0], 0x89) + hasCurrent;
        LOG.i(HexDecryptUtils.decrypt(new byte[0], 0xe0), msg);
        
        try {
            for(Map.Entry<String,VivoPayCallback> entry : payCallbacks.entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback paycb = entry.getValue();
                notifyPayResult(-100,
                        new OrderResultInfo.Builder().transNo(transNo).build(), paycb);
            }
            
            payCallbacks.clear();
            
            BaseConnector connector = loginStateManager.getWorker();
            // The retry needs a UnionServiceConnector at version 620 or later and a current
            // activity to show the view over, and it is capped at five attempts.
            if(connector instanceof UnionServiceConnector
                    && hasCurrent && !((UnionServiceConnector) connector).isVersionBefore620()) {
                if(reconnectCount < 5) {
                    reconnectCount ++;
                    LOG.d(HexDecryptUtils.decrypt(new byte[0], 0xd7), HexDecryptUtils.decrypt(new byte[0], 0x39));
                    showAssistView(Base64DecryptUtils.decrypt(new byte[0], 0x41));
                }
            }
        } catch(Exception e) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[0], 0xf3), Base64DecryptUtils.decrypt(new byte[0], 0xa5) + e);
        }
    }
    
    /**
     * After this, checkSdkState throws and context-guarded methods return early. init can run
     * again because it only refuses when appContext is non-null.
     */
    public void clearContext() {
        appContext = null;
    }
    
    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized UnionSdkManager getInstance() {
        if(instance == null) {
            instance = new UnionSdkManager();
        }
        return instance;
    }
    
    private void removePayCallback(String transNo) {
        LOG.d(HexDecryptUtils.decrypt(new byte[0], 0x2d), Base64DecryptUtils.decrypt(new byte[0], 0xf) + transNo);
        payCallbacks.remove(transNo);
    }
    
    /**
     * Picks the forum route from the service app's version code and whether an account ad is
     * stored for this package. An ad with version 1540 or more sends JumpIndirectCommand, and an
     * ad with 600 to 1539 opens a URL with the package name substituted. No ad with 1500 or more
     * jumps with type 2. Anything else, including an ad below 600 or no ad below 1500, opens the
     * client activity.
     */
    private void jumpToForum() {
        int supportVer = Helpers.getAppVersionCode(appContext, HexDecryptUtils.decrypt(new byte[0], 0x48));
        boolean hasAd = AdConfigManager.getInstance().getAdByPackage(packageName) != null;
        
        if(hasAd && supportVer >= 600) {
            if(supportVer >= 1540) {
                JumpIndirectCommand indirect = new JumpIndirectCommand();
                indirect.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, indirect);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put(Base64DecryptUtils.decrypt(new byte[0], 0x8a), HexDecryptUtils.decrypt(new byte[0], 0x4f));
                params.put(HexDecryptUtils.decrypt(new byte[0], 0x5b), Base64DecryptUtils.decrypt(new byte[0], 0xb8));
                String url = Base64DecryptUtils.decrypt(new byte[0], 0xf4).
                        replace(Base64DecryptUtils.decrypt(new byte[0], 0xc1), packageName);
                JumpUtils.jumpTo(getCurrentActivity(), url, packageName, params);
            }
        } else if(!hasAd && supportVer >= 1500) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(Base64DecryptUtils.decrypt(new byte[0], 0xab), String.valueOf(true));
            JumpUtils.jumpTo(getCurrentActivity(), 2, packageName, params);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(HexDecryptUtils.decrypt(new byte[0], 0x1f), String.valueOf(26));
            params.put(HexDecryptUtils.decrypt(new byte[0], 0x1e), String.valueOf(true));
            JumpUtils.jumpToClientActivity(getCurrentActivity(),
                    Base64DecryptUtils.decrypt(new byte[0], 0x54),
                    appContext.getPackageName(), params);
        }
    }
    
    /**
     * Needs a non-empty agreement number, otherwise reports -1. It then flags withhold-pay and
     * goes through payWithCpOrderNo, so a non-empty cpOrderNo is also required. startPay later
     * turns the flag into jump type 45.
     */
    public void payWithHoldPay(final Activity activity,
            final VivoPayInfo payInfo, final VivoPayCallback callback) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            notifyPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        payInfo.setWithHoldPay(true);
        payWithCpOrderNo(activity, payInfo, callback);
    }
    
    /**
     * Handles the connector's result. With the initializer disabled, resultCode becomes the retry
     * interval and nothing else happens. A non-zero code, or a cleared context, stops here. On
     * success it initializes ad config and CommandClient, announces launch and reconnect, restores
     * a stored login, finishes pending PaymentController work, registers the shutdown hook, shows
     * the assist view and finally replays the parked call.
     */
    public void onConnectResult(int resultCode) {
        String msg = Base64DecryptUtils.decrypt(new byte[0], 0) + resultCode +
                Base64DecryptUtils.decrypt(new byte[0], 0x7d) + loginStateManager.getWorker() +
                HexDecryptUtils.decrypt(new byte[0], 0x3d) + getAppTypeFor(appContext, appContext.getPackageName()) +
                Base64DecryptUtils.decrypt(new byte[0], 0x2f) + "4771" + HexDecryptUtils.decrypt(new byte[0], 0xdb) +
                HexDecryptUtils.decrypt(new byte[0], 0xe3) +
                HexDecryptUtils.decrypt(new byte[0], 0xf8) + appContext.getPackageName();
        LOG.i(Base64DecryptUtils.decrypt(new byte[0], 0x55), msg);
        
        if(!SdkInitializer.getInstance().isEnabled()) {
            LOG.i(HexDecryptUtils.decrypt(new byte[0], 0xa2), Base64DecryptUtils.decrypt(new byte[0], 0xb7));
            SdkInitializer.getInstance().setRetryInterval(resultCode);
            return;
        }
        
        if(resultCode != 0) {
            return;
        }
        
        if(appContext == null) {
            return;
        }
        AdConfigManager.getInstance().init(appContext);
        
        CommandClient.getInstance().init(appContext);
        // CommandClient must learn the new connector before the commands below are sent, or they
        // would go through the previous one.
        CommandClient.getInstance().onInvokerChanged(loginStateManager.getWorker());
        ClientLaunchCommand clientLaunch = new ClientLaunchCommand();
        clientLaunch.setParams(ChannelInfoLoader.getInstance().getChannelId(), Helpers.formatPackageVersion(appContext));
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), clientLaunch);
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), new ClientReconnectRemoteCommand());
        
        AdParams2 adParams = AdConfigManager.getInstance().getAdByPackage(appContext.getPackageName());
        if(adParams != null) {
            String msg1 = HexDecryptUtils.decrypt(new byte[0], 0x46) + adParams.getOpenId();
            LOG.d(HexDecryptUtils.decrypt(new byte[0], 0xcf), msg1);
            // Restores the stored account on the service side. When the account has a description,
            // its parent account, if found, is attached as well.
            RestoreLoginStateCommand restoreAcc = new RestoreLoginStateCommand();
            restoreAcc.setCommandPrams(adParams);
            if(adParams.hasDesc()) {
                AdParams2 mAdParams = AdConfigManager.getInstance().getAd(adParams.getParentId());
                if(mAdParams != null) {
                    String msg2 = HexDecryptUtils.decrypt(new byte[0], 0x83) + mAdParams.getOpenId();
                    LOG.d(HexDecryptUtils.decrypt(new byte[0], 0x1c), msg2);
                    restoreAcc.addParentParam(mAdParams);
                }
            }
            
            CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), restoreAcc);
        }
        
        assistViewHelper.handlePendingResult();
        
        PayReporter.clearCookies(appContext);
        
        if(appType == 0 || appType == 1) {
            featureManager.onConnected();
        }
        
        // The hook object is built once, but addShutdownHook runs on every successful connect.
        // Runtime rejects a hook that is already registered with an IllegalArgumentException,
        // which the catch logs.
        if(shutdownHook == null) {
            shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(Base64DecryptUtils.decrypt(new byte[0], 0xb8), Base64DecryptUtils.decrypt(new byte[0], 0x30));
                    sendHideAssistView(packageName, 0L, HexDecryptUtils.decrypt(new byte[0], 0xae));
                }
            });
        }
        try {
            Runtime.getRuntime().addShutdownHook(shutdownHook);
        } catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[0], 0x10), HexDecryptUtils.decrypt(new byte[0], 0x8), e);
        }
        showAssistView(Base64DecryptUtils.decrypt(new byte[0], 0x3a));
        
        // Resume the call that came in before the connection was ready
        if (pendingAction == 0) {
            // The progress dialog from the deferred call is closed before the replay, which posts
            // to the main thread and checks readiness again, so it can park itself again if the
            // link dropped meanwhile.
            dismissProgressDialog(pendingActivity);

            if (pendingActivity != null) {
                resumeLogin(pendingActivity);
            }

        } else if (pendingAction == 1) {
            dismissProgressDialog(pendingActivity);

            // After this replay the pay fields are cleared. The recharge, register and
            // pay-with-type branches leave theirs set, and the replayed call resets pendingAction
            // only when ready.
            if (pendingActivity != null && pendingPayInfo != null)
            {
                if (pendingPayCallback != null) {
                    startPay(pendingActivity, pendingPayInfo, pendingPayCallback);
                    pendingActivity = null;
                    pendingPayInfo = null;
                    pendingPayCallback = null;
                }
            }
        } else if (pendingAction == 2) {
            dismissProgressDialog(pendingActivity);

            if (pendingActivity != null && pendingPayInfo != null)
            {
                if (pendingPayCallback != null) {
                    startPayWithType(pendingActivity, pendingPayInfo, pendingPayCallback,
                            pendingSecondNum);
                }
            }
        } else if (pendingAction == 3) {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null && pendingRechargeInfo != null) {
                if (pendingPayCallback != null) {
                    startRecharge(pendingActivity, pendingRechargeInfo, pendingPayCallback);
                }
            }
        } else if (pendingAction == 4) {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null && pendingRegisterAccount != null) {
                registerAccount(pendingActivity, pendingRegisterAccount,
                        pendingRegisterPhone, pendingRegisterCode,
                        pendingRegisterExtra);
            }
        } else if (pendingAction == 5) {
            dismissProgressDialog(pendingActivity);

            if (pendingActivity != null && pendingSignPayInfo != null)
            {
                if (pendingSignPayCallback != null) {
                    startSignPay(pendingActivity, pendingSignPayInfo, pendingSignPayCallback);
                    pendingActivity = null;
                    pendingSignPayInfo = null;
                    pendingSignPayCallback = null;
                }
            }
        } else if (pendingAction == 6) {
            // pendingAction is not reset here, so it stays 6 until another call changes it, and
            // each later successful connect registers the handler again.
            registerMissOrderHandler();
        }
    }

    /**
     * Runs the order query on the main thread and sends a report at once. It does nothing until
     * setMissOrderHandler has registered, because payReady is false until then.
     */
    public void queryMissOrders(final String from) {
        if(!payReady) {
            LOG.e(HexDecryptUtils.decrypt(new byte[0], 0xc6), HexDecryptUtils.decrypt(new byte[0], 0x66));
            return;
        }
        
        if (loginFlow == null) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[0], 0x16));
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                loginFlow.queryOrders();
            }
        });
        
        PayReporter.sendReportWithParams(
                appContext,
                Base64DecryptUtils.decrypt(new byte[0], 0x90),
                new String[]{HexDecryptUtils.decrypt(new byte[0], 0xc9)});
    }

    /**
     * App types other than 0 and 2 send a logout command with the given level (20000 on exit,
     * 20001 when state 6 persists, 20002 on account switch). It is skipped when the service
     * version is below 1500 and no account ad exists. For example, type 1 with no ad at version
     * 1400 sends nothing. Types 0 and 2 only reset PaymentController flags.
     */
    public void requestLogout(int level) {
        if(appType != 0 && appType != 2) {
            if(appContext == null) {
                return;
            }
            boolean hasAd = AdConfigManager.getInstance().getAdByPackage(appContext.getPackageName()) != null;
            String msg = Base64DecryptUtils.decrypt(new byte[0], 0x6a) + level + Base64DecryptUtils.decrypt(new byte[0], 0x73) + hasAd;
            LOG.i(Base64DecryptUtils.decrypt(new byte[0], 0xa2), msg);
    
            int supportVer = Helpers.getAppVersionCode(appContext, HexDecryptUtils.decrypt(new byte[0], 0xdb));
            if(1500 > supportVer && !hasAd) {
                return;
            }
            
            ClientRequestLogoutCommand logoutCmd = new ClientRequestLogoutCommand();
            logoutCmd.setCommandParams(level);
            CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), logoutCmd);
            return;
        }
        if(assistViewHelper != null) {
            assistViewHelper.resetFlags();
        }
    }
    
    public BaseConnector getWorker() {
        return loginStateManager == null ? null : loginStateManager.getWorker();
    }
    
    public Activity getCurrentActivity() {
        return ActivityStateManager.getInstance().getActivity();
    }
    
    /**
     * Status 0 is connected, so nothing happens then. Any other status restarts the connection.
     * Before init, loginStateManager is null and the call does nothing.
     */
    public void refreshSession() {
        if(loginStateManager != null) {
            if(loginStateManager.getStatus() == 0) {
                LOG.d(HexDecryptUtils.decrypt(new byte[0], 0xa2), HexDecryptUtils.decrypt(new byte[0], 0xb5));
                return;
            }
            loginStateManager.start();
        }
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    /**
     * Sent only when connected and the service reports ability C. Otherwise the request is dropped
     * without notice.
     */
    public void showSecretaryView() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(checkSdkState(false)) {
                    if(!assistViewHelper.hasApkAbilityC()) {
                        return;
                    }
                    ShowSecretaryCommand showSecretary = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(packageName, showSecretary);
                }
            }
        });
    }
    
    public void requestAccountSwitch() {
        requestLogout(20002);
    }
    
    public void showAssistViewForAccount() {
        showAssistView(Base64DecryptUtils.decrypt(new byte[0], 0xe0));
    }
    
    public void showAssistViewForGame() {
        showAssistView(HexDecryptUtils.decrypt(new byte[0], 0x46));
    }

    /**
     * Read by the static getAppTypeFor when the caller's context belongs to this app.
     */
    private int getAppType() {
        return appType;
    }

    /**
     * Rejects null info or an empty cpOrderNo with -1, then marks the order as pushed by the SDK
     * before the shared startPay path.
     */
    public void payWithCpOrderNo(final Activity activity, final VivoPayInfo payInfo,
            final VivoPayCallback callback) {

        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }

        payInfo.setPushBySdk(true);

        startPay(activity, payInfo, callback);
    }

    /**
     * cmdKey becomes the light level. It needs a connection, where a missing one shows a toast,
     * and ability A, where a missing one is logged.
     */
    public void showCoolLight(final int cmdKey) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(isSdkReady()) {
                    if(!assistViewHelper.hasApkAbilityA()) {
                        LOG.w(HexDecryptUtils.decrypt(new byte[0], 0x17), HexDecryptUtils.decrypt(new byte[0], 0xe0));
                        return;
                    }
                    ShowCoolLightCommand showLight = new ShowCoolLightCommand();
                    showLight.setLevel(cmdKey);
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), showLight);
                }

            }
        });

    }

    /**
     * Starts a login when connected. It reloads channel info, clears pendingAction, and lets
     * PaymentController decide. If allowed, it builds the jump parameters from two fixed flags,
     * the stored channel info and a third flag when ChannelStore holds true for the package, then
     * sends JumpCommand type 2. When not connected, it parks as action 0 and shows the dialog, and
     * onConnectResult calls this again.
     */
    public void resumeLogin(final Activity activity) {
        if(activity == null) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(isSdkReady()) {
                    ChannelInfoLoader.getInstance().loadChannelInfo();
                    pendingAction = -1;
                    if(assistViewHelper.checkAndStartPay(activity, appType)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(HexDecryptUtils.decrypt(new byte[0], 0x23), String.valueOf(false));
                        String channel = TimeRecorder.getInstance(appContext).getChannelInfo();
                        params.put(HexDecryptUtils.decrypt(new byte[0], 0xa8), channel);
                        if(ChannelStore.getInstance(activity).getBoolean(activity.getPackageName(), false)) {
                            LOG.i(HexDecryptUtils.decrypt(new byte[0], 0x20), HexDecryptUtils.decrypt(new byte[0], 0xb9));
                            params.put(HexDecryptUtils.decrypt(new byte[0], 0xaa), String.valueOf(true));
                        }
                        PayReporter.sendReportWithParams(
                                appContext,
                                HexDecryptUtils.decrypt(new byte[0], 0xba),
                                new String[]{HexDecryptUtils.decrypt(new byte[0], 0xb9)});
                        JumpCommand jumpCmd = new JumpCommand(activity, 2, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCmd);
                    }
                } else {
                    pendingAction = 0;
                    pendingActivity = activity;
                    showProgressDialog(activity);
                    LOG.i(HexDecryptUtils.decrypt(new byte[0], 0xda), Base64DecryptUtils.decrypt(new byte[0], 0x61));
                }
            }
        });
    }
    
    /**
     * Forwards the count only after registerSecretary has run. Before that the count is logged and
     * dropped.
     */
    public void onMessageCountChanged(int count) {
        if(!secretaryRegistered) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[0], 0xbe), Base64DecryptUtils.decrypt(new byte[0], 0x11));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payWithCpOrderNo(activity, payInfo, callback);
    }

    /**
     * Acts only while an exit is waiting: it sends logout level 20000 before confirming and clears
     * the callback, so a repeated confirmation is ignored. Flags are reset either way.
     */
    public void onExitConfirmed(String packageName) {
        final String msg = Base64DecryptUtils.decrypt(new byte[0], 0x66) + packageName;
        LOG.d(HexDecryptUtils.decrypt(new byte[0], 0x93), msg);

        if(exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        
        if (assistViewHelper != null) {
            assistViewHelper.resetFlags();
        }
    }

    /**
     * Same validation as payWithCpOrderNo, with type passed through to startPayWithType.
     */
    public void payWithType(final Activity activity, final VivoPayInfo payInfo,
            final VivoPayCallback callback, final int type) {

        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }

        payInfo.setPushBySdk(true);

        startPayWithType(activity, payInfo, callback, type);
    }
    
    /**
     * Fills identity fields from the app type before flattening. Type 1 copies uid, extUid and
     * token from the stored account and uses its openId as the extra token value. Type 2 copies
     * extUid into uid. Other types only log. When no account applies, the extra key is put with a
     * null value.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String curAuthToken = null;
        if (appType == 1) {
            AdParams2 adParams = AdConfigManager.getInstance().getAdByPackage(this.packageName);
            if (adParams != null) {
                curAuthToken = adParams.getOpenId();
                payInfo.setUid(adParams.getDescOrTitle());
                payInfo.setExtUid(adParams.getOpenId());
                payInfo.setToken(adParams.getToken());
            }
        } else if (appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(Base64DecryptUtils.decrypt(new byte[0], 0xb1),
                    Base64DecryptUtils.decrypt(new byte[0], 0xc1));
        }

        Map<String, String> payParams = payInfo.toMapParams();
        payParams.put(HexDecryptUtils.decrypt(new byte[0], 0xe2), curAuthToken);

        return payParams;
    }

    private String getPackageNameValue() {
        return packageName;
    }

    /**
     * Codes 0 and 1 are delivered to account callbacks as a logout with that code, so resultCode 1
     * gives onVivoAccountLogout(1). Any other code only resets flags. The hide command is sent in
     * every case.
     */
    public void onLoginResult(int resultCode) {
        String msg = Base64DecryptUtils.decrypt(new byte[0], 0x5) + resultCode;
        LOG.i(HexDecryptUtils.decrypt(new byte[0], 0xf1), msg);
        if(resultCode != 0 && resultCode != 1) {
            if (assistViewHelper != null) {
                assistViewHelper.resetFlags();
            }
        } else {
            dispatchAccountResult(2, null, resultCode);
        }
        sendHideAssistView(appContext.getPackageName(), 0L,
            Base64DecryptUtils.decrypt(new byte[0], 0x23));
    }
    
    /**
     * Empty connectType ends here. transNo is parsed to an int, defaulting to -100 when empty or
     * not numeric, so "123" gives 123 and "abc" gives -100. The callback is removed so it fires at
     * most once.
     */
    public void onSignPayResult(String transNo, String cpAgreementNo, String connectType) {
        String msg = Base64DecryptUtils.decrypt(new byte[0], 0xe5) + transNo
                + Base64DecryptUtils.decrypt(new byte[0], 0x21) + cpAgreementNo
                + HexDecryptUtils.decrypt(new byte[0], 0x40) + connectType;
        LOG.d(Base64DecryptUtils.decrypt(new byte[0], 0x2f), msg);

        if (TextUtils.isEmpty(connectType)) {
            return;
        }

        int transNoCode = -100;

        try {
            if (!TextUtils.isEmpty(transNo)) {
                transNoCode = Integer.valueOf(transNo);
            }
        } catch (NumberFormatException e) {
            String errMsg = e.toString();
            LOG.i(Base64DecryptUtils.decrypt(new byte[0], 0x6), errMsg);
        }

        SignPayResultCallback signPayResultCallback = signPayCallbacks
                .remove(connectType);

        if (signPayResultCallback != null) {
            signPayResultCallback.onSignPayResult(transNoCode, cpAgreementNo);
        }
    }

    public String getLoginToken() {
        return ChannelStore.getInstance(appContext).getLoginToken();
    }

    /**
     * One-shot: the callback is cleared after the first status, so later statuses are dropped
     * until queryVibrateStatus stores another.
     */
    public void onVibrateStatusReceived(int statusCode) {
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(statusCode);
            vibrateStatusCallback = null;
        }
    }

    /**
     * Clears the callback set by sendCommand, so later onCommandResult calls reach nobody.
     */
    public void clearPendingSignPay() {
        commandCallback = null;
    }

    /**
     * Same check as checkSdkState, but with a toast when not connected, for user-triggered
     * actions.
     */
    private boolean isSdkReady() {
        return checkSdkState(true);
    }

    public void onMissOrderEvent(String event) {
        if (loginFlow != null) {
            loginFlow.handleOrderResults(event);
        }
    }

    /**
     * Runs once while appContext is set, and configInfo must not be null. mainHandler is created
     * before the receiver, whose reconnects post to it. PaymentController is created before the
     * connection starts, because onConnectResult uses it. The connection starts only if
     * SdkInitializer is enabled, otherwise onConnectResult's retry path is relied on. Lifecycle
     * listeners are added last.
     */
    public void init(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        if (appContext != null) {
            LOG.w(HexDecryptUtils.decrypt(new byte[0], 0xcc),
                    Base64DecryptUtils.decrypt(new byte[0], 0xe3));
            return;
        }
        appContext = context.getApplicationContext();
        initDone = true;
        SdkConfig.getInstance().init(context, appId, configInfo);
        selfCheck = configInfo.isSelfCheck();
        appType = configInfo.getAppType();
        packageName = appContext.getPackageName();
        String msg = Base64DecryptUtils.decrypt(new byte[0], 0x1c) + packageName;
        LOG.i(Base64DecryptUtils.decrypt(new byte[0], 0x24), msg);
        mainHandler = new Handler(appContext.getMainLooper());
        featureManager = new FeatureManager(appContext, appType);
        registerPackageReceiver();
        assistViewHelper = new PaymentController(appContext);
        loginStateManager = new ConnectController(appContext, appId, appType);
        if (SdkInitializer.getInstance().isEnabled()) {
            loginStateManager.start();
        }
        registerLifecycleCallbacks();
    }

    /**
     * One-shot like onExitConfirmed, but with no logout and no flag reset.
     */
    public void onExitCancelled(String packageName) {
        final String msg = HexDecryptUtils.decrypt(new byte[0], 0xa8) + packageName;
        LOG.d(HexDecryptUtils.decrypt(new byte[0], 0xfe), msg);

        if(exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }
    
    private void logPayInfo(VivoPayInfo info) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[0], 0x67), HexDecryptUtils.decrypt(new byte[0], 0x61) + info);
    }
    
    /**
     * Forwarded only when a handler is set, otherwise dropped.
     */
    public void onSecretaryEnable(boolean status, int reason) {
        if(secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(status, reason);
        }
    }
    
    /**
     * Shows a new non-cancelable dialog on a live activity. After 3 s it is dismissed, and a toast
     * appears if the connection is still not at status 0. Each call replaces the stored dialog
     * reference, so dismissProgressDialog only reaches the most recent one.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(StringLoader.getString(Base64DecryptUtils.decrypt(new byte[0], 0x8)));

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog(activity);
                if (loginStateManager != null && loginStateManager.getStatus() != 0) {
                    Toast.makeText(appContext, 
                            StringLoader.getString(HexDecryptUtils.decrypt(new byte[0], 0x1e)),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, 3000L);
    }

    /**
     * Needs a connection and ability B. Without ability B it logs a warning and sends nothing.
     */
    public void gameVibrate(final int effectId) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    if (!assistViewHelper.hasApkAbilityB()) {
                        LOG.w(HexDecryptUtils.decrypt(new byte[0], 0x57),
                                Base64DecryptUtils.decrypt(new byte[0], 0x6d));
                        return;
                    }
                    GameVibrateCommand gameVibrate = new GameVibrateCommand();
                    gameVibrate.setEffectID(effectId);
                    CommandClient.getInstance().sendCommandToServer(
                            appContext.getPackageName(), gameVibrate);
                }
            }
        });
    }

    /**
     * Same gates as gameVibrate.
     */
    public void cancelVibrate() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    if (!assistViewHelper.hasApkAbilityB()) {
                        LOG.w(HexDecryptUtils.decrypt(new byte[0], 0xa6),
                                HexDecryptUtils.decrypt(new byte[0], 0x68));
                        return;
                    }
                    CancelVibrateCommand cancelVibrateCmd = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(
                            appContext.getPackageName(), cancelVibrateCmd);
                }
            }
        });
    }

    /**
     * The callback is not cleared, so every result reaches the last callback given to sendCommand.
     */
    public void onCommandResult(int result) {
        if (commandCallback != null) {
            commandCallback.onCommandResult(result);
        }
    }
    
    /**
     * An unsupported version reports it, clears payReady and returns. A null context or handler
     * throws. When connected, the first handler ever stored is kept and registration runs now.
     * When not connected, the new handler replaces the old one and registration waits for
     * onConnectResult as action 6.
     */
    public void setMissOrderHandler(Context acitivity, MissOrderEventHandler missOrderHandler) {
        if(!assistViewHelper.isSupportedVersion(acitivity)) {
            PayReporter.sendReportWithParams(appContext, HexDecryptUtils.decrypt(new byte[0], 0x12), new String[0]);
            payReady = false;
            LOG.e(HexDecryptUtils.decrypt(new byte[0], 0xad), HexDecryptUtils.decrypt(new byte[0], 0x40));
            return;
        }
        
        if(appContext == null) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[0], 0x6d));
        }
        
        if (missOrderHandler == null) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[0], 0x9c));
        }
        
        if(isSdkReady()) {
            pendingAction = -1;
            if(this.missOrderHandler == null) {
                this.missOrderHandler = missOrderHandler;
            }
            registerMissOrderHandler();
        } else {
            pendingAction = 6;
            this.missOrderHandler = missOrderHandler;
            LOG.i(Base64DecryptUtils.decrypt(new byte[0], 0xe0), HexDecryptUtils.decrypt(new byte[0], 0x74));
        }
    }

    /**
     * Rejects null or empty lists and calls before registration. Completion is posted to the main
     * thread, while the string join and hasMatchingTransNo run at once on the caller's thread, so
     * the match sees state before the completion runs.
     */
    public void reportOrders(final List<String> transNos) {
        if(transNos == null || transNos.isEmpty()) {
            LOG.e(HexDecryptUtils.decrypt(new byte[0], 0xc), HexDecryptUtils.decrypt(new byte[0], 0x3f));
            return;
        }
        
        if(!payReady) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[0], 0x55), Base64DecryptUtils.decrypt(new byte[0], 0x5));
            return;
        }
        
        if (loginFlow == null) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[0], 0x2b));
        }
        
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                loginFlow.sendCompleteOrder(transNos);
            }
        });
        StringBuilder transNosStr = new StringBuilder();
        // Joins with a fixed separator only between entries, so three numbers give three entries
        // and two separators.
        for(int i = 0; i < transNos.size(); ++i) {
            transNosStr.append(transNos.get(i));
            if(i < (transNos.size() - 1)) {
                transNosStr.append(HexDecryptUtils.decrypt(new byte[0], 0x73));
            }
        }
        
        boolean hasMatchNos = loginFlow.hasMatchingTransNo(transNos);
        // Skips the report when the joined text is empty, for example a list holding only one
        // empty string.
        if (!TextUtils.isEmpty(transNosStr.toString())) {
            PayReporter.sendReportWithParams(appContext,
            Base64DecryptUtils.decrypt(new byte[0], 0xa4),
            hasMatchNos ? HexDecryptUtils.decrypt(new byte[0], 0x3d) : HexDecryptUtils.decrypt(new byte[0], 0xae),
                    transNosStr.toString());
        }
    }

    /**
     * Result 1 is neither login nor logout in dispatchAccountResult, so every account callback
     * gets onVivoAccountLoginCancel. The recovery is then reported with the order's transNo.
     */
    public void onRecoverOrder(String transNo) {
        LOG.i(Base64DecryptUtils.decrypt(new byte[0], 0xf3), Base64DecryptUtils.decrypt(new byte[0], 0x15));
        dispatchAccountResult(1, null, -1);
        PayReporter.sendReportWithParams(
                appContext,
                HexDecryptUtils.decrypt(new byte[0], 0xd9),
                new String[]{HexDecryptUtils.decrypt(new byte[0], 0x4f), transNo});
    }

    public void clearGameCommandCallback() {
        gameCommandCallback = null;
    }

    /**
     * The callback is stored first, then the connector decides. A UnionServiceConnector before
     * version 600, or any other connector type, confirms at once. Otherwise JumpCommand 31 is sent
     * and the answer arrives through onExitConfirmed or onExitCancelled.
     */
    public void exit(final Activity activity, final VivoExitCallback callback) {
        if(activity == null) {
            return;
        }
        
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                
                exitCallback = callback;
                BaseConnector connector = loginStateManager.getWorker();
                if(connector instanceof UnionServiceConnector) {
                    if(((UnionServiceConnector) connector).isVersionBefore600()) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                    } else {
                        JumpCommand jumpCmd = new JumpCommand(activity, 31, null);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCmd);
                    }
                } else {
                    exitCallback.onExitConfirm();
                    exitCallback = null;
                }
            }
        });
    }

    /**
     * Reports the status, then calls and clears the one-shot callback. The caller must have
     * checked realNameCallback for null.
     */
    private void showRealNameStatus(int status) {
        PayReporter.sendReportWithParams(appContext,
                Base64DecryptUtils.decrypt(new byte[0], 0x85),
                new String[]{String.valueOf(status)});
        realNameCallback.onRealNameStatus(status);
        realNameCallback = null;
    }

    /**
     * The set is touched only on the main thread. The activity argument is not used.
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
        if(callback == null) {
            return;
        }
        
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(accountCallbacks == null) {
                    accountCallbacks = new HashSet<>();
                }
                
                accountCallbacks.add(callback);
            }
        });
    }

    /**
     * When not connected, the callback is neither stored nor called. A UnionServiceConnector
     * before version 620 answers false with null code and message at once. Otherwise the answer
     * comes through onCommunityResult.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if(appContext == null) {
            return;
        }
        
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(isSdkReady()) {
                    communityCallback = callback;
                    BaseConnector connector = loginStateManager.getWorker();
                    if(connector instanceof UnionServiceConnector
                            && ((UnionServiceConnector)connector).isVersionBefore620()) {
                        communityCallback.onCommunityResult(false, null, null);
                        communityCallback = null;
                    } else {
                        RequestCommunityCommand requestCmd = new RequestCommunityCommand();
                        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), requestCmd);
                    }
                }
            }
        });
    }

    public void onCommunityResult(boolean status, String resultCode,
            String resultMessage) {
        if(communityCallback != null) {
            communityCallback.onCommunityResult(status, resultCode, resultMessage);
            communityCallback = null;
        }
    }

    /**
     * Sent only when connected. When not connected the role info is dropped after the toast, not
     * parked.
     */
    public void reportRoleInfo(final VivoRoleInfo gameRoleInfo) {
        if(appContext == null) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    RoleInfoReportCommand reportRole = new RoleInfoReportCommand();
                    reportRole.setCommandParams(gameRoleInfo);
                    CommandClient.getInstance().sendCommandToServer(
                            appContext.getPackageName(), reportRole);
                }
            }
        });

    }

    /**
     * Null info or activity returns without notifying the callback. Type 2 stores extUid before
     * posting. When connected, PaymentController must accept the order. The callback is stored,
     * then the jump type is chosen: withhold-pay gives 45. With no extUid and no access openid,
     * version 1500 or more gives 39, and lower versions convert units and give 27. With an
     * identity it gives 3, and below 1500 the client type is set first.
     */
    public void startPay(final Activity activity, final VivoPayInfo payInfo,
            final VivoPayCallback callback) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (appType == 2) {
            AdConfigManager.getInstance().setExtUid(payInfo.getExtUid());
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                boolean ready = isSdkReady();
                int payAppType = 1;
                if (ready) {
                    pendingAction = -1;
                    if (payInfo.hasSecondNum() && !assistViewHelper.isSupportedVersion(activity)) {
                        return;
                    }
                    if (assistViewHelper.startPayment(activity, payInfo, callback, appType)) {
                        reportInitEvent();
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand jumpCmd = null;
                        int supportVer = Helpers.getAppVersionCode(appContext,
                                HexDecryptUtils.decrypt(new byte[0], 0x69));
                        if (payInfo.isWithHoldPay()) {
                            jumpCmd = new JumpCommand(activity, 45, buildPayParams(payInfo));
                        } else if (TextUtils.isEmpty(payInfo.getExtUid())
                                && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            if (supportVer < 1500) {
                                payInfo.unitConvert();
                                BaseConnector connector = loginStateManager.getWorker();
                                // Jump 27 is created only for a UnionServiceConnector, and client
                                // type 0 is set on it first.
                                if (connector instanceof UnionServiceConnector) {
                                    ((UnionServiceConnector) connector).setClientType(0);
                                    jumpCmd = new JumpCommand(activity, 27, payInfo.toMapParams());
                                }
                            } else {
                                jumpCmd = new JumpCommand(activity, 39, payInfo.toMapParams());
                            }
                        } else {
                            if (supportVer < 1500) {
                                // An app type of -1 leaves the client type at 1. For example,
                                // version 1400, extUid "x" and appType -1 send client type 1 with
                                // jump 3.
                                if (appType != -1) {
                                    payAppType = appType;
                                }
                                BaseConnector connector = loginStateManager.getWorker();
                                if (connector instanceof UnionServiceConnector) {
                                    ((UnionServiceConnector) connector).setClientType(payAppType);
                                }
                            }
                            Map<String, String> payParams = buildPayParams(payInfo);
                            jumpCmd = new JumpCommand(activity, 3, payParams);
                        }
                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCmd);
                        PayReporter.reportPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = 1;
                    pendingActivity = activity;
                    pendingPayInfo = payInfo;
                    pendingPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Same flow as startPay, but PaymentController gets the type and whether extUid is set, and
     * type goes into the parameters. There is no withhold branch. With no identity, jump 27 is
     * used below version 1500 and 39 otherwise. With an identity, jump 40 is used for a
     * UnionServiceConnector.
     */
    public void startPayWithType(final Activity activity, final VivoPayInfo payInfo,
            final VivoPayCallback callback, final int type) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    pendingAction = -1;
                    boolean hasExtUid = !TextUtils.isEmpty(payInfo.getExtUid());
                    if (payInfo.hasSecondNum() && !assistViewHelper.isSupportedVersion(activity)) {
                        return;
                    }
                    if (assistViewHelper.startPaymentFallback(activity, payInfo, callback, type,
                            appType, hasExtUid)) {
                        reportInitEvent();
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand jumpCmd = null;
                        if (TextUtils.isEmpty(payInfo.getExtUid())
                                && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            if (Helpers.getAppVersionCode(appContext,
                                    Base64DecryptUtils.decrypt(new byte[0], 0xc)) < 1500) {
                                payInfo.unitConvert();
                                Map<String, String> payParams = payInfo.toMapParams();
                                payParams.put(Base64DecryptUtils.decrypt(new byte[0], 0x87), String.valueOf(type));
                                BaseConnector connector = loginStateManager.getWorker();
                                if (connector instanceof UnionServiceConnector) {
                                    ((UnionServiceConnector) connector).setClientType(0);
                                    jumpCmd = new JumpCommand(activity, 27, payParams);
                                }
                            } else {
                                Map<String, String> payParams = payInfo.toMapParams();
                                payParams.put(Base64DecryptUtils.decrypt(new byte[0], 0x23), String.valueOf(type));
                                jumpCmd = new JumpCommand(activity, 39, payParams);
                            }
                        } else {
                            BaseConnector connector = loginStateManager.getWorker();
                            Map<String, String> payParams = buildPayParams(payInfo);
                            payParams.put(HexDecryptUtils.decrypt(new byte[0], 0x4c), String.valueOf(type));
                            if (connector instanceof UnionServiceConnector) {
                                jumpCmd = new JumpCommand(activity, 40, payParams);
                            }
                        }
                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCmd);
                        PayReporter.reportPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = 2;
                    pendingActivity = activity;
                    pendingPayInfo = payInfo;
                    pendingPayCallback = callback;
                    pendingSecondNum = type;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * A null callback means nothing can be reported, so it returns. Null info gets -3 at once, and
     * a null activity returns silently. When connected, failed validation gives -3 and an
     * unsupported version gives -1. Otherwise the callback is stored under the agreement number,
     * an empty uid is filled from the stored account, and jump 49 is sent.
     */
    public void startSignPay(final Activity activity, final SignPayInfo signPayInfo,
            final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (signPayInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    pendingAction = -1;
                    if (!signPayInfo.check()) {
                        String msg = signPayInfo.toString();
                        LOG.d(HexDecryptUtils.decrypt(new byte[0], 0xb4), msg);
                        callback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!assistViewHelper.checkSdkVersion(activity)) {
                        callback.onSignPayResult(-1, null);
                        return;
                    }
                    signPayCallbacks.put(signPayInfo.getCpAgreementNo(), callback);
                    if (TextUtils.isEmpty(signPayInfo.getUid())) {
                        AdParams2 adParams = AdConfigManager.getInstance().getAdByPackage(packageName);
                        if (adParams != null) {
                            signPayInfo.setUid(adParams.getDescOrTitle());
                        }
                    }
                    JumpCommand jumpCmd = new JumpCommand(activity, 49, signPayInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCmd);
                } else {
                    pendingAction = 5;
                    pendingActivity = activity;
                    pendingSignPayInfo = signPayInfo;
                    pendingSignPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * When connected, it assigns the next counter value as transNo and stores the callback under
     * it. A service version below 622 fails at once with -1 and removes the entry, otherwise jump
     * 13 is sent. A parked recharge gets its number only when replayed.
     */
    public void startRecharge(final Activity activity, final VivoRechargeInfo rechargeInfo,
            final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    pendingAction = -1;
                    rechargeInfo.setTransNo(String.valueOf(transNoCounter++));
                    Map<String, String> rechargeParams = rechargeInfo.toMapParams();
                    payCallbacks.put(rechargeInfo.getTransNo(), callback);
                    rechargeParams.put(Base64DecryptUtils.decrypt(new byte[0], 0x5), String.valueOf(true));
                    if (Helpers.getAppVersionCode(activity,
                            HexDecryptUtils.decrypt(new byte[0], 0xbc)) < 622) {
                        String transNo = rechargeInfo.getTransNo();
                        OrderResultInfo orderInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                        notifyPayResult(-1, orderInfo, payCallbacks.get(transNo));
                        payCallbacks.remove(transNo);
                        return;
                    }
                    JumpCommand jumpCmd = new JumpCommand(activity, 13, rechargeParams);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCmd);
                } else {
                    pendingAction = 3;
                    pendingActivity = activity;
                    pendingRechargeInfo = rechargeInfo;
                    pendingPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Sent only while connected. The x, y, fullScreen and from values pass straight into the
     * command.
     */
    private void sendShowAssistView(String pkgName, int x, int y, boolean fullScreen, String from) {
        if (checkSdkState(false)) {
            ShowAssitViewCommand showCmd = new ShowAssitViewCommand();
            showCmd.setCommandParams(x, y, fullScreen, from);
            CommandClient.getInstance().sendCommandToServer(pkgName, showCmd);
        }
    }

    private void sendHideAssistView(String pkgName, long delay, String from) {
        if (checkSdkState(false)) {
            HideAssitViewCommand hideCmd = new HideAssitViewCommand();
            hideCmd.setCommandParams(delay, from);
            CommandClient.getInstance().sendCommandToServer(pkgName, hideCmd);
        }
    }

    /**
     * Without a stored account ad it is skipped when the service is older than 1500 or initDone is
     * false, so version 1600 with initDone true proceeds. It then shows only in state 4, using the
     * saved position and treating a missing activity as full screen.
     */
    private void showAssistView(String from) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[0], 0x3e),
                HexDecryptUtils.decrypt(new byte[0], 0xc));
        boolean hasAd = AdConfigManager.getInstance().getAdByPackage(appContext.getPackageName()) != null;
        boolean isOldVersion = Helpers.getAppVersionCode(appContext,
                Base64DecryptUtils.decrypt(new byte[0], 0x7d)) < 1500;
        if (!hasAd && (isOldVersion || !initDone)) {
            String msg = HexDecryptUtils.decrypt(new byte[0], 0x93) + hasAd
                    + Base64DecryptUtils.decrypt(new byte[0], 0xc3) + isOldVersion
                    + Base64DecryptUtils.decrypt(new byte[0], 0x4b) + initDone;
            LOG.i(HexDecryptUtils.decrypt(new byte[0], 0xc4), msg);
            return;
        }
        if (ActivityStateManager.getInstance().getState() == 4) {
            if (assistViewLocation == null) {
                assistViewLocation = TimeRecorder.getInstance(appContext).getAssistViewPosition();
            }
            Activity activity = getCurrentActivity();
            boolean fullScreen = activity != null ? Helpers.isFullScreen(activity) : true;
            sendShowAssistView(appContext.getPackageName(), assistViewLocation[0],
                    assistViewLocation[1], fullScreen, from);
        }
    }

    /**
     * Hides only when the activity state is not 4, so a hide that arrives after returning to state
     * 4 is dropped.
     */
    private void hideAssistView(long delay, String from) {
        String msg = HexDecryptUtils.decrypt(new byte[0], 0xd8) + from;
        LOG.d(Base64DecryptUtils.decrypt(new byte[0], 0x83), msg);
        if (ActivityStateManager.getInstance().getState() != 4) {
            sendHideAssistView(appContext.getPackageName(), delay, from);
        }
    }

    // Returns true only when connected; other states may trigger a reconnect
    private boolean checkSdkState(boolean showToast) {
        // Throws before init or after clearContext, since the status cannot be read without a
        // context.
        if (appContext == null) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[0], 0xac));
        }
        final int status = loginStateManager.getStatus();
        // Statuses 0 and 2 are quiet. Any other status shows the toast when asked and logs a
        // warning with a stack trace showing the caller.
        if (status != 2 && status != 0) {
            if (showToast) {
                Toast.makeText(appContext,
                        StringLoader.getString(Base64DecryptUtils.decrypt(new byte[0], 0xfc)),
                        Toast.LENGTH_SHORT).show();
            }
            String msg = HexDecryptUtils.decrypt(new byte[0], 0x85) + status;
            Throwable trace = new Throwable();
            LOG.w(HexDecryptUtils.decrypt(new byte[0], 0x30), msg, trace);
        }
        // A context from another package, or a call before init, throws.
        if (!isCurrentApp(appContext)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[0], 0xd0));
        }
        // Statuses 0, 1 and 2 leave the connection alone. Any other status queues a restart. For
        // example, 3 toasts, warns, reconnects and returns false, while 2 just returns false.
        if (status != 0 && status != 2 && status != 1) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    String msg = Base64DecryptUtils.decrypt(new byte[0], 0x56) + status;
                    LOG.i(Base64DecryptUtils.decrypt(new byte[0], 0x86), msg);
                    loginStateManager.start();
                }
            });
        }
        return status == 0;
    }

    /**
     * Before init mainHandler is null and the runnable is dropped without running.
     */
    private void postToMainThread(Runnable runnable) {
        Handler handler = mainHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public void onAccountLogin(AdParams2 account) {
        handleAccountLogin(account, false, Base64DecryptUtils.decrypt(new byte[0], 0x1e));
    }

    /**
     * Shows the assist view and sends the stored login info to the service. Only a non-silent
     * login notifies account callbacks with result 0 and sends a report tagged with from.
     */
    public void handleAccountLogin(AdParams2 account, boolean silent, String from) {
        String msg = Base64DecryptUtils.decrypt(new byte[0], 0x63) + silent;
        LOG.i(HexDecryptUtils.decrypt(new byte[0], 0x99), msg);
        if (appContext == null) {
            return;
        }
        showAssistView(HexDecryptUtils.decrypt(new byte[0], 0xe5));
        ClientLoginCommand loginCmd = new ClientLoginCommand();
        loginCmd.setCommandParams(TimeRecorder.getInstance(appContext).getLoginInfo(), silent);
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), loginCmd);
        if (!silent) {
            dispatchAccountResult(0, account, -1);
            PayReporter.sendReportWithParams(appContext,
                    HexDecryptUtils.decrypt(new byte[0], 0xb2),
                    new String[]{HexDecryptUtils.decrypt(new byte[0], 0x3), from});
        }
    }

    /**
     * byCpOrderNo picks whether the callback was stored under the game's order number or the
     * transaction number. A missing callback makes notifyPayResult do nothing, and the entry is
     * removed either way.
     */
    public void onPaySuccess(OrderResultInfo info, boolean byCpOrderNo) {
        String msg = Base64DecryptUtils.decrypt(new byte[0], 0) + info.toString();
        LOG.d(HexDecryptUtils.decrypt(new byte[0], 0x50), msg);
        String orderKey;
        if (byCpOrderNo) {
            orderKey = info.getCpOrderNumber();
        } else {
            orderKey = info.getTransNo();
        }
        notifyPayResult(0, info, payCallbacks.get(orderKey));
        removePayCallback(orderKey);
    }

    /**
     * resultCode is parsed to an int: empty or non-numeric gives -100, and "9000" gives 9000. Only
     * an existing callback is notified, and the key is removed either way.
     */
    public void onPayResult(OrderResultInfo info, String resultCode, boolean byCpOrderNo) {
        String msg = Base64DecryptUtils.decrypt(new byte[0], 0x12) + info.toString()
                + Base64DecryptUtils.decrypt(new byte[0], 0xc9) + resultCode;
        LOG.d(HexDecryptUtils.decrypt(new byte[0], 0x8f), msg);
        String orderKey;
        if (byCpOrderNo) {
            orderKey = info.getCpOrderNumber();
        } else {
            orderKey = info.getTransNo();
        }
        VivoPayCallback payCallback = payCallbacks.get(orderKey);
        if (payCallback != null) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                String errMsg = e.toString();
                LOG.i(Base64DecryptUtils.decrypt(new byte[0], 0x4f), errMsg);
            }
            notifyPayResult(code, info, payCallback);
        }
        removePayCallback(orderKey);
    }

    /**
     * Both canceled and failed orders report -1; canceled is only logged.
     */
    public void onPayFailed(OrderResultInfo info, boolean canceled, boolean byCpOrderNo) {
        String msg = HexDecryptUtils.decrypt(new byte[0], 0xa0) + info.toString()
                + HexDecryptUtils.decrypt(new byte[0], 0x25) + canceled;
        LOG.d(HexDecryptUtils.decrypt(new byte[0], 0xb7), msg);
        String orderKey;
        if (byCpOrderNo) {
            orderKey = info.getCpOrderNumber();
        } else {
            orderKey = info.getTransNo();
        }
        notifyPayResult(-1, info, payCallbacks.get(orderKey));
        removePayCallback(orderKey);
    }

    /**
     * Updates the in-memory position used by showAssistView and persists it through TimeRecorder.
     */
    public void setAssistViewLocation(int x, int y) {
        if (assistViewLocation == null) {
            assistViewLocation = new int[2];
        }
        int[] location = assistViewLocation;
        location[0] = x;
        location[1] = y;
        TimeRecorder.getInstance(appContext).saveAssistViewPosition(x, y);
    }

    public void updateAbility(int ability, boolean enabled) {
        assistViewHelper.updateAbility(ability, enabled);
    }

    public void updateApkAbility(boolean first, boolean second, int level) {
        assistViewHelper.updateApkAbility(first, second, level);
    }

    /**
     * Only acts while a real-name callback waits. A status of "true" in any letter case gives 1,
     * while any other text, or null, gives 2. resultCode is only logged.
     */
    public void onRealNameStatusResult(String resultCode, String status) {
        String msg = Base64DecryptUtils.decrypt(new byte[0], 0x31) + resultCode
                + Base64DecryptUtils.decrypt(new byte[0], 0xb7)
                + status;
        LOG.d(Base64DecryptUtils.decrypt(new byte[0], 0xca), msg);
        if (realNameCallback != null) {
            if (status != null) {
                if (Boolean.parseBoolean(status)) {
                    showRealNameStatus(1);
                } else {
                    showRealNameStatus(2);
                }
            } else {
                showRealNameStatus(2);
            }
        }
    }

    /**
     * Both info and callback must be non-null. The callback runs before the report, which sends a
     * null first field, the code and the transNo.
     */
    public void notifyPayResult(int resultCode, OrderResultInfo info, VivoPayCallback callback) {
        if (info != null && callback != null) {
            callback.onVivoPayResult(resultCode, info);
            PayReporter.sendReportWithParams(appContext,
                    HexDecryptUtils.decrypt(new byte[0], 0x87),
                    new String[]{null, String.valueOf(resultCode), info.getTransNo()});
        }
    }

    // result: 0 login, 2 logout, anything else login cancelled
    private void dispatchAccountResult(int result, AdParams2 account, int logoutCode) {
        // The preference flag is true only for a login with an account, and any given account's
        // uid is saved. This runs even when no callbacks are registered.
        Context context = appContext;
        if (context != null) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean loggedIn = result == 0 && account != null;
            defaultSharedPreferences.edit()
                    .putBoolean(Base64DecryptUtils.decrypt(new byte[0], 0x3e), loggedIn).commit();
            if (account != null) {
                TimeRecorder.getInstance(appContext).saveUid(account.getDescOrTitle());
            }
        }
        HashSet<VivoAccountCallback> callbacks = accountCallbacks;
        if (callbacks != null) {
            for (VivoAccountCallback callback : callbacks) {
                if (callback == null) {
                    continue;
                }
                String msg = Base64DecryptUtils.decrypt(new byte[0], 0xc0) + callback.toString();
                LOG.d(Base64DecryptUtils.decrypt(new byte[0], 0xcd), msg);
                if (result == 0) {
                    // An empty auth token falls back to the legacy token. The user name is masked
                    // before it reaches the callback, and the login is recorded in
                    // AccountRecorder.
                    String authToken = account.getAuthToken();
                    if (TextUtils.isEmpty(authToken)) {
                        LOG.i(HexDecryptUtils.decrypt(new byte[0], 0x69),
                                HexDecryptUtils.decrypt(new byte[0], 0xbc));
                        authToken = account.getLegacyAuthToken();
                    }
                    callback.onVivoAccountLogin(MaskUtils.mask(account.getUserName()),
                            account.getOpenId(), authToken);
                    AccountRecorder.getInstance().onLogin(account);
                    continue;
                }
                if (result == 2) {
                    callback.onVivoAccountLogout(logoutCode);
                    continue;
                }
                callback.onVivoAccountLoginCancel();
            }
        }
    }
    
    /**
     * For this app it returns the configured type. For another package it asks CommandServer.
     */
    public static int getAppTypeFor(Context context, String packageName) {
        if(isCurrentApp(context)) {
            return getInstance().getAppType();
        }
        
        return CommandServer.getInstance(context).getAppType(packageName);
    }

    /**
     * Returns false before init, because the stored package name is still empty.
     */
    private static boolean isCurrentApp(Context context) {
        String curPkg = getInstance().getPackageNameValue();
        return !TextUtils.isEmpty(curPkg) && curPkg.equals(context.getPackageName());
    }

    /**
     * Only runs when connected. A version code above 0 and below 640 fails at once, while 0 or
     * less, or 640 and up, sends the command and waits for onRealNameInfoResult.
     */
    public void queryRealNameInfo(final Activity activity,
            final VivoRealNameInfoCallback callback) {
        if(activity == null) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    realNameInfoCallback = callback;
                    int supportVer = Helpers.getAppVersionCode(activity,
                            Base64DecryptUtils.decrypt(new byte[0], 0xf));
                    if (supportVer > 0 && supportVer < 640) {
                        if (realNameInfoCallback != null) {
                            realNameInfoCallback.onGetRealNameInfoFailed();
                            realNameInfoCallback = null;
                        }
                    } else {
                        GetRealNameInfoCommand getRealNameInfo = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                                getRealNameInfo);
                    }
                }
            }
        });

    }

    /**
     * An age of -1 signals failure. Any other age is passed on with status, and the callback is
     * then cleared.
     */
    public void onRealNameInfoResult(boolean status, int age) {
        if (realNameInfoCallback != null) {
            if (age == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(status, age);
            }
            realNameInfoCallback = null;
        }
    }

    /**
     * Only runs when connected. A service version of 640 or less answers at once with a fixed code
     * and an empty result; this bound includes 640, unlike queryRealNameInfo. Otherwise the
     * callback is stored under source and the command is sent.
     */
    public void invokeVivoUnion(final Context context, final String source, final String cmd,
            final VivoCallback callback) {
        final String msg = HexDecryptUtils.decrypt(new byte[0], 0x48) + source;
        LOG.d(HexDecryptUtils.decrypt(new byte[0], 0x7c), msg);

        if(context == null) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    int supportVer = Helpers.getAppVersionCode(context,
                            HexDecryptUtils.decrypt(new byte[0], 0x2));
                    if (supportVer <= 640) {
                        callback.onCallbackResult(source, Base64DecryptUtils.decrypt(new byte[0], 0x57), "");
                        return;
                    }

                    unionCallbacks.put(source, callback);
                    VivoUnionCommand unionCmd = new VivoUnionCommand();
                    unionCmd.setCommandParams(source, cmd);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), unionCmd);
                }
            }
        });
    }
    
    /**
     * The entry is removed even when no callback was found, so each source is answered at most
     * once per invocation.
     */
    public void onCallbackResult(String source, String responseCode, String commandResult) {
        VivoCallback cmdCallback = unionCallbacks.get(source);
        if(cmdCallback != null) {
            cmdCallback.onCallbackResult(source, responseCode, commandResult);
        }
        
        unionCallbacks.remove(source);
    }

    /**
     * Skipped for a missing or finishing activity. The dialog reference is kept after dismissal.
     */
    private void dismissProgressDialog(Activity activity) {
        if(activity == null || activity.isFinishing()) {
            return;
        }
        
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Readiness is checked on the caller's thread, unlike the posted checks elsewhere. When
     * connected, the account is registered locally in AdConfigManager and then sent as
     * RegisterLoginCommand on the main thread. When not connected, the arguments are parked as
     * action 4.
     */
    public void registerAccount(Activity activity, final String userName, 
            final String phone, final String countryCode, final String extraValues) {
        if(appContext == null) {
            return;
        }
        
        if(isSdkReady()) {
            pendingAction = -1;
            
            final AdParams2 adParams2 = new AdParams2();
            adParams2.setAccountName(userName);
            adParams2.setPhone(phone);
            adParams2.setCountryCode(countryCode);
            adParams2.setExtraValues(extraValues);
            
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdConfigManager.getInstance().register(appContext.getPackageName(),
                            adParams2, null);
                    RegisterLoginCommand cmd = new RegisterLoginCommand();
                    cmd.setCommandParams(userName, phone, countryCode, extraValues);
                    CommandClient.getInstance().sendCommandToServer(
                            appContext.getPackageName(), cmd);
                }
            });
            
        } else {
            pendingAction = 4;
            showProgressDialog(activity);
            
            this.pendingRegisterAccount = userName;
            this.pendingActivity = activity;
            this.pendingRegisterPhone = phone;
            this.pendingRegisterCode = countryCode;
            this.pendingRegisterExtra = extraValues;
        }
    }
    
    /**
     * Only FORUM and SECRETARY lead anywhere. Other jump types are ignored.
     */
    public void onJumpRequested(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(HexDecryptUtils.decrypt(new byte[0], 0x3f),
                    Base64DecryptUtils.decrypt(new byte[0], 0x59));
            return;
        }

        if (appContext == null) {
            LOG.e(HexDecryptUtils.decrypt(new byte[0], 0x18),
                    HexDecryptUtils.decrypt(new byte[0], 0xee));
            return;
        }

        switch (type) {
            case FORUM:
                jumpToForum();
                break;
            case SECRETARY:
                showSecretaryView();
                break;
            default:
                break;
        }
    }
    
    /**
     * The handler is stored before the checks, so enable callbacks reach it. Not connected gives
     * reason 1, and connected without ability C gives reason 2. Only a connected service with
     * ability C registers.
     */
    public void setSecretaryHandler(Context context, SecretaryHandler handler) {
        if(handler == null) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[0], 0x51));
        }
        
        this.secretaryHandler = handler;
        
        if(checkSdkState(false)) {
            if(!assistViewHelper.hasApkAbilityC()) {
                secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }
    
    /**
     * The callback is stored before the checks, so the early answers reach it through
     * onVibrateStatusReceived. It gets 1 when not connected and 2 without ability B, otherwise the
     * answer comes from the service.
     */
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        final VibrateStatusCallback vibrateCallback = callback;

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                vibrateStatusCallback = vibrateCallback;
                if (!isSdkReady()) {
                    onVibrateStatusReceived(1);
                    return;
                }
                if (!assistViewHelper.hasApkAbilityB()) {
                    onVibrateStatusReceived(2);
                    return;
                }
                QueryVibrateEnableStatusCommand getVibrateStatus = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(
                        appContext.getPackageName(), getVibrateStatus);
            }
        });
    }

    /**
     * A single callback slot: each call replaces the previous callback before sending through
     * VerifyManager.
     */
    public void sendCommand(BaseCommand cmd, CommandCallback callback, String packageName) {
        commandCallback = callback;
        VerifyManager.getInstance().sendCommand(packageName, cmd);
    }

    public void sendGameCommand(BaseCommand cmd, PayInfoCallback callback, String packageName) {
        gameCommandCallback = callback;
        VerifyManager.getInstance().sendCommand(packageName, cmd);
    }

    /**
     * The callback is not cleared, so later pay info results also reach it until
     * clearGameCommandCallback runs.
     */
    public void onPayCommandResult(VivoPayInfo payInfo) {
        if (gameCommandCallback != null) {
            gameCommandCallback.onPayInfoResult(payInfo);
        }
    }

    public void onTokenInvalid(String packageName) {
    }

}

/*
 * Base client that owns the shared configInfo and the notMainProcess flag and runs SDK startup.
 * initSdk loads the caller's map into the config, tells SdkInitializer the privacy and app type
 * settings, and validates the calling thread and app id. Only in the main process does it then
 * start the chain of singletons, begin a config refresh that decides the device flag, and set
 * ActivityStateManager to state 1. When HookInstaller runs the supplied task, modules are loaded,
 * the state moves to 2 and tmpClient is told init is finished; registerLoginInfo later moves it to
 * 3 and then 4. Many interface methods are empty here and are overridden by subclasses such as
 * DefaultSdkClient.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.manifest.SdkBootstrap;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.auth.SdkInitializer;
import com.vivo.unionsdk.auth.VerifyManager;
import com.vivo.unionsdk.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.call.handler.CallHandlerFactory;
import com.vivo.unionsdk.registry.ModuleLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.InternalClientHelper;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础实现类，处理认证、初始化、进程检查等
 */
public abstract class SdkClientBase implements ISdkClient {
    //当前进程是否不是应用主进程
    public boolean notMainProcess;
    //SDK配置
    public VivoConfigInfo configInfo;

    /**
     * Created eagerly so initSdk and subclasses can fill and read the config without null checks.
     */
    public SdkClientBase() {
        configInfo = new VivoConfigInfo();
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback infoCallback){
        ChannelInfoLoader.getInstance().addCallback(infoCallback);
    }

    @Override
    public void doCall(SdkCall call) {
        // The factory picks a handler for the given call, and this client is passed in so the
        // handler can call back into these methods.
        CallHandlerFactory.create(call).handle(this,call);
    }

    @Override
    public void initSdk(Context context, String unused, Map<String, String> objMap, SdkInitCallback tmpClient, InitCallback callback) {
        // The map is parsed before anything reads the config, so the privacy flag and app type on
        // the next lines come from objMap.
        configInfo.fromMap(objMap);
        configInfo.setInitCallback(callback);
        // Runs before checkMainProcess, so an unset app type reaches SdkInitializer as -1; the
        // substitution of 1 happens only afterwards inside checkMainProcess.
        SdkInitializer.getInstance().setEnabledAndMode(configInfo.isPassPrivacy(), configInfo.getAppType());
        // Throws IllegalArgumentException off the main thread or when the unused argument, which
        // is checked as the app id, is empty; the exception leaves initSdk before any singleton
        // below is started.
        checkMainProcess(context, unused, configInfo);
        if(notMainProcess) {
            return;
        }
        // From here the startup order is fixed: Wave, SdkBootstrap, channel info, then
        // ConfigManager, which must be initialised before checkVivoMobileDevice asks it to
        // refresh.
        Wave.init();
        SdkBootstrap.initialize(context);
        ChannelInfoLoader.getInstance().init(context);
        ConfigManager.getInstance().init(context);
        checkVivoMobileDevice(context);
        VerifyManager.getInstance().setExtraParam(unused);
        // State 1 marks that startup has begun; the task below raises it to 2, and
        // registerLoginInfo takes it to 3 and 4.
        ActivityStateManager.getInstance().setState(1);
        // The value stored in objMap under a decrypted key goes to HookInstaller, and the task
        // given here is the only place where init completes, so tmpClient hears nothing until
        // HookInstaller runs it.
        HookInstaller.install(context, objMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 196)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 58));
                ModuleLoader.load(InternalClientHelper.getContext(), objMap);
                ActivityStateManager.getInstance().setState(2);
                // tmpClient is used without a null check, so callers of initSdk must supply one.
                tmpClient.onInitFinished();
            }
        });
    }

    @Override
    public void showCoolLight(int lights) {
    }

    @Override
    public void gameVibrate(int priority) {
    }

    @Override
    public void cancelVibrate() {
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // The package name is stored under two different keys and is also passed as the class name
        // argument, next to fixed key and value pairs.
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 19));
        String pkgName = activity.getPackageName();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), pkgName);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 177), activity.getPackageName());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 110));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 169));
        String classname = activity.getPackageName();
        JumpUtils.jumpToGameCenter(activity, HexDecryptUtils.decrypt(new byte[]{}, 64), classname, params);
    }

    @Override
    public void sendCommand(final Context context, String cmdNo, String params, VivoCallback callback) {
    }

    @Override
    public void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String content){
        VerifyManager.getInstance().startVerify(authenticCallback, activity, content);
    }

    @Override
    public void reset() {
    }

    @Override
    public void registerLoginInfo(Activity activity, String appId, String openId, String authcode, String videocode) {
        // Only states up to 2 are advanced, and they pass through 3 before reaching 4; for example
        // state 2 becomes 3 and then 4, while a repeated call at state 4 leaves it as it is.
        if (ActivityStateManager.getInstance().getState() <= 2) {
            ActivityStateManager.getInstance().setState(3);
            ActivityStateManager.getInstance().setState(4);
        }
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
    }

    @Override
    public void onPrivacyAgreed(Context ctx) {
        // Startup that waits on privacy consent is triggered here through SdkInitializer.
        SdkInitializer.getInstance().startSdk(ctx);
    }

    @Override
    public void onCrash(Throwable t) {
        // Every crash passed in is forwarded to CrashReporter with the flag set to true.
        CrashReporter.getInstance().report(t, true);
    }

    @Override
    public String getVersion() {
        // The version is a fixed decrypted constant, not read from the config.
        return HexDecryptUtils.decrypt(new byte[]{}, 151);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
    }

    @Override
    public void paySign(final Activity activity, final SignPayInfo signPayInfo, final SignPayResultCallback callback) {
    }

    /**
     * Besides returning the result, this sets notMainProcess and may change the config's app type,
     * which is the state initSdk relies on.
     */
    private boolean checkMainProcess(Context context, String appId, VivoConfigInfo config){
        //判断是否为主进程
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 227));
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 25));
        }
        // A configured process name wins; otherwise the package name is used, which is the default
        // name of an Android app's main process.
        String youxiBp = config.getProcessName();
        if (TextUtils.isEmpty(youxiBp)) {
            youxiBp = context.getPackageName();
        }
        // An app type of -1 counts as unset and is replaced by 1 in the shared config.
        if (config.getAppType() == -1) {
            config.setAppType(1);
        }
        String curProc = Helpers.getCurrentProcessNameNew(context);
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 121) + youxiBp + Base64DecryptUtils.decrypt(new byte[]{}, 153) + curProc;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 230), msg);
        //判断当前进程是否是应用的主进程
        if (!youxiBp.equals(curProc)) {
            // This is the only place the flag is set, and it is never cleared here, so later calls
            // keep treating the process as secondary.
            notMainProcess = true;
            return false;
        }
        return true;
    }

    private void checkVivoMobileDevice(Context context) {
        // The config key is chosen from Helpers.isVivoMobile, and the same key is later used to
        // store the result in ChannelStore.
        final String vivoMobileKey = Helpers.isVivoMobile() ? HexDecryptUtils.decrypt(new byte[]{}, 175) : Base64DecryptUtils.decrypt(new byte[]{}, 40);
        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.RefreshListener() {
            @Override
            public void onRefresh() {
                // An empty default means a missing list gives false in the next line.
                String mobilelist = ConfigManager.getInstance().getConfig(vivoMobileKey, "");
                // True only when the list is non-empty and contains either a decrypted marker or
                // this device's product name; for example a list holding the product name gives
                // true even without the marker.
                boolean vivoMobile = !TextUtils.isEmpty(mobilelist) && (mobilelist.contains(HexDecryptUtils.decrypt(new byte[]{}, 139)) || mobilelist.contains(Device.getProductName()));
                ChannelStore.getInstance(context).setVivoMobile(vivoMobileKey, vivoMobile);
            }
        });
    }
}

/*
 * Loads an ISdkClient on a worker thread while a 5-second UI-thread timer waits to deliver a
 * default client instead. A plugin client is tried only when a config flag, a minimum Android
 * version and Helpers.isThirdApp() all agree and an UpgradeInfo exists; otherwise the built-in
 * default client is used. Both paths share the callback field and set it to null after delivering.
 * The codes passed on are 0 when the plugin path ran, 1 when it was not tried, 2 when the plugin
 * gave null and 3 on timeout.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.loader.PluginLoader;
import com.vivo.unionsdk.upgrade.PluginManager;
import com.vivo.unionsdk.upgrade.UpgradeInfo;
import com.vivo.unionsdk.upgrade.check.UpgradeChecker;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Sdk客户端加载器
 */
public class SdkClientLoader {
    /**
     * Holds the degrade client that createPluginClient or createDefaultClient stores, not the
     * client passed to onClientLoaded.
     */
    private ISdkClient client;
    /**
     * Non-null only while the current request has not yet delivered a client.
     */
    private ClientCallback callback;

    public void requestClient(final Context context, ClientCallback callback, final int loadType) {
        this.callback = callback;
        // 加载超时保护
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                // Runs if loadClient has not removed it within 5000 ms, and reports a default
                // client with code 3.
                if (SdkClientLoader.this.callback != null) {
                    SdkClientLoader.this.callback.onClientLoaded(createDefaultClient(context, loadType), 3);
                    SdkClientLoader.this.callback = null;
                }
            }
        };
        ThreadUtils.runOnUiThread(5000L, timeoutTask);

        // 在工作线程加载
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClient(context, loadType);
                // The timer is removed only after loadClient returns, so a load slower than 5 s
                // has already lost to the timeout and finds callback null.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

    private ISdkClient createPluginClient(final Context context, UpgradeInfo upgradeInfo, final int loadType) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // A failed plugin load returns null, which loadClient reports as code 2 before it falls
        // back to the default client.
        if (true != PluginLoader.loadPlugin(context, upgradeInfo)) {
            return null;
        }
        ClassLoader classLoader = PluginLoader.createClassLoader(context, upgradeInfo);
        String policyClassName = HexDecryptUtils.decrypt(new byte[]{}, 90);
        // The policy class comes from the plugin's class loader and needs an accessible no-arg
        // constructor and the IClientPolicy type.
        IClientPolicy clientPolicy = (IClientPolicy)Class.forName(policyClassName, false, classLoader).newInstance();
        client = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activitys = SdkManager.getInstance().collectActivityInfo(context);
        return clientPolicy.createClient(context, HexDecryptUtils.decrypt(new byte[]{}, 196), activitys, loadType);
    }

    public ISdkClient getClient() {
        return client;
    }

    private void loadClient(final Context context, final int loadType) {
        int errorCause=1;
        ISdkClient client = null;
        //查询后台配置，是否支持外部兼容
        String supportOuter = ConfigManager.getInstance().getConfig(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 172));
        boolean isSupportOuter = TextUtils.equals(supportOuter, HexDecryptUtils.decrypt(new byte[]{-43}, 228));

        //查询后台配置，是否支持外部兼容的android版本
        int thirdAndroidVersion = Helpers.stringToInt(ConfigManager.getInstance().getConfig(HexDecryptUtils.decrypt(new byte[]{}, 153), String.valueOf(23)), 23);

        int androidVersion = Build.VERSION.SDK_INT;
        boolean isSupport =  Helpers.isThirdApp() && isSupportOuter && androidVersion >= thirdAndroidVersion ;
        //判断是否需要支持外部兼容，需要先查询后台配置
        if(isSupport) {
            // The upgrade check runs only on devices that are not vivo devices, but the stored
            // UpgradeInfo is read either way.
            if (!Helpers.isVivoMobile()) {
                // 检查插件是否需要升级
                UpgradeChecker.checkUpgrade(context);
            }
            UpgradeInfo upgradeInfo = PluginManager.getInstance(context).getUpgradeInfo();
            if (upgradeInfo != null) {
                String desc = HexDecryptUtils.decrypt(new byte[]{}, 214) + upgradeInfo.packageName;
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 57), desc);
                client = createPluginClientSafely(context, upgradeInfo, loadType);
                // Stays 0 even when createPluginClientSafely caught an error, because that path
                // returns the default client.
                errorCause = 0;
                if (client == null) {
                    errorCause = 2;
                }
                StabilityReporter.report(context, errorCause, upgradeInfo.packageName, 1);
            }
        }

        // Covers both a skipped plugin path and a null plugin result.
        if (client == null) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 122));
            client = createDefaultClient(context, loadType);
        }

        // Clearing the callback makes a timeout that is still pending see null and deliver
        // nothing.
        if (callback != null) {
            callback.onClientLoaded(client, errorCause);
            callback = null;
        }
    }

    private ISdkClient createPluginClientSafely(Context context, UpgradeInfo upgradeInfo, int loadType) {
        try {
            return createPluginClient(context, upgradeInfo, loadType);
        } catch (Throwable e) {
            // Catches any Throwable from plugin loading, reports it, and puts the built-in client
            // in its place.
            CrashReporter.getInstance().report(e, false);
            return createDefaultClient(context, loadType);
        }
    }

    private ISdkClient createDefaultClient(Context context, int loadType) {
        IClientPolicy clientPolicy = new ClientPolicyImpl();
        // Overwrites the field, so getClient shows whichever creation ran last, including one
        // started by the timeout.
        client = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activitys = SdkManager.getInstance().collectActivityInfo(context);
        return clientPolicy.createClient(context, HexDecryptUtils.decrypt(new byte[]{}, 52), activitys, loadType);
    }

    public interface ClientCallback {
        /**
         * @param client Sdk客户端
         * @param errCode 错误码
         */
        void onClientLoaded(ISdkClient client, int errCode);
    }
}

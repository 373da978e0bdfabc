/*
 * startSdk marks the SDK enabled and sends one of two reports, chosen by whether SdkConfig
 * supports the current mode. When the mode is unsupported it refreshes the session, then it calls
 * initialize. initialize refreshes remote config to store a per-product support flag. It starts an
 * upgrade check only when Helpers.isThirdApp is true, a remote switch matches, the API level
 * reaches a configured minimum and Helpers.isVivoMobile is false.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.upgrade.check.UpgradeChecker;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SdkInitializer {
    /**
     * Starts true; setRetryInterval applies only while this is false.
     */
    private boolean enabled = true;
    private int retryInterval = 1;
    private int mode = 1;

    /**
     * The holder class is initialised on the first getInstance call, which the JVM does once and
     * thread-safely.
     */
    public static class InstanceHolder {
        public static final SdkInitializer INSTANCE = new SdkInitializer();
    }

    public static SdkInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void checkProductSupport(final Context context) {
        // The key depends on the device check; the same key stores the result in ChannelStore.
        final String productKey = Helpers.isVivoMobile()
                ? HexDecryptUtils.decrypt(new byte[]{}, 175)
                : HexDecryptUtils.decrypt(new byte[]{}, 54);
        // Support is computed in the listener after the refresh, not when this method is called.
        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.RefreshListener() {
            @Override
            public void onRefresh() {
                String productRule = ConfigManager.getInstance().getConfig(productKey, "");
                // Supported only when the rule is non-empty and contains either a fixed marker or
                // this device's product name.
                boolean isSupport = !TextUtils.isEmpty(productRule) && (productRule.contains(Base64DecryptUtils.decrypt(new byte[]{}, 87)) || productRule.contains(Device.getProductName()));
                ChannelStore.getInstance(context).putBoolean(productKey, isSupport);
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabledAndMode(boolean enabled, int mode) {
        this.enabled = enabled;
        // enabled is always updated, but once mode is -1 it stays -1.
        if (this.mode != -1) {
            this.mode = mode;
        }
    }

    public void initialize(Context context) {
        if (context == null) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 216));
            return;
        }
        checkProductSupport(context);
        boolean supportIVT = TextUtils.equals(ConfigManager.getInstance().getConfig(
                HexDecryptUtils.decrypt(new byte[]{}, 241),
                Base64DecryptUtils.decrypt(new byte[]{}, 86)), Base64DecryptUtils.decrypt(new byte[]{}, 226));
        // The minimum API comes from config with a default of 23; a value of "26" limits the check
        // to API 26 and above.
        int requireApi = Helpers.stringToInt(ConfigManager.getInstance().getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 28), String.valueOf(23)), 23);
        if (Helpers.isThirdApp() && supportIVT && Build.VERSION.SDK_INT >= requireApi && !Helpers.isVivoMobile()) {
            UpgradeChecker.checkUpgrade(context);
        }
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 16) + Helpers.isVivoMobile();
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 214), msg);
    }

    public void startSdk(Context context) {
        enabled = true;
        Context appContext = context.getApplicationContext();
        // isSupported is called again below with the same arguments, and that second call decides
        // the session refresh.
        if (SdkConfig.getInstance().isSupported(context, mode)) {
            HashMap<String, String> extra = new HashMap<>();
            // Current time in milliseconds, sent as a report field.
            String retryMsg = String.valueOf(System.currentTimeMillis());
            extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), retryMsg);
            extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 197));
            extra.put(HexDecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 73));
            PayReporter.sendReportWithSource(extra, appContext, 1, appContext.getPackageName(), null);
        } else {
            HashMap<String, String> extra = new HashMap<>();
            extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 63));
            String retryMsg = String.valueOf(retryInterval);
            extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 123), retryMsg);
            // This branch reports with the raw context and the current mode, while the supported
            // branch uses the application context and a fixed 1.
            PayReporter.sendReportWithSource(extra, context, mode, context.getPackageName(), null);
        }
        if (!SdkConfig.getInstance().isSupported(context, mode)) {
            UnionSdkManager.getInstance().refreshSession();
        }
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 105));
        // Runs after the reports, so every startSdk repeats the config refresh and upgrade check.
        initialize(context);
    }

    public void setRetryInterval(int retryInterval) {
        // startSdk sets enabled to true, so this setter is ignored until setEnabledAndMode
        // disables the SDK.
        if (this.enabled) {
            return;
        }
        this.retryInterval = retryInterval;
    }
}

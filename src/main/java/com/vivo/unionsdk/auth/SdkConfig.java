/*
 * Holds one shared configuration object. init stores the application context, app id and config
 * info. startSdk marks the SDK as started, hands those values to SdkManager and sends a start
 * report. Since startSdk reads the stored context, init must run before it. isSupported derives a
 * flag from channel abilities and passes it through resolveVivoFlag, which consults the started
 * state.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SdkConfig {

    public static SdkConfig getInstance() {
        return ConfigHolder.instance;
    }

    private SdkConfig() {
    }

    public static class ConfigHolder {
        public static SdkConfig instance = new SdkConfig();
    }

    private boolean initialized = false;
    private Context context;
    private VivoConfigInfo configInfo;
    private String appId;


    public void init(Context context, String appId, VivoConfigInfo configInfo) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.configInfo = configInfo;
    }

    public void startSdk() {
        initialized = true;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 37));
        SdkManager.getInstance().initSdkClient(context, appId, configInfo);

        // report the start
        HashMap<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 69));
        PayReporter.sendReportWithSource(params, context, 1, context.getPackageName(), null);
    }


    /**
     * On a device that is not vivo, a false input is replaced by the started flag; otherwise the
     * input is returned unchanged. For example, a non-vivo device with false input gives false
     * before startSdk and true after it.
     */
    public boolean resolveVivoFlag(boolean reportMode) {
        if (!Helpers.isVivoMobile() && !reportMode) {
            reportMode = initialized;
        }
        return reportMode;
    }

    /**
     * On vivo devices the flag is whether the channel has one ability; elsewhere it is the
     * negation of a check for another ability. Version 2 forces false before the final step, yet
     * on a non-vivo device resolveVivoFlag still turns that false into true once startSdk has run.
     */
    public boolean isSupported(Context context, int version) {
        boolean flag;
        if (Helpers.isVivoMobile()) {
            flag = ChannelStore.getInstance(context).hasAbility(HexDecryptUtils.decrypt(new byte[]{}, 36));
        } else {
            flag = !ChannelStore.getInstance(context).hasAbility(HexDecryptUtils.decrypt(new byte[]{}, 112));
        }
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 218),
                Base64DecryptUtils.decrypt(new byte[]{}, 68) + Helpers.isVivoMobile() + HexDecryptUtils.decrypt(new byte[]{}, 74) + flag);

        if (version == 2) {
            flag = false;
        }
        return SdkConfig.getInstance().resolveVivoFlag(flag);
    }

}

/*
 * Starts a plugin upgrade check and installs an offered plugin only when Wi-Fi is connected.
 * checkUpgrade passes a callback to UpgradeRequester.requestUpgrade. When an offer arrives, the
 * callback logs its url and checks Wi-Fi; if connected, it passes the PluginInfo to
 * PluginInstaller.install through handleUpgrade and persist. Without Wi-Fi the offer is dropped,
 * and only a later checkUpgrade call asks the server again.
 */
package com.vivo.unionsdk.upgrade.check;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.module.upgrade.check.info.PluginInfo;
import com.vivo.unionsdk.plugin.install.PluginInstaller;
import com.vivo.unionsdk.plugin.install.UpgradeRequester;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class UpgradeChecker {

    public static void checkUpgrade(final Context context) {
        UpgradeRequester.requestUpgrade(context, new UpgradeRequester.UpgradeCallback() {
            @Override
            public void onUpgrade(PluginInfo info) {
                // A null info is logged and ignored, so nothing below runs on null.
                if (info == null) {
                    byte[] array = new byte[0];
                    String tag = Base64DecryptUtils.decrypt(array, 15);
                    String message = HexDecryptUtils.decrypt(array, 96);
                    LOG.d(tag, message);
                    return;
                }
                byte[] bytes = new byte[0];
                StringBuilder sb = new StringBuilder(Base64DecryptUtils.decrypt(bytes, 181));
                sb.append(info.url);
                String urlMessage = sb.toString();
                LOG.d(HexDecryptUtils.decrypt(bytes, 81), urlMessage);
                // This check is made when the offer arrives, not when the request was sent.
                boolean wifiConnected = NetworkUnit.isWifiConnected(context);
                if (wifiConnected) {
                    String tag = HexDecryptUtils.decrypt(bytes, 108);
                    String message = Base64DecryptUtils.decrypt(bytes, 232);
                    LOG.d(tag, message);
                    UpgradeChecker.handleUpgrade(context, info);
                }
            }
        });
    }

    /**
     * Public and without a network check, so a direct call installs at once and skips the Wi-Fi
     * condition applied in checkUpgrade.
     */
    public static void handleUpgrade(Context client, PluginInfo info) {
        persist(client, info);
    }

    private static void persist(Context context, PluginInfo info) {
        PluginInstaller.install(context, info);
    }
}

/*
 * Asks a server whether a newer plugin is available and hands the answer to a callback.
 * requestUpgrade puts device, network and installed-plugin details into a parameter map and sends
 * it through DataLoader.load with a parser and a listener. The parser turns the JSON reply into a
 * PluginInfo, and the listener receives that object. The listener calls back only when the offer
 * is newer than the installed plugin captured before the request, is not already downloaded, and
 * is flagged as an update; every other outcome, including failure, is only logged.
 */
package com.vivo.unionsdk.plugin.install;

import android.content.Context;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.upgrade.PluginManager;
import com.vivo.unionsdk.upgrade.UpgradeInfo;
import com.vivo.unionsdk.module.upgrade.check.info.PluginInfo;
import com.vivo.unionsdk.report.ReportParams;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadFailure;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class UpgradeRequester {

    public interface UpgradeCallback {
        void onUpgrade(PluginInfo info);
    }

    /**
     * The callback is reached only from the success listener below, so a failed request or a reply
     * that does not qualify never invokes it.
     */
    public static void requestUpgrade(final Context context, final UpgradeCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        String uuid = ReportParams.getInstance(context).getUuid();
        params.put(HexDecryptUtils.decrypt(new byte[0], 42), uuid);
        String productName = Device.getProductName();
        params.put(HexDecryptUtils.decrypt(new byte[0], 123), productName);
        byte[] array = new byte[0];
        params.put(HexDecryptUtils.decrypt(array, 220), HexDecryptUtils.decrypt(array, 58));
        String systemName = Build.VERSION.RELEASE;
        params.put(Base64DecryptUtils.decrypt(array, 16), systemName);
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        params.put(Base64DecryptUtils.decrypt(array, 166), sdkInt);
        String connectionTypeKey = Base64DecryptUtils.decrypt(array, 149);
        String connectionType = NetworkUnit.getConnectionType(context);
        params.put(connectionTypeKey, connectionType);
        String sdkVersionKey = Base64DecryptUtils.decrypt(array, 244);
        // Sent as the fixed string "4771" whatever the device or installed plugin.
        int sdkVersion = 4771;
        String sdkVersionValue = String.valueOf(sdkVersion);
        params.put(sdkVersionKey, sdkVersionValue);
        PluginManager pluginManager = PluginManager.getInstance(context);
        // Captured once before the request, so the listener compares the reply against the plugin
        // installed at request time, not at reply time.
        final UpgradeInfo currentInfo = pluginManager.getInstalled();
        // With nothing installed the server is sent "0"; an installed versionCode of 12 is sent as
        // "12".
        long installedVersion = 0;
        if (currentInfo != null) {
            installedVersion = currentInfo.versionCode;
        }
        String content = String.valueOf(installedVersion);
        params.put(HexDecryptUtils.decrypt(array, 152), content);

        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast depends on the parser below returning a PluginInfo; any other
                // DataResponse type would throw ClassCastException here.
                PluginInfo info = (PluginInfo) response;

                // With installed version 12, a reply of 13 goes on to the checks below, while a
                // reply of 12 or lower only logs. When nothing is installed, any reply goes on.
                if ((currentInfo == null || currentInfo.versionCode < info.versionCode)) {
                    // The downloaded check comes before hasUpdate, so an offer whose url is
                    // already downloaded is only logged and the callback is skipped.
                    if (PluginManager.getInstance(context).isDownloaded(info.url)) {
                        byte[] bytes = new byte[0];
                        String message = HexDecryptUtils.decrypt(bytes, 205);
                        StringBuilder builder = new StringBuilder(message);
                        builder.append(info.url);
                        message = builder.toString();
                        LOG.d(Base64DecryptUtils.decrypt(bytes, 111), message);
                    } else if (info.hasUpdate) {
                        callback.onUpgrade(info);
                    } else {
                        byte[] bytes = new byte[0];
                        String tag = Base64DecryptUtils.decrypt(bytes, 108);
                        String message = Base64DecryptUtils.decrypt(bytes, 197);
                        LOG.d(tag, message);
                    }
                } else {
                    byte[] bytes = new byte[0];
                    String tag = Base64DecryptUtils.decrypt(bytes, 1);
                    String message = Base64DecryptUtils.decrypt(bytes, 101);
                    LOG.d(tag, message);
                }
            }

            @Override
            public void onDataLoadFailed(LoadFailure failure) {
                byte[] array = new byte[0];
                String tag = HexDecryptUtils.decrypt(array, 237);
                String message = Base64DecryptUtils.decrypt(array, 195);
                LOG.e(tag, message);
            }
        };

        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject object) {
                PluginInfo info = new PluginInfo();
                // A null body yields a PluginInfo with hasUpdate false and no url or version set,
                // which the listener then compares as-is.
                if (object == null) {
                    info.hasUpdate = false;
                } else {
                    byte[] bytes = new byte[0];
                    boolean hasUpdate = JsonParser.getBoolean(object, Base64DecryptUtils.decrypt(bytes, 136));
                    info.hasUpdate = hasUpdate;
                    String key = HexDecryptUtils.decrypt(bytes, 80);
                    String url = JsonParser.getString(object, key);
                    info.url = url;
                    key = Base64DecryptUtils.decrypt(bytes, 38);
                    int versionCode = JsonParser.getInt(object, key);
                    info.versionCode = versionCode;
                    key = HexDecryptUtils.decrypt(bytes, 72);
                    String packageName = JsonParser.getString(object, key);
                    info.packageName = packageName;
                    key = Base64DecryptUtils.decrypt(bytes, 94);
                    JsonParser.getLong(object, key);
                    key = Base64DecryptUtils.decrypt(bytes, 128);
                    String versionName = JsonParser.getString(object, key);
                    info.versionName = versionName;
                }
                return info;
            }
        };
        String url = HexDecryptUtils.decrypt(new byte[0], 41);
        // The parser's result for the reply is what onDataLoadSucceeded receives as its response.
        DataLoader.load(url, params, listener, parser);
    }
}

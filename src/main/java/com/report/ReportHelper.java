/*
 * Forwards report events unless a config entry equals a fixed value; with no config at all,
 * reporting always proceeds. reportEvent queues only the data on ReportUploader. reportEventSafely
 * passes both arguments to the native method when native reporting is enabled and prints any
 * Throwable instead of throwing.
 */
package com.report;

import app.config.request.ReportUploader;
import app.launch.SdkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ReportHelper {

    public static native void HALfMitcUyySh(int eventId,String data);

    public static void reportEvent(int eventId, String data) {
        // eventId is not used here; only the data string is queued.
        if (SdkManager.getInstance().getConfig()==null || !SdkManager.getInstance().getConfig().getValue(Base64DecryptUtils.decrypt(new byte[]{}, 141), "").equals(Base64DecryptUtils.decrypt(new byte[]{}, 121))) {
            ReportUploader.obtain().enqueue(data);
        }
    }

    public static void reportEventSafely(int eventId, String data) {
        try {
            if (SdkManager.getInstance().getConfig()==null || !SdkManager.getInstance().getConfig().getValue(HexDecryptUtils.decrypt(new byte[]{}, 245), "").equals(HexDecryptUtils.decrypt(new byte[]{}, 254))) {
                if (SdkManager.getInstance().isNativeEnabled()) {
                    HALfMitcUyySh(eventId,data);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

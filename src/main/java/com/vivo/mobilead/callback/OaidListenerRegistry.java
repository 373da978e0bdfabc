/*
 * Fetches the advertising id through DeviceInfoProvider on a new thread for each call. Both
 * callbacks therefore run on that worker thread, not on the caller's.
 */
package com.vivo.mobilead.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceinfo.DeviceInfoProvider;

/** Looks the advertising id up with the manufacturer's fetcher on a worker thread and answers the callback. */
public final class OaidListenerRegistry {

    public static void register(final Context context, final OaidCallback callback) {
        // A null context or callback makes the call a no-op with no callback at all.
        if (context == null || callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String oaid = new DeviceInfoProvider(context).getDeviceId();
                    // A null or empty id counts as a failure, as does any exception from the
                    // lookup.
                    if (TextUtils.isEmpty(oaid)) {
                        callback.onFailure(new IllegalStateException("no advertising id on this device"));
                    } else {
                        callback.onSuccess(oaid);
                    }
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        }).start();
    }
}

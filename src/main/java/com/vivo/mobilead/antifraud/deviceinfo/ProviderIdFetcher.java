/*
 * Asks a content provider for an identifier through a provider call and returns the string in the
 * returned Bundle, or an empty string. Above API 17 it calls through an acquired
 * ContentProviderClient, otherwise through ContentResolver.call directly. The string is read only
 * when the Bundle's status int is 0, and any exception keeps the empty default.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ProviderIdFetcher extends BaseIdFetcher {
    private final Context context;

    public ProviderIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String imei = "";

        Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 125));
        try {
            Bundle bundle = null;
            int apilevel = Build.VERSION.SDK_INT;
            if (apilevel > 17) {
                ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
                if (client != null) {
                    bundle = client.call(HexDecryptUtils.decrypt(new byte[]{}, 132), null, null);
                    // ContentProviderClient.close exists from API 24 (N); lower levels must use
                    // release instead.
                    if (apilevel >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(uri, Base64DecryptUtils.decrypt(new byte[]{}, 154), null, null);
            }

            // A null Bundle and a missing status key both become -1, so only an explicit 0 reads
            // the string; status 1 returns "".
            if ((bundle != null ? bundle.getInt(HexDecryptUtils.decrypt(new byte[]{}, 109), -1) : -1) == 0) {
                imei = bundle.getString(HexDecryptUtils.decrypt(new byte[]{}, 39));
            }
        } catch (Exception ignored) {
        }
        return imei;
    }


}

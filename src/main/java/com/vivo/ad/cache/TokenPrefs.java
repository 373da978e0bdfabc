/*
 * Wraps either the caller's SharedPreferences or the shared instance from PrefsHolder. It reads
 * and writes a cached token, a timestamp in milliseconds, and expire and refresh intervals in
 * seconds. TokenFetcher writes the token and intervals, and TokenProvider reads them to decide on
 * expiry or refresh. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

public class TokenPrefs {

    @NonNull
    private SharedPreferences prefs;

    private TokenPrefs(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Each call builds a new wrapper; a null prefs falls back to the single instance from
     * PrefsHolder.
     */
    public static TokenPrefs create(Context context, @Nullable SharedPreferences prefs) {
        if (prefs == null) {
            prefs = PrefsHolder.getPrefs(context);
        }

        return new TokenPrefs(prefs);
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public long getTimestamp() {
        // A missing timestamp reads as 0, so the computed age equals the current epoch time in
        // seconds, far beyond any interval.
        long defaultValue = 0;
        return getPrefs().getLong(HexDecryptUtils.decrypt(new byte[]{}, 6), defaultValue);
    }

    @Nullable
    public String getToken() {
        String defaultValue = null;
        return getPrefs().getString(Base64DecryptUtils.decrypt(new byte[]{}, 209), defaultValue);
    }

    /**
     * Both values go through one editor and one apply, so they are written together.
     */
    public void saveToken(String token, long ts) {
        getPrefs().edit()
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 197), token)
                .putLong(Base64DecryptUtils.decrypt(new byte[]{}, 201), ts)
                .apply();
    }

    public void saveTimestamp(long ts) {
        getPrefs().edit()
                .putLong(HexDecryptUtils.decrypt(new byte[]{}, 215), ts)
                .apply();
    }

    public long getExpireInterval() {
        // 28800 seconds is 8 hours, used until a positive value has been saved.
        long defaultValue = 28800;
        return getPrefs().getLong(HexDecryptUtils.decrypt(new byte[]{}, 151), defaultValue);
    }

    public long getRefreshInterval() {
        // 14400 seconds is 4 hours, half the default expiry.
        long defaultValue = 14400;
        return getPrefs().getLong(HexDecryptUtils.decrypt(new byte[]{}, 72), defaultValue);
    }

    public void saveTimes(long expire, long refresh) {
        // A non-positive value, such as the -1 that TokenFetcher uses for a missing field, leaves
        // that setting as it was. If both values are non-positive, no editor is opened.
        if (expire <= 0 && refresh <= 0) {
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        if (expire > 0) {
            editor.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 182), expire);
        }
        if (refresh > 0) {
            editor.putLong(HexDecryptUtils.decrypt(new byte[]{}, 50), refresh);
        }

        editor .apply();
    }
}

/*
 * Keeps string values in one private SharedPreferences store, opened from the AdManager context,
 * and shares it as a lazily created process-wide singleton. If no context exists when the instance
 * is first built, the store stays null for the life of the process: reads then return an empty
 * string, and writes and resets do nothing.
 */
package com.vivo.mobilead.cache3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdManager;

public class PreferenceCache {
    /**
     * Volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private static volatile PreferenceCache instance;
    private SharedPreferences preferences;

    /**
     * This runs once per process, so a null context at the first getInstance call is never
     * retried.
     */
    private PreferenceCache() {
        if(AdManager.getInstance().getContext()!= null){
            preferences = AdManager.getInstance().getContext().
                    getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 49), Context.MODE_PRIVATE);
        }
    }

    public static PreferenceCache getInstance() {
        if (instance == null) {
            synchronized (PreferenceCache.class) {
                if (instance == null) {
                    instance = new PreferenceCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        if (preferences == null) {
            return;
        }
        // commit writes synchronously and blocks the calling thread until the value is stored.
        preferences.edit().putString(key, value).commit();
    }

    public String get(String key) {
        if (preferences == null) {
            return "";
        }
        // The empty-string default means a missing key and a stored empty value look the same to
        // callers.
        return preferences.getString(key, "");
    }

    public void resetCache(){
        //容错处理null
        if(preferences == null){
            return;
        }

        String cachedValue = get(Base64DecryptUtils.decrypt(new byte[]{}, 196));
        // The write happens only when the looked-up value is non-empty, so an entry that is
        // missing or already empty causes no disk write.
        if(!TextUtils.isEmpty(cachedValue)){
            put(Base64DecryptUtils.decrypt(new byte[]{}, 134),"");
        }
    }

}

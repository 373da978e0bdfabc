/*
 * Wraps one process-wide disk cache behind a singleton. init builds the cache once, choosing an
 * external or internal cache directory from permissions and an SDK setting, and remove, getEntry,
 * clear, load and getString forward to it. The cache sits in a static field, so every CacheManager
 * reference sees the same one. Before init, the forwarding methods do nothing or return null,
 * getString returns an empty string, and the static getCache returns null.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.diskcache.CacheEntry;
import com.vivo.mobilead.diskcache.CacheListener;
import com.vivo.mobilead.diskcache.DiskCache;
import com.vivo.mobilead.util.SdkSettings;

import java.io.File;

public class CacheManager {
    private static boolean initialized = false;
    private static DiskCache cache;

    /**
     * Delegates to the holder class, whose instance is created the first time the holder class is
     * loaded.
     */
    public static CacheManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static DiskCache getCache(){
        if (!initialized){
            return null;
        }
        return cache;
    }

    public void remove(String url){
        if (cache != null){
            cache.remove(url);
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one cache; once the flag is set,
     * every later call does nothing, even with different sizes.
     */
    public synchronized void init(Context context, int cacheSize, int cacheCount) {
        if (!initialized) {
            initialized = true;
            context.getApplicationContext();
            cache = createCache(context, cacheSize, cacheCount);
        }
    }

    public CacheEntry getEntry(String url){
        if (cache != null) {
            return cache.getEntry(url);
        }
        return null;
    }

    public void clear(){
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * A cacheSize or cacheCount of zero or less is not passed on, so the builder keeps its own
     * value for that limit.
     */
    private static DiskCache createCache(Context context, int cacheSize, int cacheCount) {
        DiskCache.DiskCacheBuilder builder = new DiskCache.DiskCacheBuilder(context).setCacheDir(getCacheDir(context));

        if (cacheSize > 0) {
            builder.setCacheSize(cacheSize);
        }

        if (cacheCount > 0) {
            builder.setCacheCount((long) cacheCount);
        }

        return builder.build();
    }

    public void load(String url, CacheListener cacheListener){

        if (cache != null && cacheListener != null) {
            cache.load(url, cacheListener);
        }
    }

    /**
     * Returns an empty string rather than null when no cache exists.
     */
    public String getString(String path){
        String value = "";
        if (cache != null) {
            value = cache.getString(path, true);

        }
        return value;
    }

    /**
     * From Android M, the external directory needs both checked permissions granted; from R, that
     * result is replaced by whether the app is an external storage manager. External storage is
     * used only if that check passes and SdkSettings enables it, and any exception while building
     * the path falls back to the internal cache directory.
     */
    private static File getCacheDir(Context context) {
        boolean isExternalPermission = true;
        File file;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            isExternalPermission = (context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 172)) == PackageManager.PERMISSION_GRANTED)&&
            (context.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 129)) == PackageManager.PERMISSION_GRANTED);

        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            isExternalPermission = Environment.isExternalStorageManager();
        }
        boolean useExternal = isExternalPermission && SdkSettings.getInstance().isExternalCacheEnabled();
        try {
            if (useExternal) {
                file = new File(context.getExternalCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 12));
            } else {
                file = new File(context.getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 27));
            }
        } catch (Exception e) {
            file = new File(context.getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 18));
        }
        return file;
    }

    public static class SingletonHolder {
        private static final CacheManager instance = new CacheManager();

        public static CacheManager getInstance() {
            return instance;
        }

    }
}

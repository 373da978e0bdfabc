/*
 * Reads facts about the host app from PackageManager and caches them: package name, version code,
 * version name and manifest meta-data. Each is fetched once into a static field and reused. The
 * other helpers turn package names into shortened or emptied forms, giving "" when a name is blank
 * or is the app's own package.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.HttpDnsLogger;

public class PackageInfoUtils {

    /**
     * These static caches are filled on the first successful lookup and never cleared here, so the
     * values last for the life of the process.
     */
    private static String cachedPackageName;
    private static String cachedVersionName;
    private static String cachedVersionCode;
    private static Bundle cachedMetaData;
    private static final String placeholder = null;
    public static final String defaultString = null;

    public static String getPackageName(Context context) {
        // An empty cache is read again on each call, so a blank name from the context is retried.
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                // GET_META_DATA is needed for ApplicationInfo.metaData to be filled, which
                // getMetaData relies on.
                return pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 45), e);
            }
        }
        return null;
    }

    @Nullable
    public static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        }
        // A null result, from missing app info or missing meta-data, is not cached, so later calls
        // try the lookup again.
        if (cachedMetaData == null) {
            ApplicationInfo appInfo = getApplicationInfo(context);
            cachedMetaData = appInfo != null ? appInfo.metaData : null;
        }
        return cachedMetaData;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                return pm.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 1), e);
            }
        }
        return null;
    }

    public static String getVersionCode(Context context) {
        String versionCode;
        if (context == null) {
            // A null context returns a fixed decrypted string without touching the cache.
            return HexDecryptUtils.decrypt(new byte[]{}, 222);
        }
        if (cachedVersionCode == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // A missing PackageInfo is stored as "-1". That fallback is cached too, so the lookup
            // is never retried.
            versionCode = String.valueOf(packageInfo != null ? packageInfo.versionCode : -1);
            cachedVersionCode = versionCode;
        } else {
            versionCode = cachedVersionCode;
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName;
        if (context == null) {
            return HexDecryptUtils.decrypt(new byte[]{}, 126);
        }
        if (cachedVersionName == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // A null or empty versionName falls back to a fixed string, and that string is also
            // cached.
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                versionName = packageInfo.versionName;
            } else {
                versionName = Base64DecryptUtils.decrypt(new byte[]{}, 248);
            }
            cachedVersionName = versionName;
        } else {
            versionName = cachedVersionName;
        }
        return versionName;
    }

    // Keeps at most the last three segments of a package name (from the third segment on)
    private static String shortenPackageName(String fullName) {
        if (TextUtils.isEmpty(fullName)) {
            return "";
        }
        String[] parts = fullName.split(Base64DecryptUtils.decrypt(new byte[]{}, 136));
        int length = parts.length;
        // Only reached when the string consists solely of separators, which split turns into an
        // empty array.
        if (length <= 0) {
            return fullName;
        }
        if (length <= 3) {
            return parts[length - 1];
        }
        // Example: five parts a, b, c, d, e start at index 2 and give c, d, e. Four parts give the
        // last two. Seven parts start at index 4, leaving the last three.
        int startIndex = (length < 6) ? 2 : (length - 3);
        String result = "";
        for (int i = startIndex; i < length; i++) {
            result = result + parts[i];
            if (i != length - 1) {
                result = result + Base64DecryptUtils.decrypt(new byte[]{}, 21);
            }
        }
        return result;
    }

    /**
     * Without a context the own-package check is skipped and the name is always shortened.
     */
    public static String shortenForeignPackage(Context context, String packageName) {
        if (context == null) {
            return shortenPackageName(packageName);
        }
        if (TextUtils.isEmpty(packageName) || context.getPackageName().equals(packageName)) {
            return "";
        }
        return shortenPackageName(packageName);
    }

    public static String getOrDefaultPackage(Context context, String packageName) {
        // Uses the app's own package when the given name is null or empty.
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    public static String sanitizeName(Context context, String name) {
        String sanitized;
        // The app's own package name becomes empty, just like a blank name, before the pattern
        // replacement runs.
        if (TextUtils.isEmpty(name) || name.equals(context.getPackageName())) {
            sanitized = "";
        } else {
            sanitized = name;
        }
        return sanitized.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 213));
    }
}

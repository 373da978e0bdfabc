/*
 * Reads the app's version code and name from PackageManager, caches them in static fields, stores
 * them through PrefsHelper, and later compares the stored pair with the current one.
 * getVersionCode must run before versionName is read, because only it fills versionName.
 */
package version;

import app.ad.log.PrefsHelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class VersionInfo {
    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 167);
    }

    public static long versionCode = -1;
    public static String versionName = "";

    public static void reportVersion(Context context) {
        long latestVersionCode = getVersionCode(context);
        PrefsHelper.putLong2(Base64DecryptUtils.decrypt(new byte[]{}, 14),
                 "", latestVersionCode);
        String latestVersionName=versionName;
        PrefsHelper.putString2(HexDecryptUtils.decrypt(new byte[]{}, 80), "", latestVersionName);
    }

    /**
     * Returns true when either checked preference key is absent, e.g. before reportVersion has
     * ever run; otherwise a differing code or name counts as a change.
     */
    public static boolean isVersionChanged(Context context) {
        if (!PrefsHelper.contains(Base64DecryptUtils.decrypt(new byte[]{}, 89), "")
                || !PrefsHelper.contains(Base64DecryptUtils.decrypt(new byte[]{}, 66), "")) {
            return true;
        } else {
            long latestVersionCode = getVersionCode(context);
            long oldVersionCode = PrefsHelper.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 35), "",-1L);
            String oldVersionName = PrefsHelper.getString(HexDecryptUtils.decrypt(new byte[]{}, 80), "", "");
            return latestVersionCode!= oldVersionCode || !versionName.equals(oldVersionName);
        }
    }

    public static long getVersionCode(Context context) {
        // -1 marks the value as not loaded, so a failed lookup is retried on the next call; once
        // set, the process-wide cache is never refreshed.
        if (versionCode == -1) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

                // getLongVersionCode exists from API 28 (P); older devices fall back to the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                versionName=packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }
}

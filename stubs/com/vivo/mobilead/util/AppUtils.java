// Stand-in for the vendor ad service's app checks: a download counts as done when its APK file exists.
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.download.DownloadHelper;

import java.io.File;

public class AppUtils {

    public static boolean isDownloaded(Context context, String downloadUrl) {
        return context != null && new File(DownloadHelper.getApkPath(context, downloadUrl)).exists();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            return context != null && packageName != null && !packageName.isEmpty()
                    && context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}

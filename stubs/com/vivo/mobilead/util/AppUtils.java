// Stand-in for the vendor ad service's app checks: a download counts as done when its APK file exists.
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.download.DownloadHelper;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;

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

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** Opens the ad's landing page in a browser. */
    public static void openLandingPage(Context context, AdModel adModel, ClickInfo clickInfo) {
        if (context == null || adModel == null || TextUtils.isEmpty(adModel.getSmartH5Url())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getSmartH5Url()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /** No deep link is known to the stand-in service: it does not open (code 1). */
    public static OpenResult openDeepLink(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int sourceIndex) {
        return new OpenResult(false, 1, "no deep link");
    }

    public static void launchApp(Context context, String packageName, AdModel adModel, String posId, String adStyle, String sourceIndex) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

// Stand-in for the vendor ad service (not rebuilt): opens an ad's landing page or web end card in the browser and reads flag bits.
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * Only the context and the model's URL reach the browser intent in this stub. Every other argument
 * of the two open methods is ignored, and any failure to start the activity gives false.
 */
public class JumpUtil {
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getFlag(int flags, int bit) {
        return (flags >> bit) & 1;
    }

    public static boolean openLandingPage(Context context, AdModel model, boolean a, boolean b, BackUrlInfo backUrlInfo,
                                          String sourceAppend, int index, int scene, int adSourceType, boolean finished,
                                          String closeReason, int position, boolean afterVideo, int source) {
        return open(context, model == null || model.getDetailInfo() == null ? null : model.getDetailInfo().getDownloadUrl());
    }

    public static boolean openWebEndCard(Context context, AdModel model, boolean a, boolean b, BackUrlInfo backUrlInfo,
                                         String sourceAppend, int index, int scene, int adSourceType, boolean finished,
                                         String closeReason, int position, boolean afterVideo) {
        return open(context, model == null ? null : model.getEndCardUrl());
    }

    private static boolean open(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

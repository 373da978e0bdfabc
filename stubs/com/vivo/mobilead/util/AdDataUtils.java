// Stand-in for the vendor ad service's ad-data checks: a material is valid when it has a title.
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;

public class AdDataUtils {

    public static boolean isValidMaterial(AdMaterial material) {
        return material != null && !TextUtils.isEmpty(material.getTitle());
    }

    public static boolean hasValidMaterial(AdMaterial material) {
        return isValidMaterial(material);
    }

    /**
     * Which text an ad text view shows: 1 the app's title for an app ad that is not installed, 2 the button
     * text for an installed app, 3 the description otherwise.
     */
    public static int getTextType(Context context, AdModel adModel) {
        if (adModel.isAppAd()) {
            String pkg = adModel.getPackageInfo() == null ? null : adModel.getPackageInfo().getPackageName();
            return AppUtils.isAppInstalled(context, pkg) ? 2 : 1;
        }
        return 3;
    }

    public static String getIconUrl(AdModel adModel) {
        return adModel.getDetail() == null ? null : adModel.getDetail().getIconUrl();
    }

    public static String getTitle(AdModel adModel) {
        if (adModel.getDetail() != null && !TextUtils.isEmpty(adModel.getDetail().getTitle())) {
            return adModel.getDetail().getTitle();
        }
        return adModel.getMaterial() == null ? null : adModel.getMaterial().getTitle();
    }

    /** The button text: open an installed app, download one that is not, else view the ad. */
    public static String getActionText(Context context, AdModel adModel) {
        if (adModel.isAppAd()) {
            String pkg = adModel.getPackageInfo() == null ? null : adModel.getPackageInfo().getPackageName();
            return AppUtils.isAppInstalled(context, pkg) ? "Open" : "Download";
        }
        return "View";
    }

    /** 1 when the ad's app is installed, else 0. */
    public static int getAppStatus(Context context, AdModel adModel) {
        String pkg = adModel.getPackageInfo() == null ? null : adModel.getPackageInfo().getPackageName();
        return AppUtils.isAppInstalled(context, pkg) ? 1 : 0;
    }

    public static String getButtonText(Context context, AdModel adModel) {
        return getActionText(context, adModel);
    }
}

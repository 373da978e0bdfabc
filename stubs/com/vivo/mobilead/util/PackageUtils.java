// Stand-in for the vendor ad service's package check: whether the ad's app is installed.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager;

public class PackageUtils {

    public static boolean isAppInstalled(AdModel adModel) {
        return adModel != null && adModel.getPackageInfo() != null
                && AppUtils.isAppInstalled(AdManager.getInstance().getContext(), adModel.getPackageInfo().getPackageName());
    }
}

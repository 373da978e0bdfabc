// Stand-in for the vendor ad service's ad-style rules: which parts of an ad's layout a plain ad shows.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;

public class AdStyleUtil {

    /** The feedback tags beside the dialog: the service turns them on per ad; a plain ad has none. */
    public static boolean shouldShowTags(AdModel adModel) {
        return false;
    }

    /** An app ad with its details (size, developer) is laid out in the app-info style. */
    public static boolean isAppInfoStyle(AdModel adModel) {
        if (adModel == null || !adModel.isAppAd()) {
            return false;
        }
        AdDetailInfo detail = adModel.getDetailInfo();
        return detail != null && detail.getSize() > 0 && detail.getSummary() != null;
    }

    public static int getRenderStyle(AdModel adModel) {
        return adModel == null ? 0 : adModel.getAdStyle();
    }
}

// Stand-in for the vendor ad service's ad helpers: whether the ad's image takes clicks.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

public class AdUtils {

    /** The whole creative is clickable unless the ad is a web ad that only its button opens. */
    public static boolean isMediaClickable(AdModel adModel) {
        return adModel != null && !adModel.isWebAd();
    }
}

// Stand-in for the vendor ad service's ad image helper: the ad's icon is its app's icon, else its material's.
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;

public class AdImageUtil {

    public static String getIconUrl(AdModel adModel) {
        AdDetailInfo detail = adModel.getDetailInfo();
        if (detail != null && !TextUtils.isEmpty(detail.getIconUrl())) {
            return detail.getIconUrl();
        }
        AdMaterial material = adModel.getMaterial();
        return material == null ? null : material.getIconUrl();
    }
}

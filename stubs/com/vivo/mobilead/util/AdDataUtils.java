// Stand-in for the vendor ad service's ad-data checks: a material is valid when it has a title.
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdMaterial;

public class AdDataUtils {

    public static boolean isValidMaterial(AdMaterial material) {
        return material != null && !TextUtils.isEmpty(material.getTitle());
    }
}

// Stand-in for the vendor ad service (not rebuilt): whether an ad must show its app's details.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

public class ComplianceUtil {
    public static boolean shouldShowAppInfo(AdModel model) {
        return model != null && model.isAppAd();
    }
}

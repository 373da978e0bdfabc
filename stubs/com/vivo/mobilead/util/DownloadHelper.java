// Stand-in for the vendor ad service's download starter: no app store or download service here, so a
// download click opens the ad's landing page; no stream download.
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;

public class DownloadHelper {

    public static int startDownload(Context context, AdModel adModel, ClickInfo clickInfo) {
        AppUtils.openLandingPage(context, adModel, clickInfo);
        return 2;
    }

    public static boolean isStreamDownload(AdModel adModel) {
        return false;
    }

    public static int startStreamDownload(Context context, AdModel adModel, int from, ClickInfo clickInfo) {
        return startDownload(context, adModel, clickInfo);
    }

    public static boolean isAutoDownloadButton(AdModel adModel) {
        return adModel != null && adModel.getDetailInfo() != null && adModel.getDetailInfo().getDownloadType() == 1;
    }

    public static boolean isAutoDownloadDialog(AdModel adModel) {
        return isAutoDownloadButton(adModel);
    }
}

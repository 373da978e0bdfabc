// Stand-in for the vendor ad service (not rebuilt): handles a click on an ad: a callback may take it over, else the landing page opens.
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;

public class ClickHandler {
    public interface Callback {
        void onOpened(AdModel model);

        boolean shouldIntercept(AdModel model);
    }

    private static int nextClickId;

    public static int handleClick(Context context, AdModel model, ClickInfo clickInfo) {
        return handleClickWithCallback(context, model, clickInfo, null);
    }

    public static int handleClickWithCallback(Context context, AdModel model, ClickInfo clickInfo, Callback callback) {
        if (callback != null && callback.shouldIntercept(model)) {
            return ++nextClickId;
        }
        if (JumpUtil.openLandingPage(context, model, false, false, null, null, -1, 1, 0, false, "", -1, false, 1)
                && callback != null) {
            callback.onOpened(model);
        }
        return ++nextClickId;
    }
}

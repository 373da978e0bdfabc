// Stand-in for the vendor ad service's screen-info cache: the display's size in pixels.
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.ScreenInfo;

public class ScreenInfoManager {
    private static final ScreenInfoManager INSTANCE = new ScreenInfoManager();

    public static ScreenInfoManager getInstance() {
        return INSTANCE;
    }

    public ScreenInfo getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenInfo(metrics.widthPixels, metrics.heightPixels);
    }
}

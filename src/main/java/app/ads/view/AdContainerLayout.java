/*
 * A FrameLayout that logs each attach to a window and reports at info level when hardware
 * acceleration is off for the view.
 */
package app.ads.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;

import app.ad.log.LogUtils;

/**
 * 广告容器布局
 */
public final class AdContainerLayout extends FrameLayout {

    public AdContainerLayout(Context context){
        super(context);
    }

    @SuppressLint("NewApi")
    @Override
    public void onAttachedToWindow(){
        LogUtils.logDebug("AdContainerLayout", "onAttachedToWindow");
        super.onAttachedToWindow();
        // isHardwareAccelerated exists only from API level 11, so older devices skip the check;
        // the NewApi suppression covers that call.
        if(Build.VERSION.SDK_INT >= 11){
            if(!isHardwareAccelerated()){
                LogUtils.logInfo("AdContainerLayout", "硬件加速未开启");
            }
        }
    }
}

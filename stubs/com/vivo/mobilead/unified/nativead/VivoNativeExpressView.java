// Stand-in for the ad SDK's express ad view (com.vivo.mobilead.unified.nativead.VivoNativeExpressView): a plain
// frame that holds the ad's rendered view and hands the video events to the media listener the app sets.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {
    protected MediaListener mediaListener;

    public VivoNativeExpressView(Context context, View content, IBidding bidding) {
        super(context);
        if (content != null) {
            addView(content);
        }
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    public void destroy() {
        removeAllViews();
    }
}

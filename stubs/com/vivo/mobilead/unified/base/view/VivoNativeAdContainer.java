// Stand-in for the ad SDK's native ad container (com.vivo.mobilead.unified.base.view.VivoNativeAdContainer):
// the frame an app wraps its native ad view in before registering it.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

public class VivoNativeAdContainer extends FrameLayout {
    public VivoNativeAdContainer(Context context) {
        super(context);
    }
}

package com.vivo.mobilead.unified.base.view.overlay;

import android.webkit.JavascriptInterface;

/**
 * Tells the overlay's page whether it is being preloaded (1) or shown (0).
 */
public class PreloadController {
    private volatile int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @JavascriptInterface
    public int getFlag() {
        return flag;
    }
}

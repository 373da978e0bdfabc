// Stand-in for the vendor ad service's ad content view: a plain frame whose playing content can be paused.
package com.vivo.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AdContentView extends FrameLayout {
    private boolean paused;

    public AdContentView(Context context) {
        super(context);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}

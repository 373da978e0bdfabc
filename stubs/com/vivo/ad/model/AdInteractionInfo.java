// Stand-in for the vendor ad service's interaction widget of an ad (on its button or its close icon): whether it
// shows, and its size in dp (0 = the caller's default); a plain bean.
package com.vivo.ad.model;

import android.content.Context;

public class AdInteractionInfo {
    private boolean visible;
    private int widthDp;
    private int heightDp;

    public AdInteractionInfo(boolean visible, int widthDp, int heightDp) {
        this.visible = visible;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getWidth(Context context, int defaultDp) {
        return toPx(context, widthDp > 0 ? widthDp : defaultDp);
    }

    public int getHeight(Context context, int defaultDp) {
        return toPx(context, heightDp > 0 ? heightDp : defaultDp);
    }

    private static int toPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

// Stand-in for the vendor ad service (not rebuilt): where an ad dialog's button was touched.
package com.vivo.mobilead.unified.base.view.dialog.params;

public class ActionParams {
    private final int x;
    private final int y;

    public ActionParams(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}

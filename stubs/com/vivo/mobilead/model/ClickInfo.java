// Stand-in for the vendor ad service's click record: where an ad was clicked (raw and local coordinates),
// from which source, and the clicked view and area.
package com.vivo.mobilead.model;

import android.view.View;

public class ClickInfo {
    public int rawX = -999;
    public int rawY = -999;
    public int x = -999;
    public int y = -999;
    public boolean userClick;
    public int clickType;
    public View view;

    public static ClickInfo create(int rawX, int rawY, int x, int y, boolean userClick, int clickType) {
        ClickInfo info = new ClickInfo();
        info.rawX = rawX;
        info.rawY = rawY;
        info.x = x;
        info.y = y;
        info.userClick = userClick;
        info.clickType = clickType;
        return info;
    }

    public ClickInfo withView(View view) {
        this.view = view;
        return this;
    }
}

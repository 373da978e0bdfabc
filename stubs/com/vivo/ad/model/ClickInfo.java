// Stand-in for the vendor ad service's click geometry of an ad: where it was clicked and the clicked area.
package com.vivo.ad.model;

public class ClickInfo {
    private int x = -999;
    private int y = -999;
    private int width;
    private int height;

    public ClickInfo() {
    }

    public ClickInfo(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean isValid() {
        return x != -999 && y != -999;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

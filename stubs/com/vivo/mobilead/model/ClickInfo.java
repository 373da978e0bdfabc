// Stand-in for the vendor ad service's click record: where an ad was clicked (raw and local coordinates),
// how (user click, click mode, source, scene, button, area) and on which view; a plain bean with a fluent
// builder.
package com.vivo.mobilead.model;

import com.vivo.mobilead.model.constant.ClickSource;
import android.view.View;

public class ClickInfo {
    public int rawX = -999;
    public int rawY = -999;
    public int x = -999;
    public int y = -999;
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public boolean userClick;
    public int clickType;
    public int clickAreaType;
    public int clickArea;
    public int clickMode;
    public int clickScene;
    public int buttonType;
    public int clickSource;
    public int clickResult;
    public int index = -1;
    public int area;
    public boolean handlerJump;
    public double primaryMetric;
    public double secondaryMetric;
    public boolean autoDownload;
    public boolean installed;
    public int downloadStatus;
    public int adStyle;
    public int sourceIndex;
    public String posId;
    public String sourceAppend;
    public View view;
    public String adToken;
    public BackUrlInfo backUrlInfo;
    public int privacyClickState;
    public int scene;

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

    public ClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public ClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public ClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public ClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    public ClickInfo setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public ClickInfo setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public ClickInfo setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public ClickInfo setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    public ClickInfo setView(View view) {
        this.view = view;
        return this;
    }

    public ClickInfo setArea(int area) {
        this.area = area;
        return this;
    }

    public ClickInfo setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public ClickInfo setPrimaryMetric(double primaryMetric) {
        this.primaryMetric = primaryMetric;
        return this;
    }

    public ClickInfo setSecondaryMetric(double secondaryMetric) {
        this.secondaryMetric = secondaryMetric;
        return this;
    }

    public ClickInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public ClickInfo setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public ClickInfo setClickArea(int clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public ClickInfo setClickScene(int clickScene) {
        this.clickScene = clickScene;
        return this;
    }

    public ClickInfo setButtonType(int buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    public ClickInfo setClickSource(int clickSource) {
        this.clickSource = clickSource;
        return this;
    }

    public ClickInfo setClickResult(int clickResult) {
        this.clickResult = clickResult;
        return this;
    }

    public ClickInfo setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public ClickInfo setInstalled(boolean installed) {
        this.installed = installed;
        return this;
    }

    public ClickInfo setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
        return this;
    }

    public ClickInfo setAdStyle(int adStyle) {
        this.adStyle = adStyle;
        return this;
    }

    public ClickInfo setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
        return this;
    }

    public ClickInfo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public ClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }
    /** The local (view) coordinates are the click's x and y. */
    public ClickInfo setLocalX(int localX) {
        return setX(localX);
    }

    public ClickInfo setLocalY(int localY) {
        return setY(localY);
    }

    /** Whether the user clicked (the same flag as create's). */
    public ClickInfo setCustomFlag(boolean userClick) {
        this.userClick = userClick;
        return this;
    }

    /** The click source kind (the same value as create's last argument). */
    public ClickInfo setSourceType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public ClickInfo setUserClick(boolean userClick) {
        this.userClick = userClick;
        return this;
    }

    public ClickInfo setAdToken(String adToken) {
        this.adToken = adToken;
        return this;
    }

    public ClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public ClickInfo setPrivacyClickState(int privacyClickState) {
        this.privacyClickState = privacyClickState;
        return this;
    }

    public ClickInfo setScene(int scene) {
        this.scene = scene;
        return this;
    }

    private boolean autoClick;

    public ClickInfo setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public String adKey;
    public double offsetX;
    public double offsetY;
    public int adScene;
    public int adSourceType;
    public boolean buttonClick;
    public int areaX;
    public int areaY;

    public ClickInfo setAdKey(String adKey) {
        this.adKey = adKey;
        return this;
    }

    public ClickInfo setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public ClickInfo setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public ClickInfo setAdScene(int adScene) {
        this.adScene = adScene;
        return this;
    }

    public ClickInfo setAdSourceType(int adSourceType) {
        this.adSourceType = adSourceType;
        return this;
    }

    public ClickInfo setButtonClick(boolean buttonClick) {
        this.buttonClick = buttonClick;
        return this;
    }

    public ClickInfo setClickSource(ClickSource clickSource) {
        this.clickSource = clickSource.ordinal();
        return this;
    }
}

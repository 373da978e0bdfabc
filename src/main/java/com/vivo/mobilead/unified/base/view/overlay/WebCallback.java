package com.vivo.mobilead.unified.base.view.overlay;

/**
 * Receives what happens in an ad's web overlay: the one-second tick while it shows, a download click from the
 * page, the page finished, and a load error.
 */
public interface WebCallback {
    void onTick();

    void onDownloadClick(int result, boolean installed, int sourceType);

    void onPageFinished(String url);

    void onError();
}

package com.vivo.mobilead.unified.base.view.appinfo;

/**
 * What an interactive ad page may call: download the app, ask whether it is in view, report an event.
 */
public interface AdJsInterface {
    void downloadApp();

    Boolean isViewable();

    void reportAdEvent(String eventType, String data);
}

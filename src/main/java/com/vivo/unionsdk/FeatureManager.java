/*
 * Tracks pause, foreground and connection flags that callers flip through its methods. It starts
 * unpaused, in the foreground and not connected, and only the pause flag can be read back.
 */
package com.vivo.unionsdk;

import android.content.Context;

/**
 * 前后台与连接状态：应用进入后台时暂停，回到前台恢复
 */
public class FeatureManager {
    private final Context context;
    private final int appType;
    private boolean paused;
    /**
     * Starts true, so the app counts as being in the foreground when this object is created.
     */
    private boolean foreground = true;
    private boolean connected;

    public FeatureManager(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    public void onConnected() {
        connected = true;
    }
}

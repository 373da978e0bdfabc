// Stand-in for the vendor ad service's download switch: it follows the app's foreground state; automatic
// installs stay off.
package com.vivo.mobilead.manager;

public class DownloadSwitchManager {
    private static final DownloadSwitchManager INSTANCE = new DownloadSwitchManager();
    private volatile boolean foreground;

    public static DownloadSwitchManager getInstance() {
        return INSTANCE;
    }

    public void onAppResumed() {
    }

    public void onAppPaused() {
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isEnabled() {
        return false;
    }
}

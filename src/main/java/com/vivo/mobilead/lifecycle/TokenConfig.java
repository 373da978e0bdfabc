package com.vivo.mobilead.lifecycle;

/**
 * A package the tracker waits for: its name, when it was added and whether it has been installed.
 */
public class TokenConfig {
    private String packageName;
    private long createTime;
    private boolean installed;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}

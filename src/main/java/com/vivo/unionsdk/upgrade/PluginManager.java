/*
 * Keeps one process-wide record of the last registered plugin and a set of every URL registered so
 * far. register replaces the record and adds its URL. getInstalled and getUpgradeInfo both return
 * that same record, which is null until the first register. Every method locks the single
 * instance.
 */
package com.vivo.unionsdk.upgrade;

import android.content.Context;
import java.util.HashSet;
import java.util.Set;

/**
 * 已安装的插件。插件从不提供（不升级），没有登记过的插件时 getUpgradeInfo 为空
 */
public class PluginManager {
    private static PluginManager sInstance;
    private UpgradeInfo installed;
    /**
     * Only grows, so a URL from an earlier register still counts as downloaded after a later
     * register replaces the record.
     */
    private final Set<String> downloadedUrls = new HashSet<>();

    public static synchronized PluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginManager();
        }
        return sInstance;
    }

    public synchronized void register(UpgradeInfo info) {
        installed = info;
        if (info.url != null) {
            downloadedUrls.add(info.url);
        }
    }

    public synchronized UpgradeInfo getInstalled() {
        return installed;
    }

    /** 可加载的插件：已登记的那个 */
    public synchronized UpgradeInfo getUpgradeInfo() {
        return installed;
    }

    public synchronized boolean isDownloaded(String url) {
        return url != null && downloadedUrls.contains(url);
    }
}

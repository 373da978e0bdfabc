/*
 * On a connectivity change, refreshes the stored network name through NetworkStateUtils and passes
 * the refresh option from the manager's options; missing options count as disabled.
 */
package com.vivo.httpdns.service;

import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.config.NetworkStateUtils;
import com.vivo.httpdns.network.NetworkChangeListener;

/**
 * 网络变化时刷新网络名（缓存 key 的一部分）
 */
public class NetworkListener implements NetworkChangeListener {

    private final HttpDnsManager manager;

    public NetworkListener(HttpDnsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNetworkChanged() {
        ConfigOptions options = HttpDnsManager.getOptions(manager);
        NetworkStateUtils.refreshNetworkName(HttpDnsManager.getContext(manager), options != null && options.isRefreshNetwork());
    }
}

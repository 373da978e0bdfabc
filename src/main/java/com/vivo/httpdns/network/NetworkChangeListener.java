/*
 * Callback with no arguments for connectivity changes; an implementer reads the new network state
 * itself.
 */
package com.vivo.httpdns.network;

/**
 * 网络变化监听
 */
public interface NetworkChangeListener {

    void onNetworkChanged();
}

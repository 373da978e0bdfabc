/*
 * Registers a network change watch that refreshes NetworkStateUtils and then notifies the caller's
 * NetworkChangeListener. On API 23 and later it uses a ConnectivityManager.NetworkCallback; below
 * that it uses a BroadcastReceiver. The matching field acts as a guard: once it is set, later
 * calls skip registration and return false, even if the first registration threw. State is also
 * refreshed once at registration, so readers see current values before the first event arrives.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.NetworkStateUtils;
import com.vivo.httpdns.log.HttpDnsLogger;

/**
 * 网络变化监听器
 *
 */
public class NetworkMonitor {
    private static final String TAG = null;

    public Context context;
    /**
     * Set on the first call on API 23 and later and never cleared here; while it is non-null,
     * later calls do nothing and return false.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver receiver;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    /**
     * 开始监听
     *
     * @return 是否注册成功
     */
    public boolean listenNetworkChanges(final NetworkChangeListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (networkCallback == null) {
                try {
                    // onAvailable and onLost both refresh state before notifying, so the listener
                    // reads values that already reflect the change.
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            NetworkStateUtils.refreshState(context);
                            listener.onNetworkChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            NetworkStateUtils.refreshState(context);
                            listener.onNetworkChanged();
                        }
                    };
                    // Refreshes before registering, so the state is current even if no callback
                    // fires for a while.
                    NetworkStateUtils.refreshState(context);
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 95));
                    // From API 24 only the system default network is tracked. On API 23 a
                    // NetworkRequest built with no added criteria is used, so callbacks may also
                    // come for networks other than the default.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        connectivityManager.registerDefaultNetworkCallback(networkCallback);
                    } else {
                        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
                    }
                    return true;
                } catch (Throwable e) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 6), e);
                    }
                    // On failure markOther updates the shared state, and the method falls through
                    // to return false.
                    NetworkStateUtils.markOther();
                }
            }
        } else {
            if (receiver == null) {
                try {
                    // Refreshes with the Context passed to onReceive, not the stored field.
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            NetworkStateUtils.refreshState(context);
                            listener.onNetworkChanged();
                        }
                    };
                    NetworkStateUtils.refreshState(context);
                    context.registerReceiver(receiver, new IntentFilter(Base64DecryptUtils.decrypt(new byte[]{}, 165)));
                    return true;
                } catch (Throwable e) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 204), e);
                    }
                }
            }
        }
        // Reached when the guard field was already set or registration threw.
        return false;
    }
}

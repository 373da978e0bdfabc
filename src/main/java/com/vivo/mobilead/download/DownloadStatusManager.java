/*
 * Keeps one package-added receiver per download URL in a shared map. Registering again for a URL
 * first unregisters the old receiver, and refresh re-registers the same one. Removal ignores
 * receivers that are no longer registered.
 */
package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.manager.AdManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells the download controllers when a package has been installed: one receiver of the system's
 * package-added broadcast per download URL.
 */
public class DownloadStatusManager {
    private static final DownloadStatusManager INSTANCE = new DownloadStatusManager();
    private final Map<String, Receiver> receivers = new ConcurrentHashMap<>();

    public static DownloadStatusManager getInstance() {
        return INSTANCE;
    }

    public static abstract class Receiver extends BroadcastReceiver {
    }

    public void registerReceiver(String url, Receiver receiver) {
        Context context = AdManager.getInstance().getContext();
        if (url == null || receiver == null || context == null) {
            return;
        }
        // Unregisters any earlier receiver for this URL, so that the URL does not end up with two.
        removeListener(url);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI; without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package");
        // From API 33 the overload that takes an export flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        receivers.put(url, receiver);
    }

    /**
     * Re-registers the URL's receiver, so that it hears the next install.
     */
    public void refresh(String url) {
        Receiver receiver = url == null ? null : receivers.get(url);
        if (receiver != null) {
            // registerReceiver unregisters and drops this same receiver first, then registers it
            // again and stores it.
            registerReceiver(url, receiver);
        }
    }

    public void removeListener(String url) {
        Receiver receiver = url == null ? null : receivers.remove(url);
        Context context = AdManager.getInstance().getContext();
        if (receiver != null && context != null) {
            try {
                // The IllegalArgumentException thrown for an unregistered receiver is ignored.
                // With no context, the entry leaves the map but stays registered.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public void clearReceivers() {
        // The concurrent map allows keys to be removed while its key set is being iterated.
        for (String url : receivers.keySet()) {
            removeListener(url);
        }
    }
}

/*
 * Entry point for the anti-fraud code. init stores the application context in ContextHolder, keeps
 * the option object in a static field, and initializes DeviceIdCollector with the app id and key.
 * VivoOption carries the keys, a set of disabled items, two toggles and the request server
 * setting, which it reads from a system property. The server id callback is a static slot that is
 * set and read through the accessors.
 */
package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdCollector;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Start of the anti-fraud parts: the options they read and the callback of the server id request. */
public final class VivoAntiFraud {
    /** The id server's address is hidden; this setting points the request at a server on this machine. */
    public static final String SERVER_PROPERTY = "antifraud.server";

    /**
     * Volatile, so a thread reading it sees the latest option object assigned.
     */
    public static volatile VivoOption option;
    private static volatile IDeviceIdCallback serverIdCallback;

    /**
     * Synchronized so concurrent init calls do not interleave the context, option and collector
     * setup.
     */
    public static synchronized void init(Context context, VivoOption vivoOption) {
        ContextHolder.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        option = vivoOption;
        // vivoOption must be non-null, since getAppId is called on it.
        DeviceIdCollector.getInstance().init(vivoOption.getAppId(), vivoOption.getAppKey());
    }

    public static IDeviceIdCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public static void setServerIdCallback(IDeviceIdCallback callback) {
        serverIdCallback = callback;
    }

    public interface IDeviceIdCallback {
        void onSuccess(String id);

        void onError(int code);
    }

    public static class VivoOption {
        private final String appKey;
        private final String appId;
        /**
         * Returned as the live set, so changes made by a caller stay in the option.
         */
        private final Set<String> disabledItems = new HashSet<>();
        private boolean alternateIdEnabled;
        /**
         * Requests are on by default, while the alternate id starts off.
         */
        private boolean requestEnabled = true;

        public VivoOption(String appKey, String appId) {
            this.appKey = appKey;
            this.appId = appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppId() {
            return appId;
        }

        public Set<String> getDisabledItems() {
            return disabledItems;
        }

        public boolean isAlternateIdEnabled() {
            return alternateIdEnabled;
        }

        public VivoOption setAlternateIdEnabled(boolean enabled) {
            alternateIdEnabled = enabled;
            return this;
        }

        public boolean isRequestEnabled() {
            return requestEnabled;
        }

        public VivoOption setRequestEnabled(boolean enabled) {
            requestEnabled = enabled;
            return this;
        }

        // The id server's address
        public String getRequestOption() {
            // Looked up on every call, so a later change to the property changes the result.
            return System.getProperty(SERVER_PROPERTY, "");
        }

        // Extra request headers
        public Map<String, String> getRequestExtra() {
            // Immutable empty map, so callers cannot add headers to it.
            return Collections.emptyMap();
        }
    }
}

/*
 * Immutable pair of settings read back from preferences, a request ceiling and an on/off switch,
 * built by ConfigManager and fixed once constructed.
 */
package com.vivo.mobilead.antifraud.context;

/** Request settings the id server hands back. */
public final class ConfigInfo {
    private final int maxRequests;
    private final boolean enabled;

    public ConfigInfo(int maxRequests, boolean enabled) {
        this.maxRequests = maxRequests;
        this.enabled = enabled;
    }

    public int getMaxRequests() {
        return maxRequests;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

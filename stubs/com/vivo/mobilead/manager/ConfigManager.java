// Stand-in for the vendor ad service's remote configuration: no configuration is fetched, every value is
// its default.
package com.vivo.mobilead.manager;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    /** 1 when requests go through HTTP-DNS; the service switches it off. */
    public int getHttpDnsSwitch() {
        return 0;
    }

    public String getAppKey() {
        return AdManager.getInstance().getAppId();
    }
}

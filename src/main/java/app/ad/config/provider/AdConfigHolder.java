/*
 * Holds one AppConfig for the whole process, created when the class loads; getConfig returns that
 * same object whatever flavor is passed.
 */
package app.ad.config.provider;

import app.ad.config.provider.impl.AppConfig;

public class AdConfigHolder {


    public static final AdConfigHolder instance = new AdConfigHolder();

    public static AdConfigHolder getInstance() {
        return instance;
    }

    public final AppConfig appConfig;

    public AdConfigHolder() {
        appConfig = new AppConfig();
    }


    public BaseAction getConfig(int flavor) {
        return appConfig;
    }

}

package com.vivo.mobilead.provider;

import android.content.Context;

/** The vendor's ids, read through DataProvider; null when the provider may not be used. */
public class DeviceInfoReader {

    public static String getOaid(Context context) {
        DataProvider provider = DataProvider.initialize(context);
        return provider == null ? null : provider.loadFirstId();
    }

    public static String getVaid(Context context) {
        DataProvider provider = DataProvider.initialize(context);
        return provider == null ? null : provider.loadSecondId();
    }

    public static String getBrand(Context context) {
        DataProvider provider = DataProvider.initialize(context);
        return provider == null ? null : provider.loadFourthId();
    }
}

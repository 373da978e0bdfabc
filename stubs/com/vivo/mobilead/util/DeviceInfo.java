// Stand-in for the vendor ad service's request device info.
package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.AdManager;

public class DeviceInfo {

    public static String getChannel(int channel) {
        return String.valueOf(channel);
    }

    public static int getNetworkType() {
        return AdCheckUtil.getNetworkType(AdManager.getInstance().getContext());
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}

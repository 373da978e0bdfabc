// Stand-in for the vendor ad service's SDK state: the SDK is ready once it was initialised (AdManager.init).
package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.AdManager;

public class SdkStatusUtils {

    public static boolean isReady() {
        return AdManager.getInstance().getContext() != null;
    }
}

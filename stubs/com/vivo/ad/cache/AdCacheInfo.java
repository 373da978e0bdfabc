// Stand-in for the vendor ad service's cached-ads summary sent with ad requests: the service keeps no ad
// cache here, so it is empty.
package com.vivo.ad.cache;

import android.content.Context;

public class AdCacheInfo {

    public static String getInfo(Context context) {
        return "";
    }
}

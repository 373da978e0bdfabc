// Stand-in for the vendor ad service's environment checks: nothing is blocked; the network type is read
// from the system (0 none, 1 connected).
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdCheckUtil {

    public static boolean isBlocked(Context context) {
        return false;
    }

    public static int check(Context context) {
        return 0;
    }

    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    public static boolean hasEndCardPage(AdModel model) {
        return model != null && model.getEndCardUrl() != null && !model.getEndCardUrl().isEmpty();
    }
}

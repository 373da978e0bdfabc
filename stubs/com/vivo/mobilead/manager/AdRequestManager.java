// Stand-in for the vendor ad service's request manager: appends parameters, logs exceptions, and loads no
// configuration.
package com.vivo.mobilead.manager;

import android.net.Uri;

import com.vivo.mobilead.util.LogUtil;

public class AdRequestManager {
    private static final AdRequestManager INSTANCE = new AdRequestManager();

    public static AdRequestManager getInstance() {
        return INSTANCE;
    }

    public static String appendParam(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    public void reportException(Throwable t, boolean encrypt, String first, String second, String third) {
        LogUtil.w("AdRequestManager", "request exception: " + t);
    }

    public void onNetworkAvailable() {
    }

    public void loadConfig() {
    }
}

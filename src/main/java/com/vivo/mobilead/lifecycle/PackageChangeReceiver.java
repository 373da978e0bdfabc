/*
 * Passes the package name from each broadcast whose action matches, which is the scheme-specific
 * part of the intent's data URI, to ActivityTracker.onPackageAdded. Broadcasts with no data are
 * ignored.
 */
package com.vivo.mobilead.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class PackageChangeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        //包过滤
        if (intent.getAction() != null && (intent.getAction().equals(Base64DecryptUtils.decrypt(new byte[]{}, 115)))) {
            if (intent.getData() != null) {
                ActivityTracker.getInstance().onPackageAdded(intent.getData().getSchemeSpecificPart());
            }
        }
    }
}

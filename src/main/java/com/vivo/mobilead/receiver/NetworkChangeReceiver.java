/*
 * Responds to connectivity broadcasts. The first broadcast that finds a nonzero network type calls
 * onNetworkAvailable and then loadConfig on AdRequestManager. After that, the instance ignores
 * every later broadcast.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdRequestManager;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.LogUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * This flag is per instance, not static, so a newly registered receiver acts once again.
     */
    private boolean handled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 51));
        if (handled) {
            LogUtil.warn(Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 42));
            return;
        }
        // Type 0 leaves handled false, so a later broadcast can still trigger the calls.
        if (AdCheckUtil.getNetworkType(AdManager.getInstance().getContext()) != 0) {
            LogUtil.info(Base64DecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 78));
            // The flag is set before the calls, so an exception thrown by them still leaves the
            // receiver marked as handled.
            handled = true;
            AdRequestManager.getInstance().onNetworkAvailable();
            AdRequestManager.getInstance().loadConfig();
        }
    }
}

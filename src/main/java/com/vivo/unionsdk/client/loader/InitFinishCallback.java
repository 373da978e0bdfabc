/*
 * Runs when SDK init finishes: forwards to the callback set through SdkManager.setInitCallback if
 * there is one, then writes the init duration into the startup record shared with
 * ClientLoadCallback and logs the whole record.
 */
package com.vivo.unionsdk.client.loader;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

public class InitFinishCallback implements SdkInitCallback {
    public final ClientLoadCallback callback;
    public final long startTime;

    public InitFinishCallback(ClientLoadCallback clientCallback, long start) {
        this.callback = clientCallback;
        this.startTime = start;
    }

    @Override
    public void onInitFinished() {
        if (SdkManager.getInitCallback(this.callback.manager) != null) {
            SdkManager.getInitCallback(this.callback.manager).onInitFinished();
        }
        // Counted from the mark ClientLoadCallback took just before reporting the client load, not
        // from initialize.
        this.callback.record.initFinishTime = System.currentTimeMillis() - this.startTime;
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 8));
        sb.append(String.valueOf(this.callback.record));
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 88), sb.toString());
    }
}

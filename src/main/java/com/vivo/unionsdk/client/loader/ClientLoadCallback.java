/*
 * Receives the client that SdkClientLoader hands back after SdkManager.initialize requests it,
 * stores it on the manager, times the load into the shared startup record and reports it, then
 * moves init work onto the UI thread. The record and a new start time go on through this object to
 * InitFinishCallback, which fills in the init-finish time.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class ClientLoadCallback implements SdkClientLoader.ClientCallback {
    public final Context context;
    public final SdkClientLoader loader;
    public final SdkManager manager;
    public final StabilityReporter.StartupRecord record;
    public final long startTime;
    public final String appId;
    public final VivoConfigInfo configInfo;

    public ClientLoadCallback(SdkManager manager, SdkClientLoader loader, StabilityReporter.StartupRecord record, long start, Context context, String appid, VivoConfigInfo configInfo) {
        this.manager = manager;
        this.loader = loader;
        this.record = record;
        this.startTime = start;
        this.context = context;
        this.appId = appid;
        this.configInfo = configInfo;
    }

    @Override
    public void onClientLoaded(ISdkClient client, int type) {
        StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 184));
        sb.append(client.getClass().getClassLoader());
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 67), sb.toString());
        // registeredClient is the client passed in, while sdkClient is read back from the loader,
        // so the two need not be the same object; initSdkClient later uses sdkClient.
        SdkManager.setRegisteredClient(this.manager, client);
        SdkManager.setSdkClient(this.manager, this.loader.getClient());
        // Measured from the start time taken in initialize, e.g. a start of 1000 and a current
        // time of 1250 store 250 ms.
        this.record.clientLoadTime = System.currentTimeMillis() - this.startTime;
        // A fresh start mark, so InitFinishCallback times only the UI-thread init and not the
        // report below.
        final long start = System.currentTimeMillis();
        StabilityReporter.reportClientLoad(this.context, type, this.record);
        final InitFinishCallback initCb = new InitFinishCallback(this, start);
        ThreadUtils.runOnUiThread(new UiThreadInitTask(this, initCb));
    }
}

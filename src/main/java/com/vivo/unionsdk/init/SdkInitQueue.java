/*
 * Holds reflective SDK calls until a client is known, then replays them one at a time on the UI
 * thread. init stores the client, posts the client's initSdk call to the UI thread and then starts
 * draining. enqueue adds a task and also tries to drain. The initSdk post is made before dispatch
 * posts anything.
 */
package com.vivo.unionsdk.init;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class SdkInitQueue {
    /**
     * The queue holds at most 100 tasks. Once it is full, offer returns false and the new task is
     * dropped without an error.
     */
    private ArrayBlockingQueue<ReflectCallTask> pendingTasks = new ArrayBlockingQueue<>(100);
    private ISdkClient sdkClient;

    public void init(final ISdkClient sdkClient, final Context context, final String appId, final Map<String, String> config,
                     final SdkInitCallback callback, final InitCallback runnable) {
        this.sdkClient = sdkClient;
        initOnUiThread(context, appId, config, callback, runnable);
        dispatch();
    }

    private void initOnUiThread(final Context context, final String appId, final Map<String, String> config,
                                final SdkInitCallback callback, final InitCallback runnable) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 43),
                            Base64DecryptUtils.decrypt(new byte[]{}, 156));
                    sdkClient.initSdk(context, appId, config, callback, runnable);
                } catch(Throwable t) {
                    LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 56),
                            HexDecryptUtils.decrypt(new byte[]{}, 183));
                    SdkManager.getInstance().getProxyClient().onCrash(t);
                }
            }
        });
    }

    public void enqueue(ReflectCallTask task) {
        pendingTasks.offer(task);
        dispatch();
    }

    private void dispatch() {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 227),
                HexDecryptUtils.decrypt(new byte[]{}, 34));
        // Calls that arrive before init have no client to run against, so they stay queued until
        // init calls dispatch.
        if(pendingTasks.isEmpty() || sdkClient == null){
            return;
        }
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 65),
                HexDecryptUtils.decrypt(new byte[]{}, 106));
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Each UI-thread run replays at most one task and then calls dispatch again. The
                // queue therefore drains one task per post and stops posting once it is empty.
                if(!pendingTasks.isEmpty()) {
                    pendingTasks.poll().invoke(sdkClient);
                }
                dispatch();
            }
        });
    }
}

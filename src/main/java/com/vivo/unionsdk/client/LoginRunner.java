/*
 * SafetyTask for the degraded client's login; it keeps the client and the calling activity for the
 * task it posts to the UI thread.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * 降级客户端的登录：在主线程打开登录页
 */
public class LoginRunner extends SafetyTask {
    public final UnionSdkImpl client;
    public final Activity activity;

    public LoginRunner(UnionSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        // Wraps this runner in a LoginWrapper for a LoginTask handed to ThreadUtils.runOnUiThread,
        // instead of opening the page on the thread that runs doTask.
        ThreadUtils.runOnUiThread(new LoginTask(new LoginWrapper(this)));
    }
}

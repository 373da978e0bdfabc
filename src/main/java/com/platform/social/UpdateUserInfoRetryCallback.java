package com.platform.social;

import sdk.lifecycle.LifecycleStats;
import sdk.lifecycle.ObjectResultCallback;

import java.util.HashMap;

public class UpdateUserInfoRetryCallback implements ObjectResultCallback {
    public final UpdateUserInfoTask task;

    public UpdateUserInfoRetryCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.task = updateUserInfoTask;
    }

    public void onResult(LifecycleStats iSocialLifeCycleResultCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        iSocialLifeCycleResultCallback.report(params);
        throw null;
    }
}

/*
 * Receives the result of an agent login started by LoginByTypeTask. It passes the result to
 * SocialManager's registered listeners as three values: the task's agent type, the result code as
 * a string, and the result's parameters serialized as a JSON object string.
 */
package com.platform.social;

import sdk.lifecycle.LifecycleStats;
import sdk.lifecycle.ObjectResultCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginByTypeCallback implements ObjectResultCallback {
    /**
     * The task that started the login; only its agentType is read, to tag the reported result.
     */
    public final LoginByTypeTask task;

    public LoginByTypeCallback(LoginByTypeTask loginByTypeTask) {
        this.task = loginByTypeTask;
    }

    public void onResult(LifecycleStats iSocialLifeCycleResultCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        iSocialLifeCycleResultCallback.addParams(params);
        SocialManager.getInstance().dispatchLaunchMiniProgramResult(task.agentType,
                String.valueOf(iSocialLifeCycleResultCallback.getCode()), new JSONObject(params).toString());
    }
}

/*
 * Forwards the result of a typed login from LoginTask to SocialManager's listeners. The result's
 * parameters are copied into a fresh map and sent as a JSON object string, together with the code
 * as text and the task's agent type.
 */
package com.platform.social;

import sdk.lifecycle.LifecycleStats;
import sdk.lifecycle.ObjectResultCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginTaskCallback implements ObjectResultCallback {
    public final LoginTask task;

    public LoginTaskCallback(LoginTask loginTask) {
        this.task = loginTask;
    }

    public void onResult(LifecycleStats iSocialLifeCycleResultCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        iSocialLifeCycleResultCallback.addParams(params);
        SocialManager.getInstance().dispatchLaunchMiniProgramResult(task.agentType,
                String.valueOf(iSocialLifeCycleResultCallback.getCode()), new JSONObject(params).toString());
    }
}

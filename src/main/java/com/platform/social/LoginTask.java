/*
 * Posted by SocialManager.login(agentType, authorization). When run, it finds the agent of the
 * given type and starts a login of the stored loginType. The result is reported through
 * LoginTaskCallback, and an unknown agent type makes the run a no-op.
 */
package com.platform.social;

import com.share.base.ShareApi;

public class LoginTask implements Runnable {
    public final int agentType;
    public final int loginType;

    public LoginTask(SocialManager socialManager, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    public void run() {
        SocialManager social = SocialManager.getInstance();
        ShareApi agent = social.getAgent(agentType);
        if (agent != null) {
            agent.login(loginType, new LoginTaskCallback(this));
        }

    }
}

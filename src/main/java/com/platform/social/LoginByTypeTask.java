/*
 * When run, looks up the agent registered for agentType and starts its plain login with a
 * LoginByTypeCallback. SocialManager.login(int) posts it via MainThread.post2, and it does nothing
 * when no agent of that type exists.
 */
package com.platform.social;

import com.share.base.ShareApi;

public class LoginByTypeTask implements Runnable {
    public final int agentType;

    public LoginByTypeTask(SocialManager socialManager, int agentType) {
        this.agentType = agentType;
    }

    /**
     * Looks up the agent at run time rather than in the constructor, so an agent whose init
     * finished after posting is still found.
     */
    public void run() {
        SocialManager social = SocialManager.getInstance();
        ShareApi agent = social.getAgent(agentType);
        if (agent != null) {
            agent.login(new LoginByTypeCallback(this));
        }

    }
}

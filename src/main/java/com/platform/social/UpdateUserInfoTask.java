/*
 * Posted by SocialManager.updateUserInfo(agentType, action). When run, it finds the agent of that
 * type and starts a user-info update whose form depends on flag. It does nothing when no agent
 * matches.
 */
package com.platform.social;

import com.share.base.ShareApi;

public class UpdateUserInfoTask implements Runnable {
    public final int agentType;
    public final int flag;

    public UpdateUserInfoTask(SocialManager socialManager, int agentType, int updateType) {
        this.agentType = agentType;
        this.flag = updateType;
    }

    public void run() {
        SocialManager social = SocialManager.getInstance();
        ShareApi agent = social.getAgent(agentType);
        if (agent != null) {
            // A flag of 0 calls the callback-only update; any other value is passed through to the
            // agent along with UpdateUserInfoRetryCallback.
            if (flag == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.updateUserInfo(new UpdateUserInfoRetryCallback(this), flag);
            }
        }

    }
}

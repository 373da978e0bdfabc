/*
 * Registers a PlainShareAgent with the SocialManager singleton. Login should sign in through the
 * agent, while the user-info update and the ask request answer failure. GameManager's
 * login-and-user-info call should then succeed for the registered type and fail for one with no
 * agent. Callbacks are collected as strings and compared after the main looper runs.
 */
package com.platform.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.callback.GameManager;
import com.share.base.PlainShareAgent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdk.lifecycle.StatsListener;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    @Test
    public void loginSignsInThroughTheAgentAndTheOtherActionsAnswerFailed() {
        SocialManager social = SocialManager.getInstance();
        PlainShareAgent agent = new PlainShareAgent();
        agent.init(RuntimeEnvironment.getApplication(), null);
        // The agent is added straight to the manager's list, so it is the agent for type 1.
        SocialManager.getAgents(social).add(agent);
        final List<String> events = new ArrayList<>();
        social.registerMiniProgramCallbacks(new StatsListener() {
            @Override
            public void onEvent(int code, String name, String content) {
                // Records the code, the name and whether the content carries an openId.
                events.add(code + " " + name + " " + content.contains("openId"));
            }

            @Override
            public void onStats(String plugName, int duration, String file, String jsonData) {
            }
        });

        // Expected order: the immediate answer of askPeopleForSomething first, then login's
        // success and updateUserInfo's failure. login(2, 0), which has no agent of that type, adds
        // no entry.
        social.login(1, 0);
        social.updateUserInfo(1, 0);
        // the agent is looked up by its type, not by the action code
        social.askPeopleForSomething(1, new String[]{"contacts"}, "title", "hint", 7);
        social.login(2, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // askPeopleForSomething answers at once, the others on the main thread
        assertEquals("[1 -1 false, 1 0 true, 1 -1 false]", events.toString());
        assertTrue(social.isLogined(1));
        assertTrue(social.getLoginResult(1).get("openId").startsWith("player-"));

        // the game's login-and-user-info call, and one for an agent type that is not there
        final List<String> answers = new ArrayList<>();
        // Records whether the call succeeded and whether the info names a player.
        GameManager.LoginCallback answer = (ok, info) -> answers.add(ok + " " + info.contains("player-"));
        GameManager.getInstance().loginAndGetUserInfo(1, answer);
        GameManager.getInstance().getUserInfo(3, answer);
        shadowOf(Looper.getMainLooper()).idle();
        // The failure for type 3 is expected first, even though getUserInfo was called second.
        assertEquals("[false false, true true]", answers.toString());
    }
}

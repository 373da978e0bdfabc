/*
 * Checks BaseAction's static calls as the game sees them. Results reach the game as CodedArgs
 * events on the default EventBus, collected by the nested Game subscriber. Each test registers
 * that subscriber and unregisters it in finally, so a failed assertion leaves no subscriber
 * behind. One test covers login, ad positions and device queries; another shows a reward video and
 * checks that the game is rewarded once. The last routes LogManager's sink into a list to count
 * the errors from calls no module handles.
 */
package app.core.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.base.agent.AdItem;
import ad.base.agent.AdManager;
import ad.base.agent.AdManager2;
import ad.interstitial.plaque.RewardAdManager;
import app.callback.GameManager;
import app.callback.AdRewardSinkImpl;
import app.callback.AdSettings;
import app.callback.CodedArgs;
import app.core.log.LogManager;
import app.launch.SdkManager;
import device.identity.DeviceIdManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.yh.gwdmm.vivo.GameActivity;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameApiTest {

    public static class Game {
        public final List<CodedArgs> results = new ArrayList<>();

        @Subscribe
        public void onResult(CodedArgs args) {
            results.add(args);
        }
    }

    @Test
    public void gameCallsReachTheirModulesAndResultsComeBack() {
        Context context = RuntimeEnvironment.getApplication();
        Game game = new Game();
        EventBus.getDefault().register(game);
        try {
            // Log in: the social module answers (no agent has a login here), the result reaches the game once.
            BaseAction.login(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, game.results.size());
            assertEquals(0, game.results.get(0).getCode());
            assertEquals(Boolean.FALSE, game.results.get(0).getArgs()[0]);

            // Ads: the configured positions are known by name.
            assertTrue(BaseAction.isAdTypeExist("banner"));
            assertFalse(BaseAction.isAdTypeExist("no-such-position"));

            // Device and app queries.
            assertEquals(DeviceIdManager.getInstance().getAndroidId(), BaseAction.getAndroidId());
            assertEquals(context.getPackageName(), BaseAction.getPkgName());

        } finally {
            EventBus.getDefault().unregister(game);
        }
    }

    @Test
    public void rewardedAdRewardsTheGameOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The SDK and the ad manager get the application after the activity exists, and 100 ms of
        // looper time lets their posted start work run.
        SdkManager.getInstance().applicationOnCreate(app);
        SdkManager.getInstance().setActivity(activity);
        AdManager.obtainManager().applicationOnCreate(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(activity).getNextStartedActivity(); // the consent screen
        Game game = new Game();
        EventBus.getDefault().register(game);
        try {
            // The game's openAd reaches VivoAdManager2, whose ad types are hidden names: the reward
            // video is shown here the way its controller shows it.
            AdItem item = GameManager.getInstance().findAdItem("video");
            RewardAdManager rewards = new RewardAdManager();
            rewards.loadAd(item);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // showAd starts RewardVideoActivity from the built activity. Building that activity
            // from the started intent runs it, and 16 s of main-looper time let it play through to
            // its reward.
            rewards.showAd(item, AdManager2.obtain().createAdListener(item));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            assertEquals(1, game.results.size());
            // a second report of the same reward is not handed on
            AdSettings.getInstance().forwardSetting(true, "video");
            assertEquals(1, game.results.size());
            assertEquals(AdRewardSinkImpl.CODE_REWARD, game.results.get(0).getCode());
            // The reward event carries the position name as its second argument.
            assertEquals("video", game.results.get(0).getArgs()[1]);
        } finally {
            EventBus.getDefault().unregister(game);
        }
    }

    // A call that no module does is logged and answered empty; posted to the main looper it doesn't end the app.
    @Test
    public void unsupportedCallsAreLoggedAndAnsweredEmpty() {
        List<String> errors = new ArrayList<>();
        // The sink takes all log output; only ERROR entries are kept, as "tag:msg", and the sink
        // is reset to null in finally.
        LogManager.getInstance().sink = (priority, tag, msg, tr) -> {
            if (priority == Log.ERROR) {
                errors.add(tag + ":" + msg);
            }
        };
        try {
            BaseAction.openRank();
            // Idling runs the posted openRank, so its error is logged before the two errors from
            // the direct calls that follow.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", BaseAction.getAppKey());
            assertFalse(BaseAction.getAuditSwitch());
            // There is one error per unsupported call, three in all, and the first comes from
            // openRank under GameManager's tag.
            assertEquals(3, errors.size());
            assertTrue(errors.get(0).startsWith(GameManager.TAG + ":openRank"));
        } finally {
            LogManager.getInstance().sink = null;
        }
    }
}

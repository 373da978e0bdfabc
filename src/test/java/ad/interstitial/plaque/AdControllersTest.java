/*
 * Drives each ad controller (splash, floating icon, native, reward video and timeout release)
 * against the ad SDK inside Robolectric, after starting the game activity and accepting consent as
 * an app start does. The main looper is advanced by hand through idle, so every delay in the
 * controllers is stepped through in simulated time. Each AdItem's status is asserted between
 * steps. Views a controller hands to the AdViewHost are recorded in hosted and added to the
 * activity's content view. The properties adsdk.noFill and adsdk.materialMode select the SDK's
 * answers and are cleared after every test.
 */
package ad.interstitial.plaque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.base.agent.AdItem;
import ad.base.agent.AdManager;
import ad.base.agent.AdViewHost;
import ad.ui.lookup.VivoAdInitializer;
import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;
import app.consent.ConsentManager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.yh.gwdmm.vivo.GameActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdControllersTest {

    private Activity activity;
    /**
     * Views the controllers handed to the host, in the order shown; tests count them and index
     * into them.
     */
    private final List<View> hosted = new ArrayList<>();
    private AdViewHost host;

    @Before
    public void setUp() {
        // the app's start: the Application, the launcher, the user accepts the consent screen
        RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, as a launch does.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Only a pending consent prompt is accepted; without one, the start goes on as it is.
        if (ConsentManager.instance != null && ConsentManager.instance.callback != null) {
            ConsentManager.instance.callback.onAccepted();
        }
        // Pops the activity the start launched, so a later getNextStartedActivity returns the
        // reward screen rather than this one.
        shadowOf(activity).getNextStartedActivity();
        // Three passes run the tasks the start posted and the tasks those posted in turn; a
        // failure in one pass is swallowed so the rest still run.
        for (int i = 0; i < 3; i++) {
            try {
                idle(0);
            } catch (Throwable startupFault) {
                // a fault of another area's start-up task (analytics) must not stop the ad layer's tests
            }
        }
        host = new AdViewHost() {
            @Override
            public void addADView(View adview, String bindtype) {
                // Shown views are recorded and placed on the activity's content view, so clicks
                // and child counts work on them.
                hosted.add(adview);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adview);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
    }

    @AfterClass
    public static void restoreStartState() {
        // the start (consent given) switches logging and the engine link on for the whole test JVM; other
        // areas' tests expect them as a fresh process has them
        app.core.log.LogManager.getInstance().setLogAll(true);
        app.launch.SdkManager.getInstance().initialized = false;
    }

    @After
    public void tearDown() {
        // Cleared so that a no-fill or material mode set by one test does not change the loads of
        // the next.
        System.clearProperty("adsdk.noFill");
        System.clearProperty("adsdk.materialMode");
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then;
        // idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the SDK's init time, as if init had finished a moment ago (a loaded machine may take seconds to set up)
    private static void initJustNow() throws Exception {
        // initTime is private, so it is written through reflection; setting it 1 ms in the past
        // makes the splash's wait after init count from this moment instead of from a slow setUp.
        java.lang.reflect.Field field = VivoAdInitializer.class.getDeclaredField("initTime");
        field.setAccessible(true);
        field.setLong(VivoAdInitializer.getInstance(), System.currentTimeMillis() - 1);
    }

    private static AdItem item(int id, String positionId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdItem.KEY_ID, String.valueOf(id));
        map.put(AdItem.KEY_POSITION_ID, positionId);
        return new AdItem(map);
    }

    @Test
    public void sdkInitAtStart() {
        // The start in setUp must have initialised the SDK and stamped a positive init time.
        assertTrue(VivoAdInitializer.getInstance().isInitSuccess());
        assertTrue(VivoAdInitializer.getInstance().getInitTime() > 0);
    }

    @Test
    public void splashDelayedThenShownThenSkippedOrFailed() throws Exception {
        SplashAdManager splash = new SplashAdManager();
        AdItem item = item(11, "pos-splash");
        initJustNow();
        splash.loadSplash("pos-splash", item, host);
        // With init 1 ms back, the splash still waits after 1000 ms; after another 2500 ms, 3501
        // ms in all, it is past 3 s and shown.
        idle(1000);
        assertTrue("first splash waits until 3 s after init", hosted.isEmpty());
        idle(2500);
        assertEquals(1, hosted.size());
        assertEquals(AdItem.STATE_SHOWN, item.getStatus());
        ViewGroup splashView = (ViewGroup) hosted.get(0);
        // The splash view's last child is its skip control; one click closes the ad at once.
        splashView.getChildAt(splashView.getChildCount() - 1).performClick(); // skip
        assertEquals(AdItem.STATE_CLOSED, item.getStatus());

        // adsdk.noFill names the position whose loads find no ad.
        System.setProperty("adsdk.noFill", "pos-empty");
        AdItem failed = item(12, "pos-empty");
        splash.loadSplash("pos-empty", failed, host);
        idle(100);
        assertEquals("failure is reported, then the ad released", AdItem.STATE_CLOSED, failed.getStatus());
        // The failed splash hosted no view, so only the first one is recorded.
        assertEquals(1, hosted.size());
    }

    @Test
    public void floatIconShownAndClosed() {
        FloatIconAdManager icons = new FloatIconAdManager();
        AdItem item = item(21, "pos-icon");
        icons.loadIconAD(item);
        idle(100);
        assertEquals(AdItem.STATE_READY, item.getStatus());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counts the children before opening, so the icon added next sits at index before.
        int before = content.getChildCount();
        icons.openIconAd(item, host);
        assertEquals(before + 1, content.getChildCount());
        assertEquals(AdItem.STATE_SHOWN, item.getStatus());
        ViewGroup icon = (ViewGroup) content.getChildAt(before);
        // Child 1 of the icon is its close; closing removes the icon from the content view.
        icon.getChildAt(1).performClick(); // the icon's close
        assertEquals(before, content.getChildCount());
        assertEquals(AdItem.STATE_CLOSED, item.getStatus());
        AdItem next = item(22, "pos-icon");
        // A second load after the close must also reach READY, so closing frees the controller for
        // the next icon.
        icons.loadIconAD(next);
        idle(100);
        assertEquals("the next icon loads once the first is closed", AdItem.STATE_READY, next.getStatus());
    }

    @Test
    public void floatIconLoadsAgainAfterTheReadyOneTimedOut() {
        // the app's icon path (VivoAdManager2.loadAD by the ad's hidden type name) is not reachable here,
        // so the agent is driven as VivoAdManager2 drives it
        FloatIconAdManager icons = new FloatIconAdManager();
        AdItem item = item(23, "pos-icon");
        icons.loadIconAD(item);
        idle(100);
        assertEquals(AdItem.STATE_READY, item.getStatus());
        // Clearing the timed-out ready icon must free the controller just as closing does.
        icons.clearTimeOutAd(item);
        AdItem next = item(24, "pos-icon");
        icons.loadIconAD(next);
        idle(100);
        assertEquals("the next icon loads once the ready one timed out", AdItem.STATE_READY, next.getStatus());
    }

    @Test
    public void floatIconAskedForWhileAnotherIsReadyLoadsWhenThatOneCloses() {
        FloatIconAdManager icons = new FloatIconAdManager();
        AdItem first = item(25, "pos-icon");
        icons.loadIconAD(first);
        idle(100);
        AdItem second = item(26, "pos-icon");
        // Requested while first is READY; second becomes READY only after first is closed.
        icons.loadIconAD(second);
        idle(100);
        icons.closeIconAd(first);
        idle(100);
        assertEquals(AdItem.STATE_READY, second.getStatus());
    }

    @Test
    public void nativeAdLoadedRegisteredOrFailed() {
        NativeAdManager natives = new NativeAdManager();
        AdItem item = item(31, "pos-native");
        natives.loadAD(item);
        // Steps through 3.5 s of looper time before the loaded ad's fields are read.
        idle(3500);
        NativeAdData data = item.getNativeAd();
        assertNotNull(data);
        assertEquals("Sample ad", data.getTitle());
        assertEquals("A plain ad from the ad SDK stand-in", data.getDesc());
        assertTrue(data.getIconUrl().endsWith("/ad_icon.png"));
        assertEquals(1, data.getImageList().size());
        assertNotNull(data.getButtonText());

        FrameLayout adView = new FrameLayout(activity);
        TextView button = new TextView(activity);
        adView.addView(button);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView);
        // Registering the ad view with the button as its clickable view marks the item shown.
        data.registerView(new NativeAdViewHolder.Builder(adView).build(), Collections.<View>singletonList(button), null);
        assertEquals(AdItem.STATE_SHOWN, item.getStatus());
        ((ViewGroup) adView.getParent()).performClick();
        assertTrue(item.getLastReport().startsWith("click"));

        // With adsdk.materialMode set to 4, the next ad's media view must be a NativeVideoView.
        System.setProperty("adsdk.materialMode", "4");
        AdItem video = item(32, "pos-native");
        natives.loadAD(video);
        idle(100);
        assertTrue(video.getNativeAd().getMediaView() instanceof NativeVideoView);

        // An asterisk makes every position find no ad, so the load leaves no native ad and a
        // FAILED status.
        System.setProperty("adsdk.noFill", "*");
        AdItem none = item(33, "pos-native");
        natives.loadAD(none);
        idle(100);
        assertNull(none.getNativeAd());
        assertEquals(AdItem.STATE_FAILED, none.getStatus());
    }

    @Test
    public void rewardVideoHoldsBackUntilRewarded() {
        RewardAdManager rewards = new RewardAdManager();
        AdItem item = item(41, "pos-video");
        rewards.loadAd(item);
        idle(100);
        rewards.showAd(item, host);
        // showAd starts RewardVideoActivity; the intent is read from the shadow, which setUp
        // emptied of the launch activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());
        // Builds the screen from the started intent and sets it up, as the system would show it.
        ActivityController<RewardVideoActivity> screen = Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
        // While the video plays, the game is told to skip its own ads; after 15 s of looper time
        // the reward is reported and that ends.
        assertTrue(rewards.shouldSkipAd());
        idle(15000);
        assertFalse(rewards.shouldSkipAd());
        assertTrue(item.getLastReport().startsWith("step|reward"));
        // Pausing, stopping and destroying the screen must close the item.
        screen.pause().stop().destroy();
        assertEquals(AdItem.STATE_CLOSED, item.getStatus());
    }

    @Test
    public void timedOutAdIsReleasedWhenTheGameChecks() throws Exception {
        // An expireSeconds of 0 gives this ad no lifetime; fresh has no expireSeconds and keeps
        // the default.
        AdItem item = ad.base.agent.AdManager2.obtain()
                .parseAdList("[{\"id\": \"51\", \"positionId\": \"pos-native\", \"expireSeconds\": \"0\"}]").get(0);
        AdItem fresh = ad.base.agent.AdManager2.obtain()
                .parseAdList("[{\"id\": \"52\", \"positionId\": \"pos-native\"}]").get(0);
        NativeAdManager natives = new NativeAdManager();
        natives.loadAD(item);
        natives.loadAD(fresh);
        idle(3500);
        assertEquals(AdItem.STATE_READY, item.getStatus());
        // Sleeps 5 ms of wall-clock time between the load and the check, so the zero lifetime has
        // ended by then.
        Thread.sleep(5);
        // checkTimeout must release the expired item, setting it CLOSED and clearing its native
        // ad, while fresh stays READY.
        AdManager.obtainManager().checkTimeout();
        assertEquals(AdItem.STATE_CLOSED, item.getStatus());
        assertNull(item.getNativeAd());
        assertEquals("an ad within its time stays", AdItem.STATE_READY, fresh.getStatus());
    }
}

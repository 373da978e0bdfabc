/*
 * Builds a RewardVideoView on a real activity, using a template view handed over by a
 * ViewProvider. It then drives playback through the view's videoStateListener instead of a player.
 * The first test moves progress around a 30-second reward time and checks that the reward is
 * verified once. It also checks that finishAd then reports close after the reward and finishes the
 * activity. The second test sets expose mode 1, starts the video and waits for onAdShow, which
 * must arrive on the test's own thread; Robolectric runs the main looper on that thread.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdPlayInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.ViewProvider;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {

    @Test
    public void playbackPastTheRewardTimeVerifiesOnceAndClosingEndsTheScreen() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Template is a plain View that also implements IContainer, so the provider hands the
        // reward view a container with no virtual view.
        final View template = new Template(activity);
        RewardVideoView view = new RewardVideoView(activity, new ViewProvider() {
            @Override
            public View getView() {
                return template;
            }

            @Override
            public VafContext getVafContext() {
                return new VafContext(activity);
            }

            @Override
            public void destroy() {
            }
        }, 0);
        final List<String> events = new ArrayList<>();
        view.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() {}
            public void onAdFailed(VivoAdError error) {}
            public void onAdShow() {}
            public void onAdClick() {}
            public void onRewardVerify() { events.add("reward"); }
            public void onAdClose() { events.add("close"); }
        });
        AdModel model = new AdModel();
        // A reward time of 30 seconds matches the 30000 passed to onProgress below; the first
        // argument of onProgress is the position and the second the duration.
        model.getConfig().setRewardSeconds(30);
        model.getConfig().setStallCheckInterval(5);
        model.getConfig().setSkipPercent(80);
        view.setData(model, null, "", 0, 0);
        // setData adds the provider's view directly as a child of the RewardVideoView.
        assertTrue(template.getParent() == view);

        // 29000 is one second short of the 30000 reward mark, so nothing has been reported yet.
        view.videoStateListener.onProgress(29000, 60000);
        assertTrue(events.isEmpty());
        view.videoStateListener.onProgress(30000, 60000);
        // Reaching 30000 verifies the reward. The update at 31000 does not verify it again, so
        // exactly one "reward" entry remains.
        view.videoStateListener.onProgress(31000, 60000);
        assertEquals(1, events.size());

        // finishAd(false) calls onAdClose after the reward already recorded, which gives the order
        // reward, close, and it also finishes the activity.
        view.finishAd(false);
        assertEquals("[reward, close]", events.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExposureOnceTheVideoPlaysIsToldOnTheMainThread() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View template = new Template(activity);
        RewardVideoView view = new RewardVideoView(activity, new ViewProvider() {
            public View getView() { return template; }
            public VafContext getVafContext() { return new VafContext(activity); }
            public void destroy() {}
        }, 0);
        final List<Thread> shows = new ArrayList<>();
        view.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() {}
            public void onAdFailed(VivoAdError error) {}
            public void onAdShow() { shows.add(Thread.currentThread()); }
            public void onAdClick() {}
            public void onRewardVerify() {}
            public void onAdClose() {}
        });
        AdModel model = new AdModel();
        model.setAdStyle(9);
        model.setPlayInfo(new AdPlayInfo("v.mp4", 1, 1));
        model.getConfig().setExposeMode(1);
        model.getConfig().setStallCheckInterval(5);
        view.setData(model, null, "", 0, 0);
        view.videoStateListener.onProgress(1000, 60000);
        // Progress is given before onVideoStart; the exposure is expected only once the video has
        // started.
        view.videoStateListener.onVideoStart();
        // Polls up to 100 rounds of 20 ms, about two seconds, idling the main looper each round so
        // that anything posted there runs.
        for (int i = 0; i < 100 && shows.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one onAdShow arrives, and it runs on the thread executing the test, which is
        // Robolectric's main thread.
        assertEquals(Arrays.asList(Thread.currentThread()), shows);
    }

    /** A template container whose VirtualView names are not known (they are hidden strings). */
    static class Template extends View implements IContainer {
        Template(Context context) {
            super(context);
        }

        @Override
        public ViewBase getVirtualView() {
            // Returning null gives the reward view no ViewBase from the template; both tests still
            // run setData with it.
            return null;
        }
    }
}

package com.yh.gwdmm.vivo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.callback.AdSettings;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameResultsTest {
    @Test
    public void rewardResultReachesTheEngineWhileTheGameRuns() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowLog.clear();
        // A rewarded ad's reward, as the ad flow hands it to the app's registered reward sink.
        AdSettings.getInstance().forwardSetting(true, "reward-video");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("GameEngine").size());
        assertEquals("com_nativecore_NativeCore.onResult 30", ShadowLog.getLogsForTag("GameEngine").get(0).msg);

        // Once the game's activity is gone, results no longer reach it.
        game.pause().stop().destroy();
        AdSettings.getInstance().forwardSetting(false, "reward-video");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("GameEngine").size());
    }
}

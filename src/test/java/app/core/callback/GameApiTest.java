package app.core.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import app.callback.CodedArgs;
import device.identity.DeviceIdManager;

import android.content.Context;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

            // A call no module of the app does is refused, not silently dropped.
            try {
                BaseAction.netCashLogin();
                fail();
            } catch (UnsupportedOperationException expected) {
            }
        } finally {
            EventBus.getDefault().unregister(game);
        }
    }
}

package app.core.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.callback.GameManager;
import app.config2.OrderManager;
import app.consent.ConsentManager;
import app.core.callback.GameApiTest.Game;
import app.core.log.LogManager;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.platform.social.SocialManager;
import com.share.base.PlainShareAgent;
import com.yh.gwdmm.vivo.GameActivity;
import device.identity.DeviceIdManager;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The game's calls that a module of the app does, from the program's start (a JVM of its own, see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class GameCallsStartTest {

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    // From the start (launcher opened by a deeplink, consent given), the joined calls reach their modules.
    @Test
    public void joinedCallsReachTheirModulesFromTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(app, GameActivity.class).putExtra("level", "3");
        Robolectric.buildActivity(GameActivity.class, launch).setup();
        ConsentManager.getInstance(app).callback.onAccepted();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> appLog = new ArrayList<>();
        LogManager.getInstance().sink = (priority, tag, msg, tr) -> appLog.add(tag + ":" + msg);
        Game game = new Game();
        EventBus.getDefault().register(game);
        try {
            assertFalse(BaseAction.checkHasCutout());
            assertFalse(Rect.unflattenFromString(BaseAction.getScreenSafeRect()).isEmpty());
            assertEquals("{\"level\":\"3\"}", BaseAction.getLaunchOption());
            assertEquals(DeviceIdManager.getInstance().getAndroidId(), BaseAction.getUuid());
            assertTrue(BaseAction.getAssetsFileData("ad_config.json").contains("\"appId\""));
            assertEquals("pos-banner", BaseAction.getAdPositionParam("banner", "positionId"));
            BaseAction.d("GameLog", "level 3 started");
            assertTrue(appLog.contains("GameLog:level 3 started"));
            // the tip shows the game's title and message
            new BaseAction().showTipDialog("Tip", "Come back tomorrow");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Tip", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // a typed order goes the product's way: its pay mode is no amount (the fee table's name is hidden,
            // so no order is placed here)
            BaseAction.orderPayWithType("gem_10", 107, 1, "item-7");
            assertNull(OrderManager.getInstance().getLegacyOrder("item-7"));
            ShadowLog.clear();
            // role info, missed orders and the real-name query reach the union SDK through the pay channel
            // (queued: no client loads)
            BaseAction.reportUserGameInfo("role-1", "Hero", 3, "s1", "Server 1", "", 0, 0, "");
            BaseAction.getLostOrderData();
            BaseAction.openAuth();
            assertTrue(logged("ISdkClient.reportRoleInfo") && logged("ISdkClient.queryOrderResult")
                    && logged("ISdkClient.getRealNameInfo"));
            // ip, fee table and channel stop at hidden strings (service address, file name, client load)
            assertEquals("", BaseAction.getIp() + BaseAction.getDefaultFeeInfo() + BaseAction.getChannel());
            // a share's result reaches the game (the agent type under the share's keys)
            PlainShareAgent agent = new PlainShareAgent();
            agent.init(app, null);
            SocialManager.getAgents(SocialManager.getInstance()).add(agent);
            HashMap<String, String> share = new HashMap<>();
            share.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), "1");
            share.put(HexDecryptUtils.decrypt(new byte[]{}, 46), "1");
            BaseAction.share(share);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(GameManager.CODE_SHARE, game.results.get(0).getCode());
            assertEquals(Boolean.FALSE, game.results.get(0).getArgs()[0]);
        } finally {
            EventBus.getDefault().unregister(game);
            LogManager.getInstance().sink = null;
        }
    }
}

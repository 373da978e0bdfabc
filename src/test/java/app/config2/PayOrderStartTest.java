package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.ad.log.MmkvPrefs;
import app.callback.CodedArgs;
import app.consent.ConsentManager;
import app.core.sdk.common.registry.ComponentRegistry;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.o.O.vivo.VivoPay;
import com.yh.gwdmm.vivo.GameActivity;
import com.yh.gwdmm.vivo.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An order the game places after the start: the registries' pay slot, OrderPayManager, PayManager, the quota, VivoPay. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderStartTest {
    public final List<CodedArgs> game = new ArrayList<>();

    @Subscribe
    public void onGameEvent(CodedArgs args) {
        game.add(args);
    }

    @Test
    public void anOrderFromTheStartPassesTheQuotaOnlyWithinTheMinorsLimits() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(GameActivity.class).setup();
        ConsentManager.getInstance(app).callback.onAccepted();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ComponentRegistry.activityResultListener instanceof PayServiceImpl);
        assertTrue(PayManager.getInstance().getPayChannel(VivoPay.payType).isInited());
        EventBus.getDefault().register(this);

        // under 16: more than 5000 in one pay brings the limit dialog, and the game hears the order failed
        // (code 11, error 1) once
        MmkvPrefs.putString(HexDecryptUtils.decrypt(new byte[]{}, 225), "15");
        OrderPayManager.getInstance().orderPay("gems", 6000, VivoPay.payType, "");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().length() > 0);
        assertEquals(1, game.size());
        assertEquals(11, game.get(0).getCode());
        assertEquals(HexDecryptUtils.decrypt(new byte[]{}, 150), game.get(0).getArgs()[0]);

        // within the limits the order passes the quota and reaches VivoPay, whose order number stops at its
        // hidden date pattern
        assertThrows(IllegalArgumentException.class,
                () -> OrderPayManager.getInstance().orderPay("gems", 600, VivoPay.payType, ""));
        assertEquals(1, game.size());
        EventBus.getDefault().unregister(this);
    }
}

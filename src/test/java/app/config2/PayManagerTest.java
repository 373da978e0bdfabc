/*
 * Tests PayManager and its VivoPay channel, with a GameActivity set on SdkManager. A PayCallback
 * registered in @Before records every finished order as "orderNo errorCode" in results. The cases
 * cover the age quota refusing a minor with a dialog, paid orders staying unshipped until
 * BaseAction.consumePayOrder takes them, and the ways VivoPay reports an outcome: a resume during
 * pay, the pay page's activity result, union-SDK codes and missed orders. The last two cases cover
 * the fail dialog when there is no other channel, and backing out of the pay page.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import app.ad.log.MmkvPrefs;
import app.core.callback.BaseAction;
import app.launch.SdkManager;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.o.O.vivo.VivoPay;
import com.pay.base.BasePayChannel;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.yh.gwdmm.vivo.GameActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import sdkcore.lib.pay.order.OrderRecordManager;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /**
     * JUnit builds a new test object for each method, so this list starts empty in every test.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void startPay() {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK receives the application before the activity is built and set, and MmkvPrefs is
        // initialised before PayManager.init and before any setAge write.
        SdkManager.getInstance().applicationOnCreate(app);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkManager.getInstance().setActivity(activity);
        MmkvPrefs.init(app);
        PayManager.getInstance().init(app);
        PayManager.getInstance().addCallback(new PayManager.PayCallback() {
            @Override
            public void onFeeInfo(BasePayChannel payChannel) {
            }

            @Override
            public void onPayResult(PayOrder order) {
                results.add(order.getOrderNo() + " " + order.getErrorCode());
            }
        });
    }

    /**
     * Builds a "gems" order; the amount goes in through setstatus, and the second test reads it
     * back with getStatus to make the trans numbers T100, T200 and T300.
     */
    private static PayOrder order(String orderNo, int amount, int payType) {
        PayOrder order = new PayOrder();
        order.setOrderNo(orderNo);
        order.setProductName("gems");
        order.setstatus(amount);
        order.setPayType(payType);
        return order;
    }

    private void setAge(int age) {
        // the age is read under the names the quota reads it with
        MmkvPrefs.putString(HexDecryptUtils.decrypt(new byte[]{}, 225), String.valueOf(age));
    }

    @Test
    public void theQuotaBlocksMinorsWithItsDialogAndLetsAnAdultPass() {
        setAge(7);
        // At age 7 even an amount of 100 is refused, with a dialog and error code 1, before any
        // channel would take pay type 999.
        PayManager.getInstance().pay(order("child", 100, 999));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[child 1]", results.toString());

        // A fresh DailyQuota on its own prefs file, with age set directly; checkQuota returns true
        // for an amount it refuses. At 15 it refuses 6000 but not 3000, at 17 it refuses 40001 but
        // not 10000, and at 20 it lets even 100000 pass.
        DailyQuota quota = new DailyQuota();
        quota.loadPrefs("quota-test");
        quota.age = 15;
        assertTrue(quota.checkQuota(6000));
        assertFalse(quota.checkQuota(3000));
        quota.age = 17;
        assertTrue(quota.checkQuota(40001));
        assertFalse(quota.checkQuota(10000));
        quota.age = 20;
        assertFalse(quota.checkQuota(100000));
    }

    @Test
    public void everyPaidOrderIsUnshippedUntilTheGameConsumesIt() {
        setAge(30);
        VivoPay vivoPay = (VivoPay) PayManager.getInstance().getPayChannel(107);
        int before = OrderManager.getInstance().fetchOrderList().size();
        for (PayOrder order : new PayOrder[]{order("first", 100, 999), order("", 200, 999), order("", 300, 999)}) {
            PayManager.getInstance().pay(order); // recorded; no channel takes pay type 999
            // Since no channel took the order, VivoPay's current order is set by hand before its
            // union-SDK callback reports code 0, meaning paid.
            vivoPay.payCallback = order;
            vivoPay.vivoPayCallback.onVivoPayResult(0, new OrderResultInfo.Builder().transNo("T" + order.getStatus()).build());
        }
        // All three orders are recorded, including the two with empty order numbers, so an empty
        // number does not merge them into one entry.
        assertEquals(before + 3, OrderManager.getInstance().fetchOrderList().size());
        // The unshipped list is text with quoted order numbers, hence the search for the quoted
        // form.
        assertTrue(BaseAction.getUnshippedOrderList().contains("\"first\""));
        // Consuming a known order returns non-empty text, while an unknown number returns an empty
        // string. Afterwards "first" is gone from the unshipped list, and the order list has
        // shrunk by one.
        assertTrue(BaseAction.consumePayOrder("first").length() > 0);
        assertEquals("", BaseAction.consumePayOrder("no-such-order"));
        assertFalse(BaseAction.getUnshippedOrderList().contains("\"first\""));
        assertEquals(before + 2, OrderManager.getInstance().fetchOrderList().size());
    }

    @Test
    public void vivoPayIsRegisteredAndItsResultsReachTheListeners() throws Exception {
        VivoPay vivoPay = (VivoPay) PayManager.getInstance().getPayChannel(107);
        assertNotNull(vivoPay);
        // resumed while paying: the order ends with -2
        vivoPay.payCallback = order("resumed", 600, 107);
        vivoPay.isPaying = true;
        PayManager.getInstance().activityOnResume(activity);
        // The -2 result arrives asynchronously: up to 300 rounds of 100 ms sleep plus 100 ms of
        // main-looper time, about 30 s at most, stop as soon as one result is recorded.
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("resumed -2", results.get(0));

        // the pay page's answer (request 10086) that the order was not paid
        vivoPay.payCallback = order("page", 600, 107);
        Bundle bundle = new Bundle();
        bundle.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 167), false);
        bundle.putString(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 230));
        Intent data = new Intent().putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 47), bundle);
        // Result code 0 equals RESULT_CANCELED, as in the back-out test, yet here the bundle in
        // data yields error 2, while null data ends the pay with error 1.
        PayManager.getInstance().activityOnActivityResult(activity, 10086, 0, data);
        assertEquals("page 2", results.get(1));

        // the union SDK answers unpaid (-1): error 2; paid (0): the goods are handed on once and recorded
        vivoPay.payCallback = order("unpaid", 600, 107);
        vivoPay.vivoPayCallback.onVivoPayResult(-1, new OrderResultInfo.Builder().transNo("T0").build());
        vivoPay.payCallback = order("paid", 600, 107);
        vivoPay.vivoPayCallback.onVivoPayResult(0, new OrderResultInfo.Builder().transNo("T1").build());
        // Each report is already in results when read, without idling the looper, and in the order
        // the calls were made.
        assertEquals("[resumed -2, page 2, unpaid 2, paid 0]", results.toString());

        // a missed order the SDK reports is completed only when its goods were handed on, and only once
        assertNotNull(OrderRecordManager.getInstance().findCallback("", "T1"));
        OrderRecordManager.getInstance().onMissOrder("T1");
        assertNull(OrderRecordManager.getInstance().findCallback("", "T1"));
        OrderRecordManager.getInstance().onMissOrder("T0");
        // Neither missed-order report adds to results, so they stay at the four entries above.
        assertEquals(4, results.size());
    }

    @Test
    public void aFailedPayWithNoOtherChannelToOfferShowsNoDialogAndIsReportedToTheCaller() {
        // With no other channel to offer, the failure goes straight to the listeners with error 2.
        OrderPayManager.getInstance().showPayFailDialog(activity, order("failed", 600, 107));
        shadowOf(Looper.getMainLooper()).idle();
        // Another kind of dialog may still be the latest, so only ActionDialog is ruled out.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ActionDialog);
        assertEquals("[failed 2]", results.toString());
    }

    @Test
    public void backingOutOfThePayPageEndsThePayUnpaid() {
        VivoPay vivoPay = (VivoPay) PayManager.getInstance().getPayChannel(107);
        vivoPay.payCallback = order("back", 600, 107);
        vivoPay.isPaying = true;
        // With null data and RESULT_CANCELED, the order ends with error 1 and VivoPay's isPaying
        // flag is cleared.
        PayManager.getInstance().activityOnActivityResult(activity, 10086, Activity.RESULT_CANCELED, null);
        assertEquals("[back 1]", results.toString());
        assertFalse(vivoPay.isPaying);
    }
}

/*
 * Implements a payment channel that hands an order on to one of two sub-channels fetched from
 * ConfigManager by ids 11 and 10. pay() builds a dialog and asks each sub-channel to wire itself
 * into it; the availability results then decide the route. If both sub-channels are available, the
 * dialog is shown so the user can pick, and each dialog button reports the order through
 * reportPayEvents. If only one is available, a JSON description of the order is sent straight to
 * GameSdkBridge. If neither is, the order fails with error code -2.
 */
package com.game.pay.channel;

import app.sdk.pay.config.ConfigManager;
import app.config2.MessageDialog;
import app.config2.OrderManager;
import app.config2.OrderPayManager;
import app.config2.PayOrder;
import app.launch.SdkManager;
import app.ad.log.LogUtils;
import app.ad.log.PrefsHelper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.tracker.EventTracker;
import com.game.sdk.GameSdkBridge;
import com.pay.base.BasePayChannel;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPayment extends BasePayChannel {
    public static final String TAG = null;
    public static final int PAY_ATTRIBUTE = 2;
    public static final int PAY_TYPE = 13;
    /**
     * The dialog from the latest pay() call; each call overwrites it, and both start methods
     * attach their button listeners to it.
     */
    public MessageDialog progressDialog;

    /**
     * Hands the order's fields, merged with its extras, to OrderPayManager. Afterwards it sends a
     * tracking event only when the manager's temp info is non-empty; otherwise nothing is tracked.
     */
    public static void reportPayEvents(PayOrder payOrder, int selectedPayChannel) {
        HashMap map = new HashMap();
        String payUrl = payOrder.getPayUrl();
        map.put(HexDecryptUtils.decrypt(new byte[0], 123), payUrl);
        Integer status = payOrder.getStatus();
        map.put(Base64DecryptUtils.decrypt(new byte[0], 106), status);
        String orderNo = payOrder.getOrderNo();
        map.put(Base64DecryptUtils.decrypt(new byte[0], 74), orderNo);
        Integer payType = payOrder.getPayType();
        map.put(HexDecryptUtils.decrypt(new byte[0], 69), payType);
        String productName = payOrder.getProductName();
        map.put(HexDecryptUtils.decrypt(new byte[0], 113), productName);
        String message = payOrder.getMessage();
        map.put(Base64DecryptUtils.decrypt(new byte[0], 68), message);
        // The one entry that does not come from the order: a fixed key mapped to a fixed value.
        map.put(Base64DecryptUtils.decrypt(new byte[0], 182), Base64DecryptUtils.decrypt(new byte[0], 206));
        HashMap extras = payOrder.getExtras();
        // Extras are copied after the fixed fields, so an extra whose key equals one of those keys
        // overwrites the order's own value.
        if (extras != null && !extras.isEmpty()) {
            Set<String> keySet = extras.keySet();
            for (String str : keySet) {
                Object obj = extras.get(str);
                map.put(str, obj);
            }
        }
        OrderPayManager.getInstance().orderPay(map);
        // Temp info is read only after orderPay has been given the map; a null or empty result
        // skips the event entirely.
        HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            HashMap hashMap = new HashMap();
            String trackingId = Utils.getTrackingId();
            hashMap.put(HexDecryptUtils.decrypt(new byte[0], 114), trackingId);
            String trackingInfo = Utils.getTrackingInfo();
            hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 129), trackingInfo);
            String str2 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[0], 34));
            hashMap.put(HexDecryptUtils.decrypt(new byte[0], 129), str2);
            String str3 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[0], 48));
            hashMap.put(HexDecryptUtils.decrypt(new byte[0], 111), str3);
            String str4 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[0], 228));
            hashMap.put(HexDecryptUtils.decrypt(new byte[0], 195), str4);
            String str5 = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[0], 229));
            hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 136), str5);
            String str6 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[0], 65));
            hashMap.put(HexDecryptUtils.decrypt(new byte[0], 88), str6);
            // The sub-channel id the user picked (11 or 10 from the dialog buttons) is stored as a
            // string, for example "11".
            String valueOf = String.valueOf(selectedPayChannel);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 160), valueOf);
            String str7 = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[0], 10));
            // This optional entry holds a serialized string map whose pairs are merged last, so
            // they can replace any tracking field set above.
            if (str7 != null && str7.length() > 0) {
                try {
                    HashMap<String, String> hashMapParseStringMap = PrefsHelper.parseStringMap(str7);
                    hashMap.putAll(hashMapParseStringMap);
                } catch (Exception e) {
                    String string = Base64DecryptUtils.decrypt(new byte[0], 92) + e.toString();
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[0], 183), string);
                }
            }
            EventTracker.getInstance().event(SdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[0], 81), hashMap);
        }
    }

    /**
     * Thin entry point used by the dialog button listeners; it passes its arguments straight
     * through to reportPayEvents.
     */
    public static void reportPay(PayOrder payOrder, int i) {
        reportPayEvents(payOrder, i);
    }

    /**
     * Returns false without touching the dialog when sub-channel 11 is missing or not initialised.
     * Otherwise it makes that sub-channel's finish callback dismiss the dialog and binds the left
     * button to report a copy of the order.
     */
    public final boolean startPrimaryChannel(MessageDialog messageDialog, PayOrder payOrder) {
        ConfigManager configManager = ConfigManager.getInstance();
        BasePayChannel basePayChannel = configManager.getPayChannel(11);
        if (basePayChannel == null || !basePayChannel.isInited()) {
            return false;
        }
        basePayChannel.setOnBasePayFinish(new PayFinishListener() {
            @Override
            public void onPayFinished(PayOrder payOrder) {
                if (messageDialog != null)
                    messageDialog.dismiss();
            }
        });
        // Round-tripping through a string map gives an independent PayOrder. Setting channel and
        // pay type on the copy leaves the caller's order unchanged for the other button and for
        // buildPayJson.
        HashMap<String, String> mapStringMap = PayOrder.toMap(payOrder);
        PayOrder payOrder2 = new PayOrder(mapStringMap);
        payOrder2.setChannel(2);
        payOrder2.setPayType(11);
        messageDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelPayment.reportPay(payOrder2, 11);
            }
        });
        return true;
    }

    /**
     * Serialises the order with i as the chosen sub-channel id, e.g. 11 when only the primary is
     * available. With org.json, a null getter result removes that key rather than storing null.
     */
    public final String buildPayJson(PayOrder payOrder, int i) {
        JSONObject jSONObject = new JSONObject();
        String string = Base64DecryptUtils.decrypt(new byte[0], 126);
        try {
            String payUrl = payOrder.getPayUrl();
            jSONObject.put(string, payUrl);
            String string2 = Base64DecryptUtils.decrypt(new byte[0], 110);
            Integer status = payOrder.getStatus();
            jSONObject.put(string2, status);
            String string3 = Base64DecryptUtils.decrypt(new byte[0], 168);
            String orderNo = payOrder.getOrderNo();
            jSONObject.put(string3, orderNo);
            String string4 = HexDecryptUtils.decrypt(new byte[0], 150);
            jSONObject.put(string4, i);
            String string5 = Base64DecryptUtils.decrypt(new byte[0], 253);
            String desc = payOrder.getDesc();
            jSONObject.put(string5, desc);
            String string6 = HexDecryptUtils.decrypt(new byte[0], 38);
            String productName = payOrder.getProductName();
            jSONObject.put(string6, productName);
            String string7 = HexDecryptUtils.decrypt(new byte[0], 42);
            String message = payOrder.getMessage();
            jSONObject.put(string7, message);
        } catch (JSONException e8) {
            e8.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * Mirror of startPrimaryChannel for sub-channel 10, binding the dialog's right button instead
     * of the left.
     */
    public final boolean startSecondaryChannel(MessageDialog messageDialog, PayOrder payOrder) {
        ConfigManager configManager = ConfigManager.getInstance();
        BasePayChannel basePayChannel = configManager.getPayChannel(10);
        if (basePayChannel == null || !basePayChannel.isInited()) {
            return false;
        }
        basePayChannel.setOnBasePayFinish(new PayFinishListener() {
            @Override
            public void onPayFinished(PayOrder payOrder) {
                if (messageDialog != null)
                    messageDialog.dismiss();
            }
        });
        HashMap<String, String> mapStringMap = PayOrder.toMap(payOrder);
        PayOrder payOrder2 = new PayOrder(mapStringMap);
        payOrder2.setChannel(2);
        payOrder2.setPayType(10);
        messageDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelPayment.reportPay(payOrder2, 10);
            }
        });
        return true;
    }

    @Override
    public String getFeeInfoFileName() {
        // Returns the decrypted name that the base class presumably uses when initFeeInfo loads
        // this channel's fee data.
        return Base64DecryptUtils.decrypt(new byte[0], 232);
    }

    @Override
    public int getPayAttribute() {
        // Returns the literal 2, the same value as PAY_ATTRIBUTE.
        return 2;
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }
        boolean feeInfo = initFeeInfo(context);
        if (!feeInfo) {
            return false;
        }
        ConfigManager configManager = ConfigManager.getInstance();
        // Registration happens before onInitFinish, so the channel is in ConfigManager by the time
        // initialisation is reported finished.
        configManager.registerChannel(this);
        onInitFinish();
        return true;
    }

    @Override
    public void pay(Activity activity, PayOrder payOrder) {
        boolean z;
        // An uninitialised channel fails the order with -2 immediately, and no dialog is created.
        if (!isInited()) {
            payOrder.setErrorCode(-2);
            onPayFinish(payOrder);
            return;
        }
        OrderManager orderManager = OrderManager.getInstance();
        // The dialog's own completion is forwarded to this channel's onPayFinish, so the result
        // reaches whoever set the base-class finish listener.
        OrderManager.OrderCallback orderCallback = new OrderManager.OrderCallback() {
            @Override
            public void onComplete(PayOrder payOrder) {
                ChannelPayment.this.onPayFinish(payOrder);
            }
        };
        MessageDialog messageDialog = orderManager.createDialog(payOrder, orderCallback);
        this.progressDialog = messageDialog;
        // Both calls always run, with no short-circuit, so every available sub-channel gets its
        // button and dismiss callback before the branches below read the two flags.
        boolean primaryChannel = startPrimaryChannel(this.progressDialog, payOrder);
        boolean secondaryChannel = startSecondaryChannel(this.progressDialog, payOrder);
        // Despite its name, feeInfoFileName holds a log message that embeds the two availability
        // flags.
        String feeInfoFileName = Base64DecryptUtils.decrypt(new byte[0], 7) + primaryChannel + HexDecryptUtils.decrypt(new byte[0], 125) + secondaryChannel;
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[0], 251), feeInfoFileName);
        if (primaryChannel && secondaryChannel) {
            // Both channels are available: the dialog lets the user pick one
            MessageDialog messageDialog2 = this.progressDialog;
            messageDialog2.show();
            // Reports that the choice dialog was shown, using the same temp-info fields as
            // reportPayEvents but without a selected channel.
            OrderPayManager orderPayManager = OrderPayManager.getInstance();
            HashMap<String, String> orderTempInfo = orderPayManager.getOrderTempInfo();
            if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                HashMap hashMap = new HashMap();
                String trackingId = Utils.getTrackingId();
                hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 93), trackingId);
                String trackingInfo = Utils.getTrackingInfo();
                hashMap.put(HexDecryptUtils.decrypt(new byte[0], 198), trackingInfo);
                String str2 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[0], 186));
                hashMap.put(HexDecryptUtils.decrypt(new byte[0], 118), str2);
                String str3 = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[0], 200));
                hashMap.put(HexDecryptUtils.decrypt(new byte[0], 4), str3);
                String str4 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[0], 75));
                hashMap.put(HexDecryptUtils.decrypt(new byte[0], 158), str4);
                String str5 = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[0], 21));
                hashMap.put(HexDecryptUtils.decrypt(new byte[0], 185), str5);
                String str6 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[0], 33));
                hashMap.put(HexDecryptUtils.decrypt(new byte[0], 92), str6);
                String str7 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[0], 118));
                if (str7 != null && str7.length() > 0) {
                    try {
                        HashMap<String, String> hashMapParseStringMap = PrefsHelper.parseStringMap(str7);
                        hashMap.putAll(hashMapParseStringMap);
                    } catch (Exception e) {
                        String string44 = HexDecryptUtils.decrypt(new byte[0], 223) + e.toString();
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[0], 34), string44);
                    }
                }
                EventTracker.getInstance().event(SdkManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[0], 124), hashMap);
                // Both paths return, because the actual payment starts only when the user clicks a
                // dialog button.
                return;
            }
            return;
        }
        // With no usable sub-channel, the order fails the same way as an uninitialised channel.
        if (!primaryChannel && !secondaryChannel) {
            payOrder.setErrorCode(-2);
            onPayFinish(payOrder);
            return;
        }
        // Exactly one flag is true here, so z equals primaryChannel.
        if (primaryChannel) {
            z = true;
        } else {
            z = false;
        }
        // Maps the single available sub-channel to its id: primary gives 11, secondary gives 10.
        // In this path the dialog is built but never shown.
        int i = 11;
        if (!z) {
            i = 10;
        }
        // The JSON is dispatched directly; this method does not call onPayFinish here.
        String jSONObject = buildPayJson(payOrder, i);
        GameSdkBridge.dispatchPayJson(jSONObject);
    }
}

/*
 * Runs one payment at a time. pay or payWithType first resets the per-payment state, then builds a
 * parameter map from the VivoPayInfo, the stored order login details and the package version. It
 * appends that map to a URL, opens it in the client through AccountManager and marks the session
 * as paying. setResult stores an OrderResultInfo, and notifyPayResult hands that result (or a -1
 * result if none was stored) to the saved callback, reports it and resets. resume reopens the
 * saved URL and raises pendingCount so that the matching later notifyPayResult call is skipped.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.auth.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/**
 * Lazily created singleton. Only getInstance is synchronized; the session fields below are read
 * and written without locking.
 */
public class PayManager {
    private static PayManager instance;

    /**
     * Set true only after the pay URL has been opened, and set back to false by reset.
     */
    private boolean paying;
    /**
     * Number of upcoming notifyPayResult calls to drop. resume raises it by one, each dropped
     * notifyPayResult lowers it by one, and reset sets it to zero.
     */
    private int pendingCount;
    /**
     * Full URL with its query parameters, kept so resume can reopen the same page without
     * rebuilding the map.
     */
    private String payUrl;
    private boolean debugMode;

    private VivoPayInfo payInfo;
    private VivoPayCallback callback;
    /**
     * Login details copied into every pay request. reset leaves this field alone; only
     * clearSession clears it, so it carries over across payments.
     */
    private LoginInfo orderParams;
    /**
     * Filled by setResult. While null, notifyPayResult builds a result with code -1.
     */
    private OrderResultInfo resultInfo;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }

        return instance;
    }

    /**
     * Clears per-payment data only. callback, orderParams and debugMode survive, so a stale
     * callback stays set until the next pay replaces it.
     */
    private void reset() {
        paying = false;
        resultInfo = null;
        payUrl = null;
        payInfo = null;
        pendingCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    public void clearSession() {
        reset();
        orderParams = null;
    }

    private void reportStart(Context context) {
        String[] params = {HexDecryptUtils.decrypt(new byte[]{}, 20)};
        PayReporter.sendReportWithParams(context, Base64DecryptUtils.decrypt(new byte[]{}, 230), params);
    }

    /**
     * Replaces the stored login details with whatever CookieHelper parses from the raw data
     * string.
     */
    public void setOrderParams(String data) {
        this.orderParams = CookieHelper.parseLoginInfo(data);
    }

    /**
     * A null account is ignored and leaves the earlier orderParams in place. Otherwise the
     * account's open id fills the first two LoginInfo arguments, and the account is also handed to
     * AccountManager.
     */
    public void setOrderParamsFromResponse(AdParams2 account) {
        if (account == null) {
            return;
        }
        this.orderParams = new LoginInfo(account.getOpenId(), account.getOpenId(), account.getUserName());
        AccountManager.getInstance().setAccountInfo(account);
    }

    /**
     * Resetting first keeps a result or pending count left over from an earlier payment out of
     * this one.
     */
    public void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        this.reset();
        this.callback = callback;
        this.payInfo = info;
        PayReporter.reportPayInfo(activity, info);
        Map params = info.toMapParams();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 226),
                HexDecryptUtils.decrypt(new byte[]{}, 85));
        String orderAmount = info.getOrderAmount();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 105), orderAmount);
        String productDesc = info.getProductDesc();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 66), productDesc);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 128));
        // The key and value written here depend on whether the caller supplied a transaction
        // number.
        if (TextUtils.isEmpty(info.getTransNo())) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 96),
                    HexDecryptUtils.decrypt(new byte[]{}, 168));
        } else {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 135),
                    HexDecryptUtils.decrypt(new byte[]{}, 1));
        }

        // Runs after the order fields are in the map. Login fields are added only if orderParams
        // was set earlier.
        this.putOrderParams(params);
        String packageVersion = Helpers.formatPackageVersion(activity);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 238), packageVersion);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 62));
        // The value for this key is chosen by debugMode, which is read at the moment the request
        // is built.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 43),
                this.debugMode ? HexDecryptUtils.decrypt(new byte[]{}, 246)
                        : Base64DecryptUtils.decrypt(new byte[]{}, 146));
        Map<String, String> extraMap = info.getExtraMap();
        // An extra-map entry is copied into the request only when the caller's extra map has the
        // checked key.
        if (extraMap != null && extraMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 148))) {
            Object extraValue = extraMap.get(HexDecryptUtils.decrypt(new byte[]{}, 27));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), extraValue);
        }

        // payUrl is saved before the page opens so that resume can reuse it. paying is set and the
        // start report is sent only after openUrlInClient returns.
        String url = this.payUrl = UrlHelpers.appendParams(Base64DecryptUtils.decrypt(new byte[]{}, 19), params);
        this.paying = true;
        AccountManager.getInstance().openUrlInClient(activity, url, 1);
        this.reportStart(activity.getApplicationContext());
    }

    /**
     * Does nothing when params or orderParams is null. In that case the request carries no open
     * id, token or user name.
     */
    private void putOrderParams(Map<String, String> params) {
        if (params != null) {
            LoginInfo loginInfo = this.orderParams;
            if (loginInfo != null) {
                String openId = loginInfo.getOpenId();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 18), openId);
                String accessToken = this.orderParams.getAccessToken();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), accessToken);
                String username = this.orderParams.getUsername();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 47), username);
            }
        }

    }

    /**
     * Follows the same steps as pay but also sends payType as a decimal string, for example 3
     * becomes "3". It does not copy any extra-map entry.
     */
    public void payWithType(Activity activity, VivoPayInfo info, VivoPayCallback callback, int payType) {
        this.reset();
        this.callback = callback;
        this.payInfo = info;
        PayReporter.reportPayInfo(activity, info);
        Map<String, String> params = info.toMapParams();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 179),
                HexDecryptUtils.decrypt(new byte[]{}, 222));
        String payTypeValue = String.valueOf(payType);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 95), payTypeValue);
        String orderAmount = info.getOrderAmount();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), orderAmount);
        String productDesc = info.getProductDesc();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), productDesc);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 66));
        if (TextUtils.isEmpty(info.getTransNo())) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 249),
                    HexDecryptUtils.decrypt(new byte[]{}, 223));
        } else {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 12),
                    Base64DecryptUtils.decrypt(new byte[]{}, 87));
        }

        this.putOrderParams(params);
        String packageVersion = Helpers.formatPackageVersion(activity);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), packageVersion);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 96),
                HexDecryptUtils.decrypt(new byte[]{}, 202));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 224),
                this.debugMode ? HexDecryptUtils.decrypt(new byte[]{}, 53)
                        : Base64DecryptUtils.decrypt(new byte[]{}, 215));

        String url = this.payUrl = UrlHelpers.appendParams(HexDecryptUtils.decrypt(new byte[]{}, 37), params);
        this.paying = true;
        AccountManager.getInstance().openUrlInClient(activity, url, 1);
        this.reportStart(activity.getApplicationContext());
    }

    public void resume(Activity activity) {
        // Only acts while a payment is in progress, meaning after pay or payWithType and before
        // notifyPayResult resets the state.
        if (!TextUtils.isEmpty(this.payUrl) && this.payInfo != null) {
            // Each reopening of the pay page swallows one later result notification.
            this.pendingCount++;
            AccountManager.getInstance().openUrlInClient(activity, this.payUrl, 1);
        }
    }

    /**
     * Only records the result; the callback fires later, in notifyPayResult. The call is ignored
     * when there is no current payInfo or callback. A later call overwrites an earlier one, and
     * the price always comes from payInfo.
     */
    public void setResult(int resultCode, String cpOrderNumber, String transNo) {
        if (this.payInfo != null && this.callback != null) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 169) + resultCode
                    + Base64DecryptUtils.decrypt(new byte[]{}, 50) + cpOrderNumber
                    + Base64DecryptUtils.decrypt(new byte[]{}, 222) + transNo;
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 48), message);
            this.resultInfo = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(cpOrderNumber)
                    .productPrice(this.payInfo.getOrderAmount())
                    .resultCode(resultCode).build();
        }

    }

    /**
     * Example: pay is followed by two resume calls, so pendingCount is 2. The first two
     * notifyPayResult calls lower it to 1 and then 0 and return. The third call delivers the
     * result.
     */
    public void notifyPayResult(Context context) {
        int count = this.pendingCount;
        if (count > 0) {
            count--;
            this.pendingCount = count;
            return;
        }

        // No result was reported, so the payment counts as failed.
        if (this.resultInfo == null) {
            this.resultInfo = new OrderResultInfo.Builder().transNo(this.payInfo.getTransNo())
                    .cpOrderNumber(this.payInfo.getCpOrderNo())
                    .productPrice(this.payInfo.getOrderAmount()).resultCode(-1).build();
        }

        // The callback runs before the report and before reset, so during the callback isPaying
        // still returns true.
        this.callback.onVivoPayResult(this.resultInfo.getResultCode(), this.resultInfo);
        this.reportResult(context, this.resultInfo.getResultCode(), this.payInfo.getTransNo());
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 218)
                + this.resultInfo.getResultCode()
                + Base64DecryptUtils.decrypt(new byte[]{}, 21) + this.resultInfo.getTransNo();
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 89), message);
        this.reset();
    }

    /**
     * Sends a three-element parameter array: a fixed leading entry, the result code as a decimal
     * string, and the transaction number from payInfo.
     */
    private void reportResult(Context context, int resultCode, String transNo) {
        String[] params = {HexDecryptUtils.decrypt(new byte[]{}, 200), String.valueOf(resultCode), transNo};
        PayReporter.sendReportWithParams(context, HexDecryptUtils.decrypt(new byte[]{}, 225), params);
    }

    /**
     * Only affects requests built after this call; a URL that was already saved keeps its old
     * value.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}

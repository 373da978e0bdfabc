/*
 * Payment order that is filled once through Builder and then sent by toMapParams as a flat string
 * map. After building, only extUid, uid, token and the hold and push flags can still be changed.
 * getCallbackKey picks the key that results come back under, and unitConvert rewrites the amount
 * in place before sending.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付信息，由 {@link Builder} 生成
 */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String cpAgreementNo;
    private String accessOpenid;
    private String transNo;
    private String uid;
    private String token;
    private String secondNum;
    private boolean withHoldPay;
    private boolean pushBySdk;
    /**
     * Free-form extra parameters; toMapParams copies them first, so a non-null named field wins
     * when keys clash.
     */
    private final Map<String, String> extraMap = new HashMap<>();

    /**
     * The constructor is private, so instances come only from Builder.
     */
    private VivoPayInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean hasSecondNum() {
        // An empty string counts as absent, the same as null.
        return !TextUtils.isEmpty(secondNum);
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    /** 支付结果按交易号回来；没有交易号时客户端以订单号作交易号 */
    public String getCallbackKey() {
        // For example, a null or empty transNo with cpOrderNo "A1" returns "A1".
        return !TextUtils.isEmpty(transNo) ? transNo : cpOrderNo;
    }

    /** 金额由分换算为元（旧版客户端以元计价） */
    public void unitConvert() {
        try {
            // movePointLeft(2) divides by 100 with exact decimals: "100" becomes "1.00" and "1"
            // becomes "0.01". Each call divides again, so a second call turns "1.00" into
            // "0.0100". A null amount makes the constructor throw, and the catch absorbs that too.
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (Exception e) {
            // 金额不是数字时保持原样
        }
    }

    public Map<String, String> toMapParams() {
        // Works on a copy of the extras, so this method never changes extraMap.
        Map<String, String> map = new HashMap<>(extraMap);
        put(map, "appId", appId);
        // Some map keys differ from the field names, here and at "extuid", so receivers must use
        // these exact spellings.
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "orderAmount", orderAmount);
        put(map, "vivoSignature", vivoSignature);
        put(map, "extuid", extUid);
        put(map, "notifyUrl", notifyUrl);
        put(map, "expireTime", expireTime);
        put(map, "extInfo", extInfo);
        put(map, "cpAgreementNo", cpAgreementNo);
        put(map, "accessOpenid", accessOpenid);
        put(map, "transNo", transNo);
        put(map, "uid", uid);
        put(map, "token", token);
        put(map, "secondNum", secondNum);
        // Both flags are always written as "true" or "false", even when they were never set.
        map.put("withHoldPay", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        // Null fields are skipped, so an extra pair with the same key survives; a non-null field
        // overwrites it.
        if (value != null) {
            map.put(key, value);
        }
    }

    public static class Builder {
        /**
         * One shared instance: build returns it without copying, so later Builder calls still
         * change a VivoPayInfo that was already built.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // HashMap accepts null keys and values, and a repeated key keeps the last value put.
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}

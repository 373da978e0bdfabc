/*
 * Ad parameter object that adds an enabled flag, an app key and account fields to BaseAdParams,
 * and converts to and from a string map. fromMap reads the flag and key itself, then delegates the
 * shared fields to BaseAdParams.fillFromMap; toMap writes them and then delegates to writeToMap.
 * Several getters reuse the base fields under other names: title, desc and deeplink back the id,
 * parent and token accessors.
 */
package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AdParams2 extends BaseAdParams {
    public boolean enabled = false;
    private String appKey;


    public static AdParams2 fromMap(Map<String, String> dataMap) {
        // A null or empty map is logged as an error and yields null rather than an empty object.
        if (dataMap == null || dataMap.size() <= 0) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 131));
            return null;
        }
        AdParams2 ad = new AdParams2();

        String enabledStr = dataMap.get(HexDecryptUtils.decrypt(new byte[]{}, 113));
        if (!TextUtils.isEmpty(enabledStr)) {
            // Only the exact string "1" enables the ad; any other non-empty value sets false, and
            // a missing value leaves the default false.
            ad.setEnabled(String.valueOf(1).equals(enabledStr));
        }
        String appKey = dataMap.get(HexDecryptUtils.decrypt(new byte[]{}, 80));
        if (!TextUtils.isEmpty(appKey)) {
            ad.setAppKey(appKey);
        }
        // Base fields are filled after the subclass fields; a missing or empty key leaves that
        // field untouched.
        fillFromMap(dataMap, ad);
        return ad;
    }

    private String accountName;
    private String phone;
    private String countryCode;
    private String extraValues;

    public String getOpenId() {
        return title;
    }

    public String getUid() {
        // Prefers desc and falls back to title when desc is empty.
        return getDescOrTitle();
    }

    public String getUserName() {
        // A non-empty accountName wins; otherwise the same desc-then-title fallback as getUid
        // applies.
        return !TextUtils.isEmpty(accountName) ? accountName : getDescOrTitle();
    }

    public String getAuthToken() {
        return deeplink;
    }

    public String getToken() {
        return deeplink;
    }

    public String getLegacyAuthToken() {
        // Unlike getAuthToken, this may return the deeplink of the entry registered under desc in
        // AdConfigManager.
        return getResolvedDeeplink();
    }

    public String getParentId() {
        return desc;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setExtraValues(String extraValues) {
        this.extraValues = extraValues;
    }

    public boolean hasDesc() {
        return !TextUtils.isEmpty(desc);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        // The flag is always written, as "1" or "0"; appKey is written only when non-empty.
        String enabled = String.valueOf(this.enabled ? 1 : 0);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), enabled);
        if (!TextUtils.isEmpty(appKey)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 111), appKey);
        }
        writeToMap(map);
        return map;
    }

    public String getDescOrTitle() {
        if (!TextUtils.isEmpty(desc)) {
            return desc;
        }
        return title;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        // Field values are printed only when LOG.DEBUG is set; otherwise the inherited Object text
        // is returned.
        if (LOG.DEBUG) {
            return HexDecryptUtils.decrypt(new byte[]{}, 174) + this.title + HexDecryptUtils.decrypt(new byte[]{}, 27) + this.desc + HexDecryptUtils.decrypt(new byte[]{}, 25) + this.imageUrl + Base64DecryptUtils.decrypt(new byte[]{}, 133) + this.enabled + HexDecryptUtils.decrypt(new byte[]{}, 207) + this.clickUrl + HexDecryptUtils.decrypt(new byte[]{}, 87);
        }
        return super.toString();
    }
}

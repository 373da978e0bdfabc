/*
 * Holds four strings and turns them into a JSONObject keyed by strings from the decrypt helpers;
 * userId and deviceId start null, while message and detail start empty.
 */
package com.vivo.mobilead.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtil;

import org.json.JSONObject;

public class JsonPayload {
    private String deviceId;
    private String userId;
    private String message = "";
    private String detail = "";

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public JSONObject toJson() {
        try {
            // Putting a null value removes the key in org.json, so an unset userId or deviceId is
            // absent from the output while message and detail are always present.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 5), this.userId);
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), this.deviceId);
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 53), this.message);
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 143), this.detail);
            return jSONObject;
        } catch (Exception e) {
            LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 64) + e);
            // Callers get null instead of an exception when put fails and must check for it.
            return null;
        }
    }
}

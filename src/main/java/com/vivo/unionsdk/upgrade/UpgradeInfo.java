/*
 * Holds the details of an installed plugin: package, version, type, url, size and force flag.
 * toJson and fromJson convert it to and from a JSON string. compareTo orders instances by
 * versionCode.
 */
package com.vivo.unionsdk.upgrade;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class UpgradeInfo implements Comparable<UpgradeInfo> {
    public String packageName;
    public int versionCode;
    public int type;
    public String versionName;
    public String url;
    public int size;
    public boolean forceUpdate;

    /**
     * Any exception, including a null info, produces an empty string instead of JSON.
     */
    public static String toJson(UpgradeInfo info) {
        try {
            JSONObject object = new JSONObject();
            object.put(Base64DecryptUtils.decrypt(new byte[0], 145), info.packageName);
            object.put(Base64DecryptUtils.decrypt(new byte[0], 37), info.versionCode);
            object.put(HexDecryptUtils.decrypt(new byte[0], 89), info.type);
            object.put(HexDecryptUtils.decrypt(new byte[0], 24), info.versionName);
            object.put(HexDecryptUtils.decrypt(new byte[0], 254), info.url);
            object.put(HexDecryptUtils.decrypt(new byte[0], 63), info.size);
            object.put(Base64DecryptUtils.decrypt(new byte[0], 35), info.forceUpdate);
            return object.toString();
        } catch (Exception ignored) {
        }
        return "";
    }

    @Override
    public int compareTo(UpgradeInfo info) {
        // A null argument counts as smaller. Otherwise the sign of the difference decides, for
        // example 15 - 12 = 3 means this one is newer.
        return info == null ? 1 : this.versionCode - info.versionCode;
    }

    @Override
    public String toString() {
        // If toJson failed, only the two surrounding strings remain.
        return Base64DecryptUtils.decrypt(new byte[0], 64) + toJson(this) + HexDecryptUtils.decrypt(new byte[0], 176);
    }

    /**
     * Every field is read with a strict getter, so one missing key, a wrong type or malformed text
     * makes the whole call return null rather than a partly filled object.
     */
    public static UpgradeInfo fromJson(String json) {
        try {
            UpgradeInfo info = new UpgradeInfo();
            JSONObject jsonObject = new JSONObject(json);
            info.packageName = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[0], 29));
            info.versionCode = jsonObject.getInt(HexDecryptUtils.decrypt(new byte[0], 60));
            info.type = jsonObject.getInt(Base64DecryptUtils.decrypt(new byte[0], 137));
            info.versionName = jsonObject.getString(HexDecryptUtils.decrypt(new byte[0], 196));
            info.url = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[0], 141));
            info.size = jsonObject.getInt(Base64DecryptUtils.decrypt(new byte[0], 156));
            info.forceUpdate = jsonObject.getBoolean(Base64DecryptUtils.decrypt(new byte[0], 56));
            return info;
        } catch (Exception unused) {
            return null;
        }
    }
}

/*
 * Holds a set of channel and code settings, both as fields and in the params map that toString
 * serialises as JSON. There are two ways to build it. The field-wise constructor writes each value
 * into params under its own key, while the map constructor reads the fields back out of a given
 * map. Both constructors end with buildUrl. For kind 0, buildUrl picks a base string by platform
 * and wraps it in a prefix and suffix chosen by mode; it then stores url in params. setUrl changes
 * only the field; params keeps the old url until buildUrl runs again.
 */
package app.callback;

import ad.base.agent.AdItem;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CdKeyInfo {
    public int channelType;
    public String channel;
    public String key;
    public String type;
    public String extra;
    public String mode;
    public int kind;
    public String packageName;
    /**
     * Defaults to 1. The field-wise constructor sets 0 when isDebug is true.
     */
    public int show_flag = 1;
    public String url;
    public int width;
    public int platform;
    /**
     * Source of the JSON from toString. The map constructor replaces it with the caller's map
     * instance, so buildUrl's url entry is written into that caller's map.
     */
    public Map<String, Object> params = new HashMap<>();

    public int getChannelType() {
        return channelType;
    }

    public int getWidth() {
        return width;
    }

    public int getShowFlag() {
        return show_flag;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMode() {
        return mode;
    }

    public String getExtra() {
        return extra;
    }

    public int getKind() {
        return kind;
    }

    public String getChannel() {
        return channel;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public int getPlatform() {
        return platform;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds url only when kind is 0. Any other kind keeps the current url, which is still null
     * when buildUrl is called from a constructor.
     */
    public void buildUrl() {
        if (this.kind == 0) {
            // The base string depends only on whether platform equals AdItem.primaryPlatform.
            if (this.platform == AdItem.primaryPlatform) {
                this.url = Base64DecryptUtils.decrypt(new byte[]{}, 20);
            } else {
                this.url = HexDecryptUtils.decrypt(new byte[]{}, 61);
            }
            // mode must be non-null when kind is 0, or equals throws NullPointerException. The
            // first matching mode wins; if none matches, url stays the bare base string.
            if (mode.equals(HexDecryptUtils.decrypt(new byte[]{}, 197))) {
                this.url = HexDecryptUtils.decrypt(new byte[]{}, 199) + this.url + HexDecryptUtils.decrypt(new byte[]{}, 195);
            } else if (mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 111))) {
                this.url = HexDecryptUtils.decrypt(new byte[]{}, 66) + this.url + Base64DecryptUtils.decrypt(new byte[]{}, 178);
            } else if (mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 210))) {
                this.url = HexDecryptUtils.decrypt(new byte[]{}, 181) + this.url + Base64DecryptUtils.decrypt(new byte[]{}, 244);
            } else if (mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 242))) {
                this.url = HexDecryptUtils.decrypt(new byte[]{}, 241) + this.url + Base64DecryptUtils.decrypt(new byte[]{}, 64);
            } else if (mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 200))) {
                this.url = HexDecryptUtils.decrypt(new byte[]{}, 145) + this.url + HexDecryptUtils.decrypt(new byte[]{}, 39);
            } else if (mode.equals(HexDecryptUtils.decrypt(new byte[]{}, 73))) {
                this.url = Base64DecryptUtils.decrypt(new byte[]{}, 164) + this.url + HexDecryptUtils.decrypt(new byte[]{}, 94);
            } else if (mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 151))) {
                this.url = HexDecryptUtils.decrypt(new byte[]{}, 209) + this.url + Base64DecryptUtils.decrypt(new byte[]{}, 110);
            } else if (mode.equals(HexDecryptUtils.decrypt(new byte[]{}, 187))) {
                this.url = Base64DecryptUtils.decrypt(new byte[]{}, 93) + this.url + Base64DecryptUtils.decrypt(new byte[]{}, 244);
            } else if (mode.equals(HexDecryptUtils.decrypt(new byte[]{}, 126))) {
                this.url = HexDecryptUtils.decrypt(new byte[]{}, 244) + this.url + HexDecryptUtils.decrypt(new byte[]{}, 191);
            } else if (mode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 254))) {
                this.url = HexDecryptUtils.decrypt(new byte[]{}, 167) + this.url + Base64DecryptUtils.decrypt(new byte[]{}, 77);
            } else if (mode.equals(HexDecryptUtils.decrypt(new byte[]{}, 29))) {
                this.url = HexDecryptUtils.decrypt(new byte[]{}, 91) + this.url + Base64DecryptUtils.decrypt(new byte[]{}, 110);
            }

        }
        // Runs for every kind, so for non-zero kind the url entry holds whatever url currently is,
        // possibly null.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 156), url);

    }

    public CdKeyInfo(String channel, int channelType, String key, String type, String extra, String mode, int kind, int width, int platform, String packageName, boolean isDebug) {
        this.channel = channel;
        this.channelType = channelType;
        this.key = key;
        this.type = type;
        this.extra = extra;
        this.mode = mode;
        this.kind = kind;
        this.width = width;
        this.platform = platform;
        this.packageName = packageName;
        // isDebug true gives show_flag 0; false gives 1.
        this.show_flag = isDebug ? 0 : 1;
        // Every field is put into params before buildUrl, so the map is complete apart from url
        // when the URL is built.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 109), this.channel);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 174), this.channelType);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 10), this.key);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 238), this.type);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 117), this.extra);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 55), this.mode);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), this.kind);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 207), this.width);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 100), this.platform);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), this.packageName);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 82), this.show_flag);
        buildUrl();
    }

    @Override
    public String toString() {
        // The JSON reflects params, not the fields, so fields changed after construction do not
        // appear unless they are also written into the map.
        return new JSONObject(params).toString();
    }

    /**
     * Each Integer entry is unboxed into an int field. A missing entry throws
     * NullPointerException, and a value of the wrong type throws ClassCastException.
     */
    public CdKeyInfo(Map<String, Object> params) {
        this.params = params;
        this.channel = (String) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 66));
        this.channelType = (Integer) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 103));
        this.key = (String) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 245));
        this.type = (String) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 103));
        this.extra = (String) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 27));
        this.mode = (String) this.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 78));
        this.kind = (Integer) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 191));
        this.width = (Integer) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 103));
        this.platform = (Integer) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 230));
        this.packageName = (String) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 85));
        this.show_flag = (Integer) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 109));
        buildUrl();
    }
}

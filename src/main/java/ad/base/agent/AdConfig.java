/*
 * Holds ad settings as a string map parsed from JSON; getters read through getValue, which returns
 * an empty string when no map is set or the key is absent.
 */
package ad.base.agent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.cache.AdUrlCache;
import ad.sdk.base.model.AdRequest;

import java.util.HashMap;

public class AdConfig implements AdRequest {

	public HashMap<String,String > params = null;
	public boolean parseJson(String jsonStr)
	{
		HashMap<String,String > parsed = AdUrlCache.parseJsonMap(jsonStr);
		// only accept the parsed map when it carries the required key
		if (parsed.containsKey(Base64DecryptUtils.decrypt(new byte[] {}, 165))) {
			// The map is only replaced on success, so a failed parse keeps any earlier map.
			params = parsed;
			return true;
		}
		return false;
	}

	public String getPrimary() {
		return getValue(Base64DecryptUtils.decrypt(new byte[] {}, 54));
	}

	public String getSecondary() {
		 return getValue(HexDecryptUtils.decrypt(new byte[] {}, 164));
	}
	@Override
	public String getAppId() {
		return getValue("appId");
	}

	public String getValue(String k)
	{
		String v = params != null ? params.get(k) : null;
		return v != null ? v : "";
	}
}

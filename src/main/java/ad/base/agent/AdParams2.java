/*
 * Carries one ad's ids, type, extra data and display details, and turns them into a flat JSON
 * object. The constructor sets the ids, type and extra, and setDetails adds title, description,
 * image URL and duration. toJson then writes every field under key names returned by the string
 * utilities.
 */
package ad.base.agent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdParams2 {
	public String imageUrl;
	public String description;
	public int duration;
	public String title;
	public String appId;
	public String placementId;
	public String adType;
	public String extra;
	public AdParams2(String appId, String placementId, String adType, String extra) {
		super();
		this.appId = appId;
		this.placementId = placementId;
		this.adType = adType;
		this.extra = extra;
	}
	public void setDetails(String title,String desc,String imageUrl,int duration)
	{
		this.title = title;
		this.description = desc;
		this.imageUrl = imageUrl;
		this.duration = duration;
	}
	
	public String toJson()
	{
		JSONObject params = new JSONObject();
		try {
			// Duration is always written as a number, 0 if setDetails was never called; null
			// string fields are left out, since JSONObject.put with a null value removes the key.
			String title = HexDecryptUtils.decrypt(new byte[] {}, 32);
			params.put(title, duration);
			title = Base64DecryptUtils.decrypt(new byte[] {}, 125);
			params.put(title, this.title);
			title = Base64DecryptUtils.decrypt(new byte[] {}, 58);
			params.put(title, description);
			title = HexDecryptUtils.decrypt(new byte[] {}, 154);
			params.put(title, imageUrl);
			title = Base64DecryptUtils.decrypt(new byte[] {}, 244);
			params.put(title, appId);
			title = HexDecryptUtils.decrypt(new byte[] {}, 178);
			params.put(title, placementId);
			title = Base64DecryptUtils.decrypt(new byte[] {}, 128);
			params.put(title, adType);
			title = Base64DecryptUtils.decrypt(new byte[] {}, 228);
			params.put(title, extra);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		
		return params.toString();
	}
	public String getPlacementId() {
		return placementId;
	}
	
}

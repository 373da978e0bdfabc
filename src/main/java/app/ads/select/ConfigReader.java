/*
 * Reads one integer field from the current session's raw JSON config and returns 0 when there is
 * no session, the JSON is empty, or parsing fails.
 */
package app.ads.select;

import app.ad.log.LogUtils;
import app.launch.SdkManager;
import app.popup.RemoteConfig;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class ConfigReader {
    public static int readConfigInt() {
        RemoteConfig remoteConfig = SdkManager.getInstance().getSession();
        int value = 0;
        if (remoteConfig == null) {
            return 0;
        }
        String rawJson = remoteConfig.getRawJson();
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{ }, 40), HexDecryptUtils.decrypt(new byte[]{ }, 7) + rawJson);
        if (TextUtils.isEmpty(rawJson)) {
            return 0;
        }
        try {
            // optInt gives 0 when the key is missing or not numeric, so a missing field looks the
            // same as an explicit 0.
            value = new JSONObject(rawJson).optInt(Base64DecryptUtils.decrypt(new byte[]{ }, 85));
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{ }, 114), HexDecryptUtils.decrypt(new byte[]{ }, 136) + value);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }
}

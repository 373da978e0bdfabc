/*
 * Stores one raw configuration string per ad tag in a plain map and answers questions from that
 * map. Readiness means at least one tag is stored, and enablement means the tag's key is present.
 * checkFlag parses every stored string as JSON and looks for a matching field. The remaining
 * methods compare strings or only log.
 */
package ad.splash;

import app.ad.log.LogUtils;
import ads.sdk.listener.AdConfigCallback;
import listener.ProgressStepListener;

import android.text.TextUtils;

import com.razerdp.annotations.modules.ServiceImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The ad configuration service (com.services.ServiceRegistry lists it for AdConfigCallback): keeps each ad
 * tag's configuration as applied and answers questions about it.
 */
@ServiceImpl
public class ConfigServiceImpl implements AdConfigCallback {

    public final HashMap<String, String> configs = new HashMap<>();

    @Override
    public JSONObject parseConfig(String rawConfig, boolean forceParse) {
        if (!TextUtils.isEmpty(rawConfig)) {
            try {
                return new JSONObject(rawConfig);
            } catch (JSONException e) {
                LogUtils.logInfo("ConfigServiceImpl", String.valueOf(e));
            }
        }
        // Null, empty or invalid input gives an empty object when forceParse is set, and null
        // otherwise; only invalid JSON is logged.
        return forceParse ? new JSONObject() : null;
    }

    @Override
    public void applyConfig(ProgressStepListener callback, int progress, String adTag, String config) {
        // A second apply for the same tag replaces its earlier config.
        configs.put(adTag, config);
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public boolean isReady() {
        return !configs.isEmpty();
    }

    @Override
    public boolean isEnabled(String configKey) {
        // True for a stored tag even when its config is null or empty.
        return configs.containsKey(configKey);
    }

    @Override
    public void clearConfig() {
        configs.clear();
    }

    @Override
    public boolean checkFlag(boolean adStatus, String flagName, String flagValue) {
        if (!adStatus) {
            return false;
        }
        for (String config : configs.values()) {
            JSONObject json = parseConfig(config, false);
            // optString turns non-string values into text, so {"vip":1} matches flagValue "1";
            // configs that fail to parse are skipped.
            if (json != null && json.has(flagName) && TextUtils.equals(json.optString(flagName), flagValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int compareValues(String str1, String str2) {
        // String.valueOf turns null into "null", and the order is lexicographic, so "10" sorts
        // before "9".
        return String.valueOf(str1).compareTo(String.valueOf(str2));
    }

    @Override
    public void recordDetail(int adStatus, String detailInfo, String errorInfo) {
        LogUtils.logInfo("ConfigServiceImpl", adStatus + " " + detailInfo + " " + errorInfo);
    }

    @Override
    public void recordCode(int errorCode, String adStatus) {
        LogUtils.logInfo("ConfigServiceImpl", errorCode + " " + adStatus);
    }
}

/*
 * Declares configuration handling: parsing raw config text into a JSON object, applying a config
 * with progress reporting, readiness and per-key enabled checks, clearing, flag checks, comparing
 * two strings, and recording outcome details and codes.
 */
package ads.sdk.listener;

import listener.ProgressStepListener;

import org.json.JSONObject;

/**
 * 广告配置回调
 * 1-读取/应用配置
 * 2-记录配置结果
 */
public interface AdConfigCallback {
    JSONObject parseConfig(String rawConfig, boolean forceParse);
    void applyConfig(ProgressStepListener callback, int progress, String adTag, String config);
    boolean isReady();
    boolean isEnabled(String configKey);
    void clearConfig();
    boolean checkFlag(boolean adStatus, String flagName, String flagValue);
    int compareValues(String str1, String str2);
    void recordDetail(int adStatus, String detailInfo, String errorInfo);
    void recordCode(int errorCode, String adStatus);
}

/*
 * SDK config carried as a string map: appendToMap writes it and fromMap reads it back, so both
 * must use the same four keys. The init callback lives only on the object and never enters the
 * map.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/**
 * SDK 配置：隐私是否已同意、应用类型、主进程名、自检
 */
public class VivoConfigInfo {
    private static final String KEY_PASS_PRIVACY = "passPrivacy";
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_PROCESS_NAME = "processName";
    private static final String KEY_SELF_CHECK = "selfCheck";

    private boolean passPrivacy;
    /**
     * -1 means unset; fromMap restores it whenever appType is missing or not an integer.
     */
    private int appType = -1;
    private String processName;
    private boolean selfCheck;
    private InitCallback initCallback;

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public void setSelfCheck(boolean selfCheck) {
        this.selfCheck = selfCheck;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> map) {
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        // The key is left out when processName is null, so fromMap reads it back as null.
        if (processName != null) {
            map.put(KEY_PROCESS_NAME, processName);
        }
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
    }

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        // parseBoolean ignores case and returns false for a missing key.
        passPrivacy = Boolean.parseBoolean(map.get(KEY_PASS_PRIVACY));
        try {
            // Integer.parseInt(null) also throws NumberFormatException, so a missing key ends in
            // the catch; both "abc" and an absent value give -1.
            appType = Integer.parseInt(map.get(KEY_APP_TYPE));
        } catch (NumberFormatException e) {
            appType = -1;
        }
        // Every mapped field is overwritten, so a missing processName clears any earlier value.
        processName = map.get(KEY_PROCESS_NAME);
        selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
    }
}

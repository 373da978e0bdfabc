/*
 * Lazily created, process-wide wrapper over one private SharedPreferences file. Each getter
 * supplies its own default, and each setter writes through edit().apply(), which updates memory at
 * once and disk asynchronously. Ability flags share the file with the fixed keys, so a caller's
 * boolean key must differ from those key names.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储：渠道、能力开关、配置刷新时间、UUID、登录凭据
 */
public class ChannelStore {
    private static final String PREFS = "union_sdk_store";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_CHANNEL_STATUS = "channel_status";
    private static final String KEY_REFRESH_TIME = "config_refresh_time";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static ChannelStore sInstance;
    private final SharedPreferences prefs;

    private ChannelStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ChannelStore getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context, so the singleton does not hold on to an activity.
            sInstance = new ChannelStore(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getChannel() {
        // Empty string when no channel has been saved.
        return prefs.getString(KEY_CHANNEL, "");
    }

    public void saveChannel(String channel) {
        prefs.edit().putString(KEY_CHANNEL, channel).apply();
    }

    public int getChannelStatus() {
        // 0 when no status has been saved.
        return prefs.getInt(KEY_CHANNEL_STATUS, 0);
    }

    public void saveChannelStatus(int status) {
        prefs.edit().putInt(KEY_CHANNEL_STATUS, status).apply();
    }

    public long getLastRefreshTime() {
        // 0 when no refresh time has been stored.
        return prefs.getLong(KEY_REFRESH_TIME, 0L);
    }

    public void setLastRefreshTime(long time) {
        prefs.edit().putLong(KEY_REFRESH_TIME, time).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** 配置给出的能力：按键记下的开关 */
    public boolean hasAbility(String key) {
        // Any key that has not been stored reads as off.
        return prefs.getBoolean(key, false);
    }

    public void setVivoMobile(String key, boolean vivoMobile) {
        // Written through putBoolean under the caller's key, so hasAbility and getBoolean read it
        // back.
        putBoolean(key, vivoMobile);
    }

    public String getStoredUuid() {
        // Null, not empty, when no UUID has been saved, so callers can tell that it is absent.
        return prefs.getString(KEY_UUID, null);
    }

    public void saveUuid(String uuid) {
        prefs.edit().putString(KEY_UUID, uuid).apply();
    }

    public String getLoginToken() {
        // Null when no token is stored.
        return prefs.getString(KEY_LOGIN_TOKEN, null);
    }
}

/*
 * Process-wide store, in its own private preferences file, for the last user id, a login time, the
 * floating assist view's position and a channel value. getInstance lazily creates the single
 * instance on the application context under a class lock. Writes use apply(), so they reach disk
 * asynchronously.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记下帐号、登录时间、悬浮球位置与渠道
 */
public class TimeRecorder {
    private static final String PREFS = "union_sdk_recorder";
    private static TimeRecorder sInstance;
    private final SharedPreferences prefs;

    private TimeRecorder(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized TimeRecorder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TimeRecorder(context.getApplicationContext());
        }
        return sInstance;
    }

    public void record(String uid) {
        // Only the id is stored here; the time is written separately through recordTime.
        saveUid(uid);
    }

    public void saveUid(String uid) {
        prefs.edit().putString("uid", uid).apply();
    }

    public void recordTime(long time) {
        prefs.edit().putLong("time", time).apply();
    }

    /** 最近登录的帐号与时间 */
    public String getLoginInfo() {
        // Joins the id and the time with a bar: id u1 and time 42 give u1|42, and when nothing is
        // stored the result is |0.
        return prefs.getString("uid", "") + "|" + prefs.getLong("time", 0L);
    }

    public int[] getAssistViewPosition() {
        // Two-element array {x, y}, which is {0, 0} until a position is saved.
        return new int[]{prefs.getInt("assist_x", 0), prefs.getInt("assist_y", 0)};
    }

    public void saveAssistViewPosition(int x, int y) {
        // Both coordinates go into one edit, so they are committed together.
        prefs.edit().putInt("assist_x", x).putInt("assist_y", y).apply();
    }

    public String getChannelInfo() {
        return prefs.getString("channel", "");
    }
}

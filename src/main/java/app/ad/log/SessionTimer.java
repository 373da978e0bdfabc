/*
 * Tracks two time spans: the time since the app first launched, and the time since the current
 * session began. init reads the first-launch time from MmkvPrefs and stores the current time there
 * if none was saved. It then records now as the session start.
 */
package app.ad.log;

import app.core.sdk.common.singleton.SingletonBase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class SessionTimer extends SingletonBase {
    public long firstLaunchTime;  // 首次启动时间
    public long sessionStartTime;  //单次启动时间

    public static SessionTimer getInstances() {
        return (SessionTimer) SingletonBase.getInstance(SessionTimer.class);
    }

    /*
     * 返回本次启动时间(秒)
     */
    public int getSessionSeconds() {
        // Both getters return 0 when the clock reads earlier than or equal to the stored start
        // time. Before init runs, the start times are 0.
        int ret = 0;
        long now = System.currentTimeMillis();
        if (now > sessionStartTime) {
            long elapsedTime = now - sessionStartTime;
            // Truncates to whole seconds. For example, 90500 ms gives 90.
            ret = (int) (elapsedTime / 1000L);
        }
        return ret;
    }

    /*
     * 返回首次启动时间(毫秒)
     */
    public long getMillisSinceFirstLaunch() {
        long ret = 0;
        long now = System.currentTimeMillis();
        if (now > firstLaunchTime) {
            ret = now - firstLaunchTime;
        }
        return ret;
    }

    @Override
    public void init() {
        long now = System.currentTimeMillis();
        firstLaunchTime = MmkvPrefs.getLong(HexDecryptUtils.decrypt(new byte[]{}, 166), 0L);
        // A stored 0 counts as never launched, so the current time becomes the first-launch time
        // and is written back.
        if(0L == firstLaunchTime){
            MmkvPrefs.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 123), now);
            firstLaunchTime = now;
        }
        long lastLaunchTime = MmkvPrefs.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 184), 0L);

        // The current time is stored after the previous value has been read, so this write never
        // changes what was read just above.
        MmkvPrefs.putLong(HexDecryptUtils.decrypt(new byte[]{}, 31), now);
        sessionStartTime = now;
    }
}

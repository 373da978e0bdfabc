/*
 * One shared instance holds the offset between the server clock and the device clock. syncTime()
 * fetches the server time on a TaskExecutor thread and, on success, stores the offset and sets
 * timeSynced. getCurrentDate() adds the offset, which stays 0 until a sync succeeds.
 */
package app.ad.log;

import app.core.http.HttpClient;
import app.core.http.HttpResponse;
import executor.TaskExecutor;

import android.os.SystemClock;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.Date;

/**
 * 与服务器对时：服务器（地址见 Utils.serverBase 下的 time）返回其当前时间(毫秒)，之后的当前时间按差值校正
 */
public class TimeSyncManager {
    public static final TimeSyncManager instance = new TimeSyncManager();

    public volatile boolean timeSynced;
    /**
     * volatile so that other threads see the value written by the background sync.
     */
    public volatile long offset;

    public static TimeSyncManager getInstance() {
        return instance;
    }

    public Date getCurrentDate() {
        return new Date(System.currentTimeMillis() + offset);
    }

    public long getElapsedRealtime() {
        // Not corrected by the offset; this is monotonic time since boot.
        return SystemClock.elapsedRealtime();
    }

    public void syncTime() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long sent = System.currentTimeMillis();
                    HttpResponse response = HttpClient.getInstance().get2(Utils.serverBase() + "time");
                    if (response.getStatusCode() == 200 && response.getBody() != null) {
                        long serverTime = Long.parseLong(response.getBody().trim());
                        // The server time is matched to the midpoint of the request: sent at 1000,
                        // answered at 1200, with server time 5100, gives offset 5100 - 1100 =
                        // 4000.
                        offset = serverTime - (sent + System.currentTimeMillis()) / 2;
                        timeSynced = true;
                    }
                } catch (RuntimeException e) {
                    // A body that is not a number lands here and leaves the previous offset
                    // unchanged, as does any status other than 200.
                    LogUtils.logDebug("TimeSyncManager", "sync failed: " + e);
                }
            }
        });
    }
}

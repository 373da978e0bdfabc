/*
 * Measures foreground time with elapsed-realtime stamps: startTiming sets a start point, and each
 * accumulateUsage call, directly or through saveUsage, adds whole seconds since that point to
 * in-memory totals, persists them and restarts the point. The daily and last-24-hours totals grow
 * only while the stored date matches today and the stored timestamp is under a day old.
 */
package analytics.core;

import app.ad.log.MmkvPrefs;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Accumulates usage time in seconds and persists the running totals.
public class UsageTimer {
    public long last24hDuration;
    public long resumeTimestamp;
    public long todayDuration;
    public long totalDuration;
    public long unsavedDuration;

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void saveUsage() {
        accumulateUsage();
    }

    @SuppressWarnings("RedundantIfStatement")
    public boolean isSameDay() {
        String lastDate = MmkvPrefs.getString(HexDecryptUtils.decrypt(new byte[] {}, 66), "");
        String todayDate = getTodayDate();
        if (lastDate.equals(todayDate)) {
            return true;
        } else {
            return false;
        }
    }

    public void startTiming() {
        resumeTimestamp = Utils.getElapsedRealtime();
    }

    @SuppressWarnings("RedundantIfStatement")
    public boolean isWithinLastDay() {
        // True only for a positive gap of at most 86,400,000 ms; a stored time in the future, or
        // the default 0 giving the full epoch offset, yields false.
        long deltaTime = System.currentTimeMillis() - MmkvPrefs.getLong(HexDecryptUtils.decrypt(new byte[] {}, 69), 0);
        if (deltaTime > 0 && deltaTime <= 24L * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    public final String getTodayDate() {
        final SimpleDateFormat sdf = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[] {}, 245), Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public void accumulateUsage() {
        // Zero means startTiming was never called, so nothing is counted.
        if (resumeTimestamp > 0) {
            // Integer division truncates: 2,700 ms adds 2 s, and the leftover 700 ms is dropped
            // because the start point is reset below.
            long timeDifference = (Utils.getElapsedRealtime() - resumeTimestamp) / 1000;
            long totalUsage = timeDifference;
            if (totalUsage > 0) {
                unsavedDuration += totalUsage;
                totalDuration += totalUsage;
                MmkvPrefs.putLong(Base64DecryptUtils.decrypt(new byte[] {}, 181), totalDuration);
                if (isSameDay()) {
                    todayDuration += totalUsage;
                    MmkvPrefs.putLong(Base64DecryptUtils.decrypt(new byte[] {}, 147), todayDuration);
                }
                if (isWithinLastDay()) {
                    last24hDuration += totalUsage;
                    MmkvPrefs.putLong(Base64DecryptUtils.decrypt(new byte[] {}, 217), last24hDuration);
                }
            }

            // Resetting the start point means consecutive calls never count the same interval
            // twice.
            resumeTimestamp = Utils.getElapsedRealtime();
        }
    }
}

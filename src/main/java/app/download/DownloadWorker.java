/*
 * Runs one download per work request. It reads the URL, target path, task id, notification switch
 * and retry limit from the input data, then streams the body to disk in 8 KB chunks. Progress,
 * success and failure are posted as DownloadEvents carrying the task id, and percent changes also
 * update the notification when it is on. A failed attempt posts FAILED and then asks WorkManager
 * to retry until the limit is reached.
 */
package app.download;

import app.ad.log.LogUtils;

import app.notification.NotificationHelper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * The WorkManager job DownloadManager2.scheduleWork enqueues: fetches the URL into the file path of its input
 * data (the keys are the ones DownloadManager2 writes; where that path is the folder DownloadManager2 made, into
 * the file named from the URL there), shows the progress in a notification when asked and
 * posts a DownloadEvent for the task's listener.
 */
public class DownloadWorker extends Worker {

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        String url = input.getString(HexDecryptUtils.decrypt(new byte[]{}, 197));
        String path = input.getString(HexDecryptUtils.decrypt(new byte[]{}, 8));
        long workId = input.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 186), 0);
        boolean showNotification = input.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 59), false);
        int retryCount = input.getInt(HexDecryptUtils.decrypt(new byte[]{}, 204), 1);
        // Without a URL or path there is nothing to fetch, so the work fails at once and posts no
        // event.
        if (url == null || path == null) {
            return Result.failure();
        }
        File file = new File(path);
        if (file.isDirectory()) {
            // A folder target gets the URL's last path segment as the file name, so a URL ending
            // in /files/game.apk saves game.apk there.
            file = new File(file, url.substring(url.lastIndexOf('/') + 1));
        }
        NotificationHelper helper = NotificationHelper.getInstance(getApplicationContext());
        if (showNotification) {
            helper.showNotification(file.getName(), url, url, 0, 2);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastProgress = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Percent is computed in long arithmetic, so 409600 of 819200 bytes gives 50.
                    // With no known content length (-1) it stays 0, and no RUNNING events are
                    // posted.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Events go out only when the whole percent changes, at most about one per
                    // step.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        if (showNotification) helper.updateProgress(progress, url);
                        EventBus.getDefault().post(new DownloadEvent(workId, DownloadEvent.RUNNING, progress, file));
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (showNotification) helper.showDownloadComplete(file, url);
            EventBus.getDefault().post(new DownloadEvent(workId, DownloadEvent.SUCCESS, 100, file));
            return Result.success();
        } catch (Exception e) {
            LogUtils.logInfo(DownloadWorker.class.getSimpleName(), String.valueOf(e));
            EventBus.getDefault().post(new DownloadEvent(workId, DownloadEvent.FAILED, 0, file));
            // getRunAttemptCount starts at 0, so retryCount is the total number of attempts: with
            // 3, attempts 0 and 1 retry and attempt 2 fails; the default of 1 never retries.
            return getRunAttemptCount() + 1 < retryCount ? Result.retry() : Result.failure();
        }
    }
}

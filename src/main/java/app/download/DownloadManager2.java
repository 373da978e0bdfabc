/*
 * Schedules file downloads as unique WorkManager jobs run by DownloadWorker, and sends their
 * DownloadEvent posts to per-job listeners. enqueue records per-URL metered and notification flags
 * and fills in a missing task id. scheduleWork then resolves a target path, derives a work id from
 * a hash of the URL, stores the TaskInfo in tasks and enqueues a request carrying the settings as
 * input data. Events arrive from the default EventBus on the main thread and are dispatched by id
 * to listeners added with addListener. cancelByName and cancelTask cancel work through the work-id
 * tag and drop the matching map entries.
 */
package app.download;

import app.ad.log.PrefsHelper;
import app.ad.log.LogUtils;

import app.notification.NotificationHelper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {

    /**
     * Set by the first getInstance call; every later call returns it and ignores the context it
     * passes.
     */
    public static DownloadManager2 instance;
    public Context context;
    /**
     * Keyed by work id, the truncated URL hash from scheduleWork, so one URL maps to at most one
     * entry.
     */
    public HashMap<Long, TaskInfo> tasks;
    /**
     * Keyed by work id; onMessageEvent looks a listener up by the event's task id, and cancelTask
     * and cancelByName remove it.
     */
    public HashMap<Long, TaskListener> listeners;
    /**
     * Keyed by URL and filled by enqueue; a second enqueue of the same URL overwrites the earlier
     * flag.
     */
    public HashMap<String, Boolean> meteredByName;
    /**
     * Keyed by URL; cancelByName cancels the URL's notification only when the stored flag is true.
     */
    public HashMap<String, Boolean> notificationByName;

    public DownloadManager2(Context context) {
        this.context = context;
        tasks = new HashMap<>();
        meteredByName = new HashMap<>();
        notificationByName = new HashMap<>();
        listeners = new HashMap<>();
        // Registration is what makes onMessageEvent receive DownloadEvent posts.
        EventBus.getDefault().register(this);
    }

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    /**
     * Returns 0 for a null task, otherwise the work id from scheduleWork. A missing or empty task
     * id is replaced on the caller's own object with the current time in milliseconds as text.
     */
    public long enqueue(TaskInfo downloadTaskInfo) {
        long workId = 0;
        if (downloadTaskInfo != null) {
            String tagName = TaskInfo.getUrl(downloadTaskInfo);
            meteredByName.put(tagName, TaskInfo.isAllowMetered(downloadTaskInfo));
            notificationByName.put(tagName, TaskInfo.isShowNotification(downloadTaskInfo));
            if (TextUtils.isEmpty(TaskInfo.getTaskId(downloadTaskInfo))) {
                downloadTaskInfo.setTaskId(String.valueOf(System.currentTimeMillis()));
            }
            workId = scheduleWork(downloadTaskInfo);
        }
        return workId;
    }

    /**
     * getExternalCacheDir returns null when external storage is unavailable, so the internal cache
     * dir is used instead; a decoded suffix is then appended to either path.
     */
    public final String getDownloadDir(@NonNull Context context) {
        String fileDir;
        File fl = context.getExternalCacheDir();
        if (fl != null) {
            fileDir = fl.getPath();
        } else {
            fileDir = context.getCacheDir().getPath();
        }
        fileDir += Base64DecryptUtils.decrypt(new byte[]{}, 87);
        return fileDir;
    }

    /**
     * The file name is the part after the last decoded separator, taken only when the URL contains
     * another decoded marker; otherwise it stays empty and the path is the directory itself.
     */
    public final long scheduleWork(TaskInfo taskInfo) {
        String taskId = TaskInfo.getTaskId(taskInfo);
        String dir = TaskInfo.getDirectory(taskInfo);
        String url = TaskInfo.getUrl(taskInfo);
        String filename = "";
        if (url.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 27)) != -1) {
            filename = url.substring(url.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 113)) + 1);
        }
        if (filename.contains(HexDecryptUtils.decrypt(new byte[]{}, 136))) {
            // replaceAll treats its first argument as a regular expression and strips every match
            // from the name.
            filename = filename.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 180), "");
        }
        // Used only for the log line below.
        String name = HexDecryptUtils.decrypt(new byte[]{}, 174) + filename;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 196), name);
        File filePath;
        if (!TextUtils.isEmpty(dir)) {
            filePath = new File(dir, filename);
        } else {
            filePath = new File(getDownloadDir(context), filename);
        }
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        // The same URL always hashes to the same id, so scheduling a URL again targets the job
        // already scheduled for it.
        long id = NotificationHelper.getInstance(context).hashBytes(url.getBytes());
        // The work id is the URL hash truncated to an int
        long workId = (int) id;
        // The cast keeps the low 32 bits, sign-extended back to long: a hash of 0x100000005 gives
        // 5 and 0xFFFFFFFF gives -1. An existing task under that id is cancelled before being
        // replaced.
        if (tasks.containsKey(workId)) {
            cancelTask(workId);
        }
        tasks.put(workId, taskInfo);
        // Passes the URL, resolved path, work id, notification and metered flags, retry count,
        // priority, task id and tag to the worker under decoded key strings.
        Data inputData = new Data.Builder()
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 197), url)
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 8), filePath.getPath())
                .putLong(Base64DecryptUtils.decrypt(new byte[]{}, 186), workId)
                .putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 59), TaskInfo.isShowNotification(taskInfo))
                .putInt(HexDecryptUtils.decrypt(new byte[]{}, 204), TaskInfo.getRetryCount(taskInfo))
                .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 36), TaskInfo.getPriority(taskInfo))
                .putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 75), TaskInfo.isAllowMetered(taskInfo))
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 222), taskId)
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 249), TaskInfo.getTag(taskInfo))
                .build();

        // Tagging with the work id is what lets cancelAllWorkByTag in cancelTask and cancelByName
        // reach this request.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(workId))
                .setInputData(inputData)
                .build();
        // With KEEP, if unique work of this name is still pending or running, this new request is
        // dropped and the existing one is kept.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(workId), ExistingWorkPolicy.KEEP, workRequest);
        String key = String.valueOf(workId);
        // Stores the last scheduled work id in preferences; each scheduling overwrites it.
        PrefsHelper.putString2(HexDecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 152), key);
        return workId;
    }

    /**
     * Scans tasks for the first entry whose URL equals tagName. If none matches, workId stays 0,
     * so tag "0" is cancelled and only the per-URL maps are cleared. IllegalArgumentException is
     * swallowed, so that failure returns quietly.
     */
    public void cancelByName(String tagName) {
        try {
            long workId = 0;
            if (tasks != null) {
                for (long key : tasks.keySet()) {
                    String name = TaskInfo.getUrl(tasks.get(key));
                    if (!TextUtils.isEmpty(name) && tagName.equals(name)) {
                        workId = key;
                        break;
                    }
                }
            }
            if (notificationByName != null && notificationByName.containsKey(tagName)) {
                if (notificationByName.get(tagName)) {
                    NotificationHelper.getInstance(context).cancelByTag(tagName);
                }
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(workId));
            if (listeners != null && listeners.containsKey(workId)) {
                listeners.remove(workId);
            }
            if (tasks != null && tasks.containsKey(workId)) {
                tasks.remove(workId);
            }
            if (meteredByName != null && meteredByName.containsKey(tagName)) {
                meteredByName.remove(tagName);
            }
            if (notificationByName != null && notificationByName.containsKey(tagName)) {
                notificationByName.remove(tagName);
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Removes only the listener; the tasks entry and the per-URL flags remain, and scheduleWork
     * overwrites the tasks entry right after calling this.
     */
    public final void cancelTask(long taskId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }
    }

    public void addListener(long taskId, TaskListener taskListener) {
        this.listeners.put(taskId, taskListener);
    }

    /**
     * MAIN thread mode runs this, and so every listener callback, on the main thread whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if (event != null) {
            TaskListener taskListener = listeners.get(event.getTaskId());
            if (taskListener != null) {
                taskListener.onDownloadEvent(event);
            }
        }
    }

    /**
     * Holds one download's settings; getters are static and take the instance, and setters return
     * this for chaining. Defaults are retry count 1, priority 1, and empty tag and directory.
     */
    public static class TaskInfo {

        public String url;
        /**
         * Left empty, scheduleWork falls back to getDownloadDir.
         */
        public String directory = "";
        /**
         * Null until set; enqueue assigns a timestamp when it is empty.
         */
        public String taskId;
        public boolean showNotification;
        public int retryCount = 1;
        public int priority = 1;
        public boolean allowMetered;
        public String tag = "";

        public TaskInfo(String url) {
            this.url = url;
        }

        public static int getPriority(TaskInfo task) {
            return task.priority;
        }

        public static String getDirectory(TaskInfo task) {
            return task.directory;
        }

        public static boolean isAllowMetered(TaskInfo task) {
            return task.allowMetered;
        }

        public static String getUrl(TaskInfo task) {
            return task.url;
        }

        public static String getTaskId(TaskInfo task) {
            return task.taskId;
        }

        public TaskInfo setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public static boolean isShowNotification(TaskInfo task) {
            return task.showNotification;
        }

        public static String getTag(TaskInfo task) {
            return task.tag;
        }

        public static int getRetryCount(TaskInfo task) {
            return task.retryCount;
        }

        public TaskInfo setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public TaskInfo setAllowMetered(boolean allowMetered) {
            this.allowMetered = allowMetered;
            return this;
        }

        public TaskInfo setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public TaskInfo setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskInfo setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }
    }

    /**
     * Receives events for one work id, called on the main thread by onMessageEvent.
     */
    public interface TaskListener {
        void onDownloadEvent(DownloadEvent downloadEvent);
    }

}

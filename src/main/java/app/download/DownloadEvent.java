package app.download;

import java.io.File;

/**
 * Posted on EventBus by DownloadWorker as a download goes on; DownloadManager2 hands it to the task's listener.
 */
public class DownloadEvent {

    public static final int RUNNING = 1;
    public static final int SUCCESS = 2;
    public static final int FAILED = 3;

    public long taskId;
    public int status;
    public int progress;
    public File file;

    public DownloadEvent(long taskId, int status, int progress, File file) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
        this.file = file;
    }

    public long getTaskId() {
        return taskId;
    }
}

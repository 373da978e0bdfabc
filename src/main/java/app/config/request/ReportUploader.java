/*
 * Upload queue drained by at most one background task at a time. enqueue appends and starts a
 * worker only when none is running. The worker posts the head entry, removes it on status 200 and
 * stops at the first other status, keeping that entry for the next enqueue.
 */
package app.config.request;

import app.core.http.HttpClient;
import app.core.http.HttpResponse;
import executor.TaskExecutor;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报数据的上传队列：逐条 POST 到上报服务器（地址见 Utils.serverBase），失败的留在队列里，下次入队时重传。
 */
public class ReportUploader {
    public static ReportUploader instance;

    public final List<String> queue = new ArrayList<>();
    /**
     * Guarded by the queue lock; true while a worker is draining the queue.
     */
    public boolean uploading;

    public static synchronized ReportUploader obtain() {
        if (instance == null) {
            instance = new ReportUploader();
        }
        return instance;
    }

    public void enqueue(String data) {
        synchronized (queue) {
            queue.add(data);
            if (uploading) {
                return;
            }
            uploading = true;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    public void upload() {
        while (true) {
            String data;
            synchronized (queue) {
                if (queue.isEmpty()) {
                    uploading = false;
                    return;
                }
                // The entry is only peeked, so it stays queued while the post runs and is retried
                // if it fails.
                data = queue.get(0);
            }
            int status;
            try {
                HttpResponse response = HttpClient.getInstance().postText(Utils.serverBase(), data);
                status = response.getStatusCode();
            } catch (RuntimeException e) {
                status = HttpClient.ERROR_CODE;
            }
            synchronized (queue) {
                if (status != 200) {
                    // Cleared under the same lock that enqueue checks, so the next enqueue starts
                    // a fresh worker.
                    uploading = false;
                    return;
                }
                queue.remove(0);
            }
        }
    }
}

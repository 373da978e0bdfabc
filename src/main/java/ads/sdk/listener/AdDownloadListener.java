/*
 * Declares a download controller that takes a URL, can start, cancel, retry or finish, and reports
 * through a progress listener.
 */
package ads.sdk.listener;

import listener.ProgressListener;

/**
 * 广告下载监听器
 * 1-启动下载
 * 2-监听进度
 */
public interface AdDownloadListener {
    void init();

    void download(String url);
    void start();
    void cancel();
    void setProgressListener(ProgressListener progressListener);
    void retry();
    void finish();
}

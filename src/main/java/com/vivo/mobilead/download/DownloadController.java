/*
 * Tracks one ad's app download and install for the click views registered with it, turning
 * download-manager status codes into button text, toasts and report events. The package name,
 * title, icon and download URL are read once from the ad detail; download-manager calls are keyed
 * on downloadId and status-manager calls on downloadUrl. Manager calls run on background threads
 * through ThreadUtils2, and view text updates are posted to the main thread, so status, state and
 * downloadId are written from several threads. onStatusChanged picks between preparing, pausing,
 * resuming or installing, and after startInstall either installReceiver or a 15-minute check leads
 * to onDownloadFinished or resetState, which drop all listeners.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.provider.FileProviderUtils;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.DownloadSwitchManager;
import com.vivo.mobilead.unified.base.view.BaseClickAdView;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告点击的控制器
 */
public class DownloadController {

    private String packageName;
    private String title;
    private String iconUrl;
    private String downloadUrl;
    private String sessionId;
    /**
     * Set either by the lookup in prepareDownload, where -1 means no existing download was found,
     * or by enqueueDownload.
     */
    private long downloadId;
    /**
     * Starts at 190, which isIdle reports as idle; written from background tasks, the main thread
     * and installReceiver.
     */
    private int status = 190;
    private AdModel adModel;
    /**
     * Copy-on-write, so the main-thread loops that set text can iterate while other threads add
     * views or clear the list.
     */
    private final CopyOnWriteArrayList<BaseClickAdView> listeners = new CopyOnWriteArrayList<>();
    /**
     * Counts timeoutTask runs; cancelDownload puts it back to 0.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * These four flags stop onStatusChanged from repeating an action; setStatusAndUpdateText
     * clears starting, pausing and downloading, while installing is only held during its own
     * startInstall call.
     */
    private final AtomicBoolean installing = new AtomicBoolean(false);
    private final AtomicBoolean pausing = new AtomicBoolean(false);
    private final AtomicBoolean downloading = new AtomicBoolean(false);
    private final AtomicBoolean starting = new AtomicBoolean(false);
    /**
     * 0 before install, 1 once startInstall has launched the installer, 2 after
     * onDownloadFinished; getStatusCode and onRetry branch on it.
     */
    private int state = 0;
    /**
     * Passed to the resume and impression reports; onStatusChanged overwrites it with its first
     * argument.
     */
    private int position = 9;
    private int segment = 1;
    /**
     * These three flags make each report go out at most once per controller.
     */
    private volatile boolean reported = false;
    private volatile boolean sizeReported = false;
    private volatile boolean exposureReported = false;

    /**
     * A null model returns early, leaving adModel and sessionId null, so isDownloadComplete
     * returns false for this controller.
     */
    public DownloadController(AdModel adModel) {
        if (adModel == null) {
            return;
        }

        this.adModel = adModel;
        AdDetailInfo detail = adModel.getDetail();
        if (detail != null) {
            packageName = detail.getPackageName();
            title = detail.getTitle();
            iconUrl = detail.getIconUrl();
            downloadUrl = detail.getDownloadUrl();
        }

        sessionId = DeviceUtils.generateSessionId();
    }

    /**
     * Shows nothing unless the argument is non-empty and a context exists; the message is a
     * decrypted prefix followed by the argument, which prepareDownload passes as iconUrl.
     */
    public void showErrorToast(String icon) {
        Context context = AdManager.getInstance().getContext();
        if (!TextUtils.isEmpty(icon) && context != null) {
            String prefix = HexDecryptUtils.decrypt(new byte[]{}, 19);
            String error = prefix + icon;
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 15 * 60 * 1000 = 900000 ms, so installCheckTask runs on the main thread 15 minutes after the
     * installer is launched.
     */
    private void scheduleInstallCheck() {
        ThreadUtils2.postDelayedOnMain(installCheckTask, 15 * 60 * 1000L);
    }

    /**
     * Fallback for when no install broadcast arrives: it cancels any other pending copy of itself,
     * refreshes the status for downloadUrl, then ends in onDownloadFinished or resetState
     * depending on AppUtils.isDownloaded.
     */
    private Runnable installCheckTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            status = 190;
            ThreadUtils2.cancelCallback(installCheckTask);
            DownloadStatusManager.getInstance().refresh(downloadUrl);
            if (AppUtils.isDownloaded(AdManager.getInstance().getContext(), downloadUrl)) {
                onDownloadFinished();
            } else {
                resetState();
            }
        }
    };

    /**
     * Same guards as showErrorToast, but here the argument comes first and the decrypted text is
     * appended.
     */
    public void showToast(String icon) {
        Context context = AdManager.getInstance().getContext();
        if (!TextUtils.isEmpty(icon) && context != null) {
            Toast.makeText(context, icon + Base64DecryptUtils.decrypt(new byte[]{}, 197), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The resume call runs on a background thread while the report is sent at once on the caller's
     * thread, so it does not wait for the resume to finish.
     */
    public void resumeDownload() {
        if (isDownloadComplete(status)) {
            return;
        }
        ThreadUtils2.executeBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        ReportUtils.reportResume(adModel, position, sessionId);
    }

    /**
     * 准备下载
     */
    public void prepareDownload() {
        // Runs off the main thread: an id found by package and URL means the existing download is
        // resumed and the text is set for status 192; otherwise a new download is enqueued and a
        // toast built from iconUrl is shown on the main thread.
        ThreadUtils2.executeBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadHelper.findDownloadId(packageName, downloadUrl);
                if (downloadId != -1L) {
                    resumeDownload();
                    setStatusAndUpdateText(192);
                } else {
                    enqueueDownload();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(iconUrl);
                        }
                    });
                }
            }
        });
    }

    /**
     * Two cases act: a completed download with state 0 starts the install, and state 1 runs the
     * same check as installCheckTask; state 2 does nothing.
     */
    public void onRetry() {
        if (isDownloadComplete(status) && state == 0) {
            startInstall();
            return;
        }

        if (state == 1) {
            status = 190;
            ThreadUtils2.cancelCallback(installCheckTask);
            DownloadStatusManager.getInstance().refresh(downloadUrl);
            if (AppUtils.isDownloaded(AdManager.getInstance().getContext(), downloadUrl)) {
                onDownloadFinished();
            } else {
                resetState();
            }
        }
    }

    /**
     * Puts the package name, the file path from DownloadHelper.getFilePath, the integer 3 and the
     * URL into the request; any exception is dropped, leaving downloadId as it was.
     */
    private void enqueueDownload() {
        try {
            ContentValues values = new ContentValues();
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 118), packageName);
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 47));
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), DownloadHelper.getFilePath(downloadUrl));
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 212), 3);
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), downloadUrl);
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {

        }
    }

    /**
     * Null and already registered views are ignored, so each view gets each text update once.
     */
    public void addListener(BaseClickAdView view) {
        if (view == null) {
            return;
        }

        if (listeners.contains(view)) {
            return;
        }
        listeners.add(view);
    }

    public void removeListener(BaseClickAdView view) {
        if (view == null) {
            return;
        }
        listeners.remove(view);
    }

    /**
     * 是否已下载完成
     *
     * @return true 已下载完成，否则，未下载完成
     */
    public boolean isDownloadComplete(int status) {
        // Checks the passed status, not the field, and also needs an ad detail whose signature
        // DownloadHelper.isInstalled accepts for this URL.
        return (adModel != null && adModel.getDetail() != null && DownloadHelper.isInstalled(AdManager.getInstance().getContext(), downloadUrl, adModel.getDetail().getSignature())) && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * True for the idle value 190 as well as paused or successful statuses.
     */
    public boolean isFinished() {
        return status == 190 || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Success maps through state to 7, 6 or 4, and other statuses to 5 (error), 2 (pause) or 3
     * (downloading, excluding 190); for example success with state 1 gives 6, and success with a
     * state outside 0 to 2 falls through to 1.
     */
    public int getStatusCode() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (state == 2) {
                return 7;
            }

            if (state == 1) {
                return 6;
            }

            if (state == 0) {
                return 4;
            }
        } else {
            if (Downloads.Impl.isStatusError(status)) {
                return 5;
            } else if (Downloads.Impl.isStatusPause(status)) {
                return 2;
            } else if (status != 190 && Downloads.Impl.isDownloading(status)) {
                return 3;
            }
        }

        return 1;
    }

    /**
     * 下载完成，开始安装
     */
    public void startInstall() {
        // Status becomes 200 and state 1 before the installer starts, so an exception thrown later
        // leaves them set even though the catch drops it.
        try {
            status = 200;
            final String path = DownloadHelper.getApkPath(AdManager.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    Iterator<BaseClickAdView> i = listeners.iterator();
                    while (i.hasNext()) {
                        BaseClickAdView view = i.next();
                        view.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 50));
                    }
                }
            });

            ReportUtils.reportInstall(adModel);
            state = 1;
            // From Android 7.0 a file URI handed to another app throws FileUriExposedException, so
            // newer devices get a content URI through FileProviderUtils.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApk(AdManager.getInstance().getContext(), path);
            } else {
                openInstaller(AdManager.getInstance().getContext(), path);
            }

            // Existing receivers are cleared before installReceiver is registered for downloadUrl,
            // and the 15-minute check then covers the case where no broadcast arrives.
            DownloadStatusManager.getInstance().clearReceivers();
            DownloadStatusManager.getInstance().registerReceiver(downloadUrl, installReceiver);
            scheduleInstallCheck();

        } catch (Exception e) {

        }
    }

    public boolean isIdle() {
        return status == 190;
    }

    /**
     * The pause runs on a background thread, and nothing is done once the download counts as
     * complete.
     */
    public void pauseDownload() {
        if (isDownloadComplete(status)) {
            return;
        }

        ThreadUtils2.executeBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Re-enqueues the same URL on a background thread; only timeoutTask calls it.
     */
    public void retryInstall() {
        ThreadUtils2.executeBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                enqueueDownload();
            }
        });
    }

    public void reportImpression() {
        if (reported) {
            return;
        }
        reported = true;
        ReportUtils.reportImpressionEvent(adModel, position, segment, sessionId);
    }

    /**
     * Sent once with event type 1 and size -1; reportDownload uses type 0 with a real size.
     */
    public void reportExposure() {
        if (exposureReported) {
            return;
        }
        exposureReported = true;
        ReportUtils.reportEvent(adModel, 1, -1, sessionId);
    }

    public void release() {

    }

    /**
     * Cancelling the pending installCheckTask keeps that fallback from later calling
     * onDownloadFinished or resetState a second time.
     */
    private DownloadStatusManager.Receiver installReceiver = new DownloadStatusManager.Receiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            status = 190;
            ThreadUtils2.cancelCallback(installCheckTask);
            onDownloadFinished();
        }
    };

    /**
     * Runs 15 s after abortDownload; each run increments retryCount, so runs 1 to 4 re-enqueue,
     * and from run 5 the views get failure text, a toast is shown and the download is cancelled,
     * which also resets retryCount to 0.
     */
    private Runnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (retryCount.incrementAndGet() <= 4) {
                retryInstall();
            } else {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        Iterator<BaseClickAdView> i = listeners.iterator();
                        while (i.hasNext()) {
                            BaseClickAdView view = i.next();
                            String text = Base64DecryptUtils.decrypt(new byte[]{}, 205);
                            view.setInstallText(text);
                        }
                        showToast(iconUrl);
                    }
                });

                status = 190;
                cancelDownload();
                listeners.clear();
                DownloadStatusManager.getInstance().removeListener(downloadUrl);
            }
        }
    };

    /**
     * Stores the code before the main-thread text update runs, so the update and the report follow
     * the new status.
     */
    public void updateStatus(final int code) {
        status = code;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Iterator<BaseClickAdView> i = listeners.iterator();
                while (i.hasNext()) {
                    BaseClickAdView view = i.next();
                    view.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 31));
                }
            }
        });

        ReportUtils.reportUpdate(adModel, sessionId);
    }

    /**
     * Branches on the stored status field, not on an argument; the first parameter shadows the
     * downloadId field and is only stored into position.
     */
    public void onStatusChanged(final int downloadId, int segment) {

        if (Downloads.Impl.isStatusSuccess(status)) {
            if (!installing.get()) {
                installing.set(true);
                startInstall();
                installing.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!pausing.get()) {
                pausing.set(true);
                this.position = downloadId;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            // While downloading, a call whose first argument is 14 is ignored; any other value
            // pauses once until setStatusAndUpdateText clears the flag.
            if (downloadId != 14) {
                if (!downloading.get()) {
                    downloading.set(true);
                    pauseDownload();
                }
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Iterator<BaseClickAdView> i = listeners.iterator();
                    while (i.hasNext()) {
                        BaseClickAdView view = i.next();
                        view.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 86));
                    }
                }
            });
        } else {
            // Any status not matched above, such as the idle 190, starts prepareDownload once and
            // records the segment for later impression reports.
            if (!starting.get()) {
                starting.set(true);
                position = downloadId;
                prepareDownload();
                this.segment = segment;
            }
        }
    }


    /**
     * Cancel and APK deletion run on the caller's thread, and timeoutTask is posted 15000 ms later
     * on a worker to retry or give up.
     */
    public void abortDownload(final int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Iterator<BaseClickAdView> i = listeners.iterator();
                while (i.hasNext()) {
                    BaseClickAdView view = i.next();
                    view.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 42));
                }
                InstallStatusManager.getInstance().reset();
            }
        });

        DownloadManager.getInstance().cancel(downloadId);
        DownloadHelper.deleteApk(downloadUrl);
        ThreadUtils2.postDelayedOnWorker(timeoutTask, 15 * 1000L);
    }

    /**
     * An ad whose package DownloadHelper.isInstalled does not accept is aborted with 495; a
     * missing model or detail skips that check and goes on to install.
     */
    public void handleStatus(final int status) {
        if (adModel != null) {
            AdDetailInfo detail = adModel.getDetail();
            if (detail != null) {
                if (!DownloadHelper.isInstalled(AdManager.getInstance().getContext(), downloadUrl, detail.getSignature())) {
                    abortDownload(495);
                    return;
                }
            }
        }

        DownloadHelper.clearAll();
        this.status = status;
        if (DownloadSwitchManager.getInstance().isEnabled()) {
            startInstall();
        }

        // Cancelling after the install also resets retryCount, so a later abort gets four retries
        // again.
        cancelDownload();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the context comes from AdManager and
     * startActivity from a non-Activity context throws without it.
     */
    private void openInstaller(Context context, String path) {
        Intent i = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 81));
        Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 101) + path);
        String mimeType = Base64DecryptUtils.decrypt(new byte[]{}, 119);
        i.setDataAndType(uri, mimeType);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * The FileProvider authority is the host app's package name plus a decrypted suffix; the read
     * grant lets the receiving activity open the content URI.
     */
    public void installApk(Context context, String filePath) {
        Uri uri;
        String packageName = context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 120);
        File file = new File(filePath);
        uri = FileProviderUtils.getUriForFile(context, packageName, file);
        Intent install = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 75));
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String type = HexDecryptUtils.decrypt(new byte[]{}, 209);
        install.setDataAndType(uri, type);
        context.startActivity(install);
    }

    /**
     * Clears the listener list, so views must call addListener again to get further text updates.
     */
    private void resetState() {
        state = 0;

        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Iterator<BaseClickAdView> i = listeners.iterator();
                while (i.hasNext()) {
                    BaseClickAdView view = i.next();
                    view.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 205));
                }
            }
        });

        ReportUtils.reportState(adModel, 0);
        listeners.clear();
        DownloadStatusManager.getInstance().removeListener(downloadUrl);
    }

    /**
     * Reports the file size once, using event type 0.
     */
    public void reportDownload(int filesize) {
        if (sizeReported) return;
        sizeReported = true;
        ReportUtils.reportEvent(adModel, 0, filesize, sessionId);
    }

    /**
     * 点击后根据下载状态，更新view的text
     */
    public void setStatusAndUpdateText(final int status) {
        // Clearing the three guards lets onStatusChanged act again on its next call.
        starting.set(false);
        pausing.set(false);
        downloading.set(false);
        this.status = status;

        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    Iterator<BaseClickAdView> i = listeners.iterator();
                    while (i.hasNext()) {
                        BaseClickAdView view1 = i.next();
                        view1.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 66));
                    }
                } else if (Downloads.Impl.isStatusPause(DownloadController.this.status)) {
                    Iterator<BaseClickAdView> i = listeners.iterator();
                    while (i.hasNext()) {
                        BaseClickAdView view1 = i.next();
                        view1.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 255));
                    }
                }
            }
        });
    }

    /**
     * State 2 makes getStatusCode return 7 on success; the APK is deleted on a background thread
     * while the report and listener removal run on the caller's thread.
     */
    private void onDownloadFinished() {
        state = 2;

        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Iterator<BaseClickAdView> i = listeners.iterator();
                while (i.hasNext()) {
                    BaseClickAdView view = i.next();
                    view.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 12));
                }
            }
        });

        ThreadUtils2.executeBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadHelper.deleteApk(downloadUrl);
            }
        });

        ReportUtils.reportState(adModel, 1);
        listeners.clear();
        DownloadStatusManager.getInstance().removeListener(downloadUrl);
    }

    /**
     * Resets retryCount at once, while the cancel and the install status reset run later on their
     * own threads.
     */
    public void cancelDownload() {
        retryCount.set(0);
        ThreadUtils2.executeBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });

        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                InstallStatusManager.getInstance().reset();
            }
        });
    }

    /**
     * A view showing the specific text it is compared with keeps it; every other view gets the
     * progress text.
     */
    public void onProgressUpdate(final long progress, final long total) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Iterator<BaseClickAdView> i = listeners.iterator();
                while (i.hasNext()) {
                    BaseClickAdView view = i.next();
                    String text = view.getText().toString();
                    if (!HexDecryptUtils.decrypt(new byte[]{}, 96).equals(text)) {
                        view.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 69));
                    }
                }

                // A total of zero or less skips the progress update, which avoids dividing by
                // zero.
                if (total <= 0) {
                    return;
                }
                // Multiplying before dividing keeps integer precision, for example 30 of 120 bytes
                // gives 30 * 100 / 120 = 25.
                InstallStatusManager.getInstance().updateProgress(progress * 100L / total, title);
            }
        });
    }
}

/*
 * Tracks the host app's activities through lifecycle callbacks and, when a watched package becomes
 * installed, shows a PageReporter dialog for it over the current activity. registerLifecycle hooks
 * the callbacks. They keep a stack of activity names, a paused flag and the current activity, and
 * forward resume and pause to DownloadSwitchManager and an optional listener. addPendingEntry
 * queues package names, and registerReceiver2 starts a PackageChangeReceiver whose broadcasts
 * reach onPackageAdded. Queue work runs on one worker thread, and the dialog is built on the main
 * thread. Receiver registration and reportPackage need a current activity, so they do nothing
 * before the first resume.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.DownloadSwitchManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.PageReporter;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker {

    private static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 66);

    /**
     * Set on every resume and never cleared; it supplies the context for receiver registration,
     * label lookup and the dialog.
     */
    private Activity currentActivity;

    // 接收者数量
    private AtomicInteger receiverCount = new AtomicInteger(0);

    // 上报弹框
    private PageReporter reporter;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Time of the last shown report, starting at 0; onPackageAdded scans again only once more than
     * idleThreshold ms have passed since it.
     */
    private long lastEventTime;
    private PackageChangeReceiver receiver;
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    private long idleThreshold = 5 * 60 * 1000;

    /**
     * When false, addPendingEntry and registerReceiver2 return at once, but entries already queued
     * are still handled by onPackageAdded.
     */
    private boolean enabled = true;

    /**
     * Simple class names in creation order, each at most once; the last one counts as the top
     * activity.
     */
    private final LinkedList<String> activityStack = new LinkedList<>();

    /**
     * Cleared by a resume of any activity, set only by a pause of the top one.
     */
    private boolean paused = false;

    private StateListener listener;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            paused = false;
            if (listener != null) {
                listener.onResumed();
            }
            DownloadSwitchManager.getInstance().onAppResumed();
            // paused was just cleared, so this always passes true.
            DownloadSwitchManager.getInstance().setForeground(!paused);
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the top activity, or of any activity while the stack is empty, marks
            // the app as paused.
            if (isTopActivity(activity)) {
                paused = true;
                if (listener != null) {
                    listener.onPaused();
                }
                DownloadSwitchManager.getInstance().onAppPaused();
                DownloadSwitchManager.getInstance().setForeground(!paused);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Any destroyed activity, not only the one the dialog was built on, dismisses and
            // drops the dialog.
            if (reporter != null) {
                reporter.dismiss();
                reporter = null;
            }
            removeActivity(activity);
        }
    };


    private ActivityTracker() {
        // workerThread is a field initializer, so it is created before this body runs even though
        // it is declared below; getLooper blocks until the started thread has prepared its looper.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }
    /**
     * Keyed by package name in insertion order; read and changed only inside tasks posted to
     * workerHandler, so one thread touches it.
     */
    private LinkedHashMap<String, TokenConfig> pendingEntries = new LinkedHashMap<>();//待上报的包名队列
    private HandlerThread workerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 46));
    private Handler workerHandler;

    public static class InstanceHolder {
        /**
         * The JVM creates this instance once, on first use of the holder class, with no explicit
         * locking.
         */
        private static final ActivityTracker instance = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return instance;
        }
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public interface StateListener {
        void onResumed();

        void onPaused();
    }

    /**
     * 添加观察的包名
     *
     * @param packageName
     */
    public void addPendingEntry(final String packageName) {
        if (!enabled) {
            return;
        }
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                TokenConfig config = pendingEntries.get(packageName);
                // An existing entry keeps its first createTime, so adding the same package again
                // does not extend its 10-minute window.
                if (config == null) {
                    config = new TokenConfig();
                    config.setPackageName(packageName);
                    config.setCreateTime(System.currentTimeMillis());
                    config.setInstalled(false);
                    pendingEntries.put(packageName, config);
                }
            }
        });
    }

    /**
     * 收到包广播后处理对应的待观察包名
     *
     * @param packageName
     */

    public void onPackageAdded(final String packageName) {
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                TokenConfig config = pendingEntries.get(packageName);
                // Broadcasts for packages that were never queued are ignored.
                if (config == null) {
                    return;
                }
                config.setInstalled(true);

                // With the default 300000 ms: if the last report was 4 minutes ago, the entry is
                // only marked installed and waits for a later broadcast; at 6 minutes the scan
                // runs. The first scan always passes because lastEventTime starts at 0.
                boolean jumped = System.currentTimeMillis() - lastEventTime > idleThreshold;
                if (isResumed() && jumped) {
                    try {
                        // Walks entries in queue order; every installed entry it reaches is
                        // removed, whether or not it is reported, and at most one report is made
                        // per scan.
                        Iterator<Map.Entry<String, TokenConfig>> iterator = pendingEntries.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry<String, TokenConfig> entry = iterator.next();
                            TokenConfig value = entry.getValue();
                            if (value.isInstalled()) {
                                String packageName = entry.getKey();
                                // Removing through the map rather than the iterator invalidates
                                // the iterator, which is why the loop either breaks or restarts
                                // from the head.
                                removePendingEntry(packageName);
                                // Reports only entries created at most 600000 ms (10 minutes)
                                // earlier; one created 12 minutes ago is dropped silently and the
                                // scan goes on.
                                if (System.currentTimeMillis() - value.getCreateTime() <= 10 * 60 * 1000) {
                                    lastEventTime = System.currentTimeMillis();
                                    reportPackage(packageName);
                                    break;
                                }
                                // 移除后重新从头遍历
                                iterator = pendingEntries.entrySet().iterator();
                            }
                        }

                    } catch (Exception e) {
                        String errorMessage = HexDecryptUtils.decrypt(new byte[]{}, 223) + e.getMessage();
                        LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 127), errorMessage);
                    }


                    // 没有待观察的任务，就不需要监听包是否下载了
                    if (pendingEntries.size() == 0) {
                        unregisterReceiver2();
                    }
                }
            }
        });
    }

    private void removePendingEntry(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        pendingEntries.remove(packageName);
    }

    public void registerLifecycle(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void removeActivity(Activity activity) {
        // Removes by class name, so destroying one of two instances of the same class drops their
        // shared entry.
        if (activity != null && activity.getClass() != null && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            activityStack.remove(activity.getClass().getSimpleName());
        }
    }

    private void addActivity(Activity activity) {
        if (activity != null && activity.getClass() != null && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            String pageName = activity.getClass().getSimpleName();
            if (!activityStack.contains(pageName)) {
                activityStack.add(pageName);
            }
        }
    }

    public LinkedList<String> getActivityStack() {
        // Returns the live list, so callers see later changes and can alter the tracker's stack.
        return activityStack;
    }

    public void reportPackage(final String packageName) {
        // Checked on the caller's thread; the posted task reads currentActivity again when it runs
        // on the main thread.
        if (currentActivity == null) {
            return;
        }


        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String appName = getAppLabel(packageName);
                    // An unknown package yields an empty label, so no dialog is shown.
                    if (TextUtils.isEmpty(appName)) {
                        return;
                    }
                    // Only one dialog is kept: the previous one is dismissed before being
                    // replaced.
                    if (reporter != null) {
                        reporter.dismiss();
                    }

                    reporter = new PageReporter(currentActivity);
                    reporter.show(packageName, appName);
                } catch (Exception e) {
                    LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 154),
                            HexDecryptUtils.decrypt(new byte[]{}, 96));
                }
            }
        });

    }

    public void registerReceiver2() {
        // Without a current activity there is no context to register with, so calls made before
        // the first resume are dropped.
        if (!enabled || currentActivity == null) {
            return;
        }
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (receiverCount.get() == 0) {
                    receiverCount.incrementAndGet();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 56));
                    filter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 58));
                    receiver = new PackageChangeReceiver();


                    try {
                        // The registerReceiver overload that takes flags is used from API 26 on;
                        // older releases use the two-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            currentActivity.getApplicationContext().registerReceiver(receiver, filter, 2);
                        } else {
                            currentActivity.getApplicationContext().registerReceiver(receiver, filter);
                        }
                    } catch (Exception e) {
                        LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 64),
                                Base64DecryptUtils.decrypt(new byte[]{}, 48));
                    }
                }
            }
        });
    }


    public void unregisterReceiver2() {
        if (currentActivity == null) {
            return;
        }
        // Runs on the caller's thread. The count drops before unregistering, so even if
        // unregistering fails, registerReceiver2 can register again.
        if (receiverCount.get() > 0) {
            receiverCount.decrementAndGet();
            try {
                currentActivity.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtil.logError(logTag, HexDecryptUtils.decrypt(new byte[]{}, 14));
            }

        }
    }

    public void setIdleThreshold(long idleThreshold) {
        // Negative values are ignored; zero lets a scan start whenever any time has passed since
        // the last report.
        if (idleThreshold < 0) {
            return;
        }
        this.idleThreshold = idleThreshold;
    }

    public String getTopActivityName() {
        if (activityStack.isEmpty()) {
            return "";
        }
        return activityStack.getLast();
    }

    public boolean isTopActivity(Activity activity) {
        // Returns true when there is nothing to compare, so every pause on an empty stack counts
        // as a pause of the top activity.
        if (activityStack.size() == 0 || activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }
        // Compares simple class names, so any instance of the top activity's class matches.
        return activity.getClass().getSimpleName().equals(activityStack.get(activityStack.size() - 1));
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isResumed() {
        // Simply the opposite of paused, so it is true before any activity has resumed.
        return !paused;
    }

    private String getAppLabel(String packageName) {
        if (currentActivity == null) {
            return "";
        }
        final PackageManager manager = currentActivity.getApplicationContext().getPackageManager();
        try {
            // getApplicationInfo throws for a package that is not installed; that and any other
            // failure fall through to the empty string.
            final ApplicationInfo packageInfo = manager.getApplicationInfo(packageName, 0);
            if (packageInfo != null) {
                return manager.getApplicationLabel(packageInfo).toString();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setEnabled(boolean enabled) {
        // Does not unregister the receiver or clear the queue.
        this.enabled = enabled;
    }
}

/*
 * A lazily created singleton that starts the ad SDK once with an app id. init() sets initializing
 * and calls the SDK's AdManager init. It then posts a main-looper task that marks success, stamps
 * initTime and calls whatever callback is set at that moment.
 */
package ad.ui.lookup;

import app.ad.log.LogUtils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * 广告SDK初始化：记录初始化时间与结果，成功后回调
 */
public class VivoAdInitializer {

    private static final String TAG = "VivoAdInitializer";
    private static VivoAdInitializer instance;

    private boolean initSuccess;
    private boolean initializing;
    private long initTime;
    private InitCallback2 initCallback;

    public interface InitCallback2 {
        void onSuccess();
    }

    /**
     * synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized VivoAdInitializer getInstance() {
        if (instance == null) {
            instance = new VivoAdInitializer();
        }
        return instance;
    }

    public void setInitCallback(InitCallback2 callback) {
        this.initCallback = callback;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public long getInitTime() {
        return initTime;
    }

    /**
     * 以媒体id初始化SDK，结果在主线程回调；没有媒体id时初始化失败
     */
    public void init(Application application, final String appId) {
        // Calls made while an init is in flight, or after success, are ignored.
        if (initSuccess || initializing) {
            return;
        }
        if (application == null || TextUtils.isEmpty(appId)) {
            LogUtils.logInfo(TAG, "init failed: no application or app id");
            // Returns before initializing is set, so a later call with valid arguments can still
            // start init.
            return;
        }
        initializing = true;
        com.vivo.mobilead.manager.AdManager.getInstance().init(application, appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initializing = false;
                initSuccess = true;
                // Wall-clock ms at the moment the posted task runs; getInitTime() gives 0 before
                // that.
                initTime = System.currentTimeMillis();
                LogUtils.logInfo(TAG, "init success " + appId);
                // A callback set after this task has run is never called for this init.
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }
        });
    }
}

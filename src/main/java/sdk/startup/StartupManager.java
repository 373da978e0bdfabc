/*
 * Starts the start-up modules once. init loads each class named in the shared static list, creates
 * every one that is a Module, and initializes it with the SdkManager application. A one-shot
 * callback then reports finish: code 1 at once when the list is empty, otherwise code 2 after a
 * delayed post.
 */
package sdk.startup;

import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import app.launch.SdkManager;
import app.core.sdk.common.singleton.SingletonBase;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动模块初始化的总管理类
 */
public class StartupManager extends SingletonBase {
    static {
        HexDecryptUtils.decrypt(new byte[]{}, 204);
    }

    public interface Callback1 {
    }

    public interface Callback2 {
        void onFinish();
    }

    /**
     * Shared by all instances; names must be fully qualified for Class.forName and run in list
     * order.
     */
    public static final List<String> moduleClassNames = new ArrayList<String>();

    /**
     * Only modules whose init returned true are kept.
     */
    public final List<Module> initializedModules = new ArrayList<Module>();
    public boolean initialized = false;
    public Callback2 finishCallback = null;

    public static StartupManager shared() {
        return (StartupManager) StartupManager.getInstance(StartupManager.class);
    }

    /**
     * The callback must be set before notifyFinish runs, because nothing is posted when it is null
     * at that moment.
     */
    public void setFinishCallback(final Callback2 finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void notifyFinish(final int code) {
        // code: 1: 初始化模块未找到; 2: 初始化模块超时
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 119) + code;
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 239), msg);
        if (this.finishCallback != null) {
            if (code == 2) {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 235),
                        HexDecryptUtils.decrypt(new byte[]{}, 182));
            }
            MainThread.post2(new Runnable() {
                @Override
                public void run() {
                    // Checked again because an earlier posted run may already have called and
                    // cleared it, so onFinish fires once per registration.
                    if (StartupManager.this.finishCallback != null) {
                        StartupManager.this.finishCallback.onFinish();
                        StartupManager.this.finishCallback = null;
                    }
                }
            });
        }
    }

    public void scheduleFinish() {
        // Modules finish synchronously before this is scheduled, so a non-empty list always ends
        // with code 2.
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                StartupManager.this.notifyFinish(2);
            }
        }, 5000L);
    }

    public final void initModules() {
        for (String className : moduleClassNames) {
            initModule(className);
        }
    }

    /**
     * Returns true whenever the class is a Module, even if its init fails, and false for null,
     * non-Module classes, or any exception (a public no-argument constructor is needed).
     */
    public final boolean initModule(String className) {
        if (className == null) {
            return false;
        }
        try {
            Class<?> baseClass = Module.class;
            Class<?> cls = Class.forName(className);
            if (baseClass.isAssignableFrom(cls)) {
                Module module = (Module) cls.newInstance();
                boolean initialized = module.init(SdkManager.getInstance().getApplication());
                if (initialized) {
                    this.initializedModules.add(module);
                }
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void init() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;

        initModules();
        // Example: with an empty list, notifyFinish(1) runs here before a callback set later could
        // be seen.
        if (moduleClassNames.size() > 0) {
            scheduleFinish();
        } else {
            notifyFinish(1);
        }
    }
}

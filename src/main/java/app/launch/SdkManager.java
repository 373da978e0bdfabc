package app.launch;

import ads.core.sdk.manager.state.BaseAction;
import app.ad.log.AssetConfigLoader;
import app.ad.log.MmkvPrefs;
import app.ad.log.PrefsHelper;
import app.popup.RemoteConfig;
import app.popup.XmlDomReader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application, the activities and the configuration for the SDK code; SdkBootstrap drives it.
 */
public class SdkManager {

    public interface StateListener {
        void onStateChanged(BaseAction action, PropertyLoader state);
    }

    public interface ResultListener {
        void onResult(int status);
    }

    public volatile static SdkManager instance = null;

    public Application application;
    public Context baseContext;
    public WeakReference<Activity> topActivity = new WeakReference<>(null);
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public boolean initialized;
    public boolean secure;
    public XmlDomReader config;
    public RemoteConfig session;
    public String attributionType;
    public String attributionValue;
    public int attributionState;
    public final List<StateListener> stateListeners = new ArrayList<>();
    public final List<ResultListener> readyListeners = new ArrayList<>();

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        this.baseContext = context;
        MmkvPrefs.init(context);
        PrefsHelper.init(context);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void activityOnCreate(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public void activityOnResume(Activity activity) {
        topActivity = new WeakReference<>(activity);
        currentActivity = new WeakReference<>(activity);
        notifyReady();
    }

    public void activityOnPause(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    // Keeps the policy's secure flag given with the consent.
    public void saveExtra(boolean secure) {
        this.secure = secure;
    }

    public void setActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
        currentActivity = new WeakReference<>(activity);
    }

    // Runs once consent is given: loads the session configuration and tells the listeners.
    public void init() {
        initialized = true;
        Context context = getContext();
        if (context != null) {
            session = RemoteConfig.loadConfig(context);
        }
        if (session != null) {
            List<StateListener> listeners;
            synchronized (stateListeners) {
                listeners = new ArrayList<>(stateListeners);
            }
            for (StateListener listener : listeners) {
                listener.onStateChanged(BaseAction.CONFIG, PropertyLoader.LOADED);
            }
        }
        notifyReady();
    }

    // SdkBootstrap.initSdk turns logging on here; the native part follows consent (isNativeEnabled), the log
    // switch is LogManager's.
    public void setLogEnabled(boolean enabled) {
    }

    public Context getContext() {
        return application != null ? application : baseContext;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    // The game's settings, ConfigVigame.xml in the assets (null when the app ships none).
    public XmlDomReader getConfig() {
        if (config == null && getContext() != null) {
            config = XmlDomReader.fromXml(AssetConfigLoader.readConfigText(getContext(), "ConfigVigame.xml"));
        }
        return config;
    }

    public RemoteConfig getSession() {
        return session;
    }

    // True once the user has agreed and the SDK was initialised.
    public boolean isPrivacyAgreed() {
        return initialized;
    }

    // The native part (the engine the game loaded) runs once consent is given: the analytics module's init
    // (SdkBootstrap.initWithConfig, before initSdk) calls it.
    public boolean isNativeEnabled() {
        return initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addListener(StateListener listener) {
        synchronized (stateListeners) {
            stateListeners.add(listener);
        }
        if (session != null) {
            listener.onStateChanged(BaseAction.CONFIG, PropertyLoader.LOADED);
        }
    }

    // Calls the listener once the SDK is initialised and an activity is in front.
    public void whenReady(ResultListener listener) {
        synchronized (readyListeners) {
            readyListeners.add(listener);
        }
        notifyReady();
    }

    public void applyAttribution(String type, String value, int state) {
        this.attributionType = type;
        this.attributionValue = value;
        this.attributionState = state;
    }

    public void notifyReady() {
        if (!initialized || getCurrentActivity() == null) {
            return;
        }
        List<ResultListener> listeners;
        synchronized (readyListeners) {
            listeners = new ArrayList<>(readyListeners);
            readyListeners.clear();
        }
        for (ResultListener listener : listeners) {
            listener.onResult(1);
        }
    }
}

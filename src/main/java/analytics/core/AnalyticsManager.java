/*
 * Central hub for analytics: it reads plugin class names from XML configuration entries,
 * instantiates them by reflection, and then fans out lifecycle callbacks, payments and events to
 * the loaded plugins. Keyed events are queued by event() and delivered on one background thread,
 * which sends each to the plugins, to AnalyticsManager2 and to EventRouterBase. The expected order
 * is that applicationOnCreate sets the application and fills the class-name lists, and init() then
 * starts the thread and loads the startup plugins. Counter and flag queries are answered by
 * EventRouterBase, and the active flag is resolved from remote config, stored preferences or a
 * field.
 */
package analytics.core;

import app.ad.log.LogUtils;
import app.ad.log.AssetConfigLoader;
import app.ad.log.MmkvPrefs;
import app.core.sdk.common.singleton.SingletonBase;
import app.launch.SdkManager;
import app.popup.PromoPopup;
import app.service.ServiceBridge;

import com.talmetec.Analytics;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AnalyticsManager extends SingletonBase {
    /**
     * Class names read from one XML tag of each config entry and loaded later by init(); the other
     * list holds names loaded immediately in applicationOnCreate. Both are static and are cleared
     * and refilled on every loadPluginConfig call.
     */
    private final static List<String> startupPluginClasses = new ArrayList<String>();
    private final static List<String> applicationPluginClasses = new ArrayList<String>();
    /**
     * Events waiting for the dispatch thread, as name and parameter-copy pairs; every access
     * synchronizes on this list, since event() adds from caller threads while the thread drains
     * it.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList<Map.Entry<String, HashMap<String, String>>>();
    /**
     * Returned by getActiveFlag only when reading the config or preferences throws; set through
     * setActiveFlag.
     */
    private int activeFlag = 0;
    /**
     * Plugins whose init returned true; lifecycle, payment and event calls iterate it in load
     * order.
     */
    private final List<AnalyticsBase> plugins = new ArrayList<AnalyticsBase>();
    /**
     * Guards init() so the dispatch thread is started at most once from there; Thread.start on an
     * already started thread would throw.
     */
    private boolean initialized = false;
    /**
     * Set by both application callbacks and passed to each plugin's init, so a plugin loaded
     * before it is set receives null.
     */
    private Application application = null;

    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) SingletonBase.getInstance(AnalyticsManager.class);
    }

    // Drains the queued events, dispatches them, then, while the queue is empty, waits until event() notifies this thread.
    private Thread dispatchThread = new Thread() {
        @Override
        public void run() {
            super.run();

            // Reused batch buffer, so plugin work runs outside the pendingEvents lock and event()
            // callers never block on it.
            ArrayList<Map.Entry<String, HashMap<String, String>>> copy = new ArrayList<Map.Entry<String, HashMap<String, String>>>();

            while (true) {
                try {
                    synchronized (pendingEvents) {
                        copy.addAll(pendingEvents);
                        pendingEvents.clear();
                    }

                    if(copy.size() > 0){
                        dispatchEvents(SdkManager.getInstance().getApplication(), copy);
                        copy.clear();
                    }

                    // Holding this monitor across the emptiness check and wait means event(),
                    // which notifies under the same monitor after adding, either adds before the
                    // check, so no wait happens, or blocks until wait releases the monitor, so its
                    // notify is not lost.
                    synchronized (dispatchThread) {
                        // events queued during dispatch were notified while not waiting, so don't wait for them
                        boolean idle;
                        synchronized (pendingEvents) {
                            idle = pendingEvents.isEmpty();
                        }
                        if (idle) {
                            dispatchThread.wait();
                        }
                    }

                    // Pause after each wake-up so events arriving in quick succession are gathered
                    // into one batch rather than dispatched one by one.
                    Thread.sleep(200);
                } catch (Throwable e) {
                    e.printStackTrace();
                    String logMessage = HexDecryptUtils.decrypt(new byte[] {}, 70) + e;
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 56), logMessage);
                }
            }
        }
    };

    /**
     * Delivers each batched event in order: a fresh copy of its parameters goes to every plugin,
     * then the same map to keyBehaviorEvent and EventRouterBase. A plugin that throws skips the
     * remaining plugins for that event only, because the inner catch still lets the later
     * forwarding steps run.
     */
    private void dispatchEvents(Application context, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {
        try {
            if (events.isEmpty()) {
                return;
            }

            for (Map.Entry<String, HashMap<String, String>> event : events) {
                String eventName = event.getKey();
                HashMap<String, String> parameters = event.getValue();
                // Plugins receive this per-event copy rather than the queued map, so a plugin that
                // modifies it changes what keyBehaviorEvent and the router see, but not the queue.
                HashMap<String, String> eventData = new HashMap<String, String>();

                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[] {}, 192), Base64DecryptUtils.decrypt(new byte[] {}, 94) + eventName);

                try {
                    if (parameters.size() > 0) {
                        eventData.putAll(parameters);
                    }

                    for (AnalyticsBase plugin : plugins) {
                        plugin.event(getApplication(), eventName, eventData);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                keyBehaviorEvent(eventName, eventData);
                EventRouterBase.getInstance2().dispatchEvent(eventName, eventData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String logMessage = HexDecryptUtils.decrypt(new byte[] {}, 22) + e;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 212), logMessage);
        }
    }

    /**
     * Instantiates className by reflection through its no-argument constructor. An AnalyticsBase
     * subclass is kept only if its init returns true, while an SdkInitializer is initialized and
     * not kept; both cases return true whatever init does. Null, any other type, or a load or
     * construction failure returns false.
     */
    private boolean loadPlugin(String className) {
        if (className == null)
            return false;

        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 143), className);

        try {
            Class<?> loaderBaseClass = AnalyticsBase.class;
            Class<?> loadedClass = Class.forName(className);

            if (loaderBaseClass.isAssignableFrom(loadedClass)) {
                AnalyticsBase plugin = (AnalyticsBase)loadedClass.newInstance();
                if (plugin.init(application)) {
                    plugins.add(plugin);
                }
                return true;
            } else if (SdkInitializer.class.isAssignableFrom(loadedClass)) {
                SdkInitializer sdkLoader = (SdkInitializer) loadedClass.newInstance();
                sdkLoader.init(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Called from init(), so it finds names only if applicationOnCreate has already filled the
     * startup list.
     */
    private void loadInitialPlugins() {
        for (String pluginClassName : startupPluginClasses) {
            loadPlugin(pluginClassName);
        }
    }

    // Collects plugin class names from the XML config entries.
    private void loadPluginConfig() {
        startupPluginClasses.clear();
        applicationPluginClasses.clear();

        // With no application the lists stay empty, so this call leads to no plugins being loaded.
        if (application == null)
            return;

        try {
            String analyticsConfig = ServiceBridge.getInstances().fetchValue(HexDecryptUtils.decrypt(new byte[] {}, 215));
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 183), HexDecryptUtils.decrypt(new byte[] {}, 196) + analyticsConfig);

            // The fetched configuration value tells AssetConfigLoader what to read; each returned
            // entry is one XML document string.
            List<String> configEntries = AssetConfigLoader.loadEntries(application, analyticsConfig);

            // This try wraps the whole loop, so a malformed entry stops parsing of all later
            // entries while names already collected are kept.
            try {
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[] {}, 222), HexDecryptUtils.decrypt(new byte[] {}, 99) + configEntries.size());
                for (int j = 0; j < configEntries.size(); j++) {
                    String configEntry = configEntries.get(j);
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // Makes the parser reject any entry containing a DOCTYPE declaration; the
                        // catch lets parsers without this feature continue.
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // the platform parser does not support this feature
                    }
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(new ByteArrayInputStream(configEntry.getBytes()));
                    Element rootElement = document.getDocumentElement();

                    if (rootElement != null) {
                        // Only the first element with this tag in an entry counts, and its text
                        // content, not an attribute, is the class name.
                        Element initialElement = (Element) rootElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[] {}, 180)).item(0);

                        if (initialElement != null) {
                            // Duplicates across entries are skipped, so a class named by two
                            // entries is loaded once.
                            if (!startupPluginClasses.contains(initialElement.getTextContent())) {
                                startupPluginClasses.add(initialElement.getTextContent());
                            }
                        }

                        Element applicationElement = (Element) rootElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[] {}, 229)).item(0);

                        if (applicationElement != null) {
                            if (!applicationPluginClasses.contains(applicationElement.getTextContent())) {
                                applicationPluginClasses.add(applicationElement.getTextContent());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void activityOnActivityResult(Activity main, int requestCode, int resultCode, Intent data) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onActivityResult(main, requestCode, resultCode, data);
        }
    }

    /**
     * Each lifecycle forwarder calls the plugins first, in load order, and only then notifies
     * AnalyticsManager2, so an exception from a plugin reaches the caller and that notification is
     * skipped.
     */
    public void activityOnCreate(Activity main) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onCreate(main);
        }

        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 223), HexDecryptUtils.decrypt(new byte[] {}, 104));
        AnalyticsManager2.getInstance2().dispatchAppPause();
    }

    public void activityOnDestroy(Activity main) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onDestroy(main);
        }

        AnalyticsManager2.getInstance2().onMainActivityStart(main);
    }

    public void activityOnPause(Activity main) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPause(main);
        }

        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 254), Base64DecryptUtils.decrypt(new byte[] {}, 142));
        AnalyticsManager2.getInstance2().notifyAppStart();
    }

    public void activityOnResume(Activity main) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onResume(main);
        }

        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 242), Base64DecryptUtils.decrypt(new byte[] {}, 116));
        AnalyticsManager2.getInstance2().dispatchAppResume();
    }

    /**
     * Only records the application; plugins are not configured until applicationOnCreate.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;

        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 87), HexDecryptUtils.decrypt(new byte[] {}, 222));
    }

    /**
     * Reloads the configuration and loads the application-tag plugins at once, while startup-tag
     * plugins wait for init(). plugins is not cleared here, so a second call appends new instances
     * of the same classes.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;

        loadPluginConfig();
        for (String pluginName : applicationPluginClasses) {
            loadPlugin(pluginName);
        }

        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 116),
                HexDecryptUtils.decrypt(new byte[] {}, 39) + applicationPluginClasses.size() + Base64DecryptUtils.decrypt(new byte[] {}, 162) + startupPluginClasses.size());
    }

    /**
     * Label events go straight to the plugins on the caller's thread, bypassing the queue,
     * keyBehaviorEvent and EventRouterBase.
     */
    public void event(String event, String label) {
        for (AnalyticsBase plugin : plugins) {
            plugin.event(getApplication(), event, label);
        }
    }

    /**
     * Queues the event for the dispatch thread and returns without waiting for delivery. A null
     * map becomes empty, and the map is copied on enqueue, so later changes by the caller do not
     * reach the queued event.
     */
    public void event(String eventName, HashMap<String, String> parameters) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 76),
                HexDecryptUtils.decrypt(new byte[] {}, 201) + eventName + HexDecryptUtils.decrypt(new byte[] {}, 109) + parameters);
        try {
            synchronized (pendingEvents) {
                pendingEvents.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(eventName, new HashMap<String, String>(parameters)));
            }

            synchronized (dispatchThread) {
                // Wakes the dispatch thread if it is waiting; the idle check in its run loop
                // ensures a notify sent while it is busy is not needed.
                dispatchThread.notify();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String logMessage = Base64DecryptUtils.decrypt(new byte[] {}, 232) + e;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 127), logMessage);
        }
    }

    /**
     * Resolves the flag in order: a non-empty PromoPopup config value is parsed, pushed to
     * AnalyticsManager2 as the session count and returned, so "5" gives 5; an empty or null value
     * returns the stored preference, default 0; the activeFlag field is returned only if a step
     * throws, such as parsing "abc".
     */
    public int getActiveFlag() {
        int eCount;
        try {
            String value = PromoPopup.getInstance().getConfigValue(HexDecryptUtils.decrypt(new byte[] {}, 182));
            if (!TextUtils.isEmpty(value)) {
                eCount = Integer.parseInt(value);
                AnalyticsManager2.getInstance2().setSessionCount(eCount);
                return eCount;
            } else {
                return MmkvPrefs.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 172), 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String logMessage = HexDecryptUtils.decrypt(new byte[] {}, 210) + e;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 49), logMessage);
        }

        return activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Must follow applicationOnCreate for startup plugins to be found; repeated calls return early
     * after logging.
     */
    public void init() {
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 62), Base64DecryptUtils.decrypt(new byte[] {}, 60));

        if (initialized) {
            return;
        }
        initialized = true;

        if (dispatchThread != null) {
            dispatchThread.start();
        }

        Analytics.initialize();
        // Startup plugins are added after the dispatch thread is running, so events dispatched
        // before a plugin is added never reach it.
        loadInitialPlugins();
        AnalyticsManager2.getInstance2().init();
    }

    /**
     * These read-only queries are answered by EventRouterBase for the given event id.
     */
    public boolean isQueryEventTrigger(String eventID) {
        return EventRouterBase.getInstance2().getFlag(eventID);
    }

    /**
     * Called for every dispatched event after the plugins, and may also be called directly to
     * reach AnalyticsManager2 without the plugins or EventRouterBase.
     */
    public void keyBehaviorEvent(String eventName, HashMap<String, String> parameters) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 37),
                Base64DecryptUtils.decrypt(new byte[] {}, 41) + eventName + Base64DecryptUtils.decrypt(new byte[] {}, 195) + parameters);
        AnalyticsManager2.getInstance2().event(eventName, parameters);
    }

    public void pay(double orderId, double productId, int quantity) {
        for (AnalyticsBase plugin : plugins) {
            plugin.pay(orderId, productId, quantity);
        }
    }

    public void pay(double orderId, String productName, int quantity, double price, int currency) {
        for (AnalyticsBase plugin : plugins) {
            plugin.pay(orderId, productName, quantity, price, currency);
        }
    }

    public int queryAdTypeDisPlayCount(String eventId) {
        return EventRouterBase.getInstance2().getIntValue(eventId);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String eventId) {
        return EventRouterBase.getInstance2().getIntCount(eventId);
    }

    public long queryEventTriggerNewTime(String eventId) {
        return EventRouterBase.getInstance2().getLongValue(eventId);
    }

    /**
     * Hands the list to EventRouterBase as its whitelist.
     */
    public void registerMonitorEvent(ArrayList<String> eventList) {
        EventRouterBase.getInstance2().setWhitelist(eventList);
    }

    /**
     * Updates the fallback value and mirrors it to AnalyticsManager2's session count at once;
     * getActiveFlag still prefers config and preferences over it.
     */
    public void setActiveFlag(int flag) {
        activeFlag = flag;
        AnalyticsManager2.getInstance2().setSessionCount(activeFlag);
    }

    public void setAppointEventListener(EventRouterBase.EventCallback callback) {
        EventRouterBase.getInstance2().setCallback(callback);
    }
}

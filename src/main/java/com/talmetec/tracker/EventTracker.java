/*
 * Fans analytics calls out to a list of AnalyticsProvider plugins and mirrors some of them to
 * AnalyticsManager as key behavior events. Plugin class names are read from XML asset entries when
 * applicationAttachBaseContext runs, so plugins must be loaded before init, which starts a
 * background thread and calls each loaded plugin's init. Events with parameter maps are queued by
 * event(Context, String, HashMap) and drained by that thread, which adds session timing parameters
 * and hands each event to every plugin and to recordBehavior. Most other methods call the plugins
 * directly on the caller's thread.
 */
package com.talmetec.tracker;

import analytics.core.AnalyticsManager;
import sdk.analytics.AnalyticsProvider;
import app.core.sdk.common.singleton.SingletonBase;
import app.ad.log.AssetConfigLoader;
import log.LogUtil;
import app.ad.log.MmkvPrefs;
import app.ad.log.SessionTimer;
import app.launch.SdkManager;
import app.service.ServiceBridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EventTracker extends SingletonBase {
    public static final String TAG = null;
    /**
     * Event id and parameter pairs shared between callers of the map-based event method and the
     * worker thread; every access in this class locks the list itself.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents;
    /**
     * Filled by loadPlugins in the order class names appear in the asset entries; each forwarding
     * method walks it in that order.
     */
    private final List<AnalyticsProvider> plugins;
    /**
     * Three states: -1 means AnalyticsManager has not been probed yet, 0 means probing failed or
     * is under way, and 1 means recordBehavior may forward to it.
     */
    private int keyEventState;
    /**
     * Guards init so the worker is started only once; calling Thread.start a second time would
     * throw IllegalThreadStateException.
     */
    private boolean initialized;
    /**
     * Created here but started only by init; its monitor is also the signal that event() notifies.
     */
    private Thread eventThread;

    {
        this.pendingEvents = new ArrayList();
        this.plugins = new ArrayList();
        this.keyEventState = -1;
        this.initialized = false;
        // Worker loop: move queued events into a local list under the queue lock, dispatch them
        // outside the lock so producers are not blocked by plugin calls, then wait on this
        // thread's own monitor until event() notifies.
        this.eventThread = new Thread() {
            public void run() {
                super.run();
                // Reused across passes and cleared after each dispatch, so no event is sent twice.
                ArrayList<Map.Entry<String, HashMap<String, String>>> tmpqueue = new ArrayList();

                // The outer loop restarts the inner one after any Throwable, including
                // InterruptedException from wait or sleep, so the worker never exits on its own.
                while (true) {
                    try {
                        while (true) {
                            synchronized (pendingEvents) {
                                // If three events were queued, all three move to tmpqueue and the
                                // shared list empties in one locked step. An event added at the
                                // same moment lands in either this batch or the next, so none is
                                // lost.
                                tmpqueue.addAll(pendingEvents);
                                pendingEvents.clear();
                            }

                            if (tmpqueue.size() > 0) {
                                dispatchEvents(SdkManager.getInstance().getApplication(), tmpqueue);
                                tmpqueue.clear();
                            }

                            // The emptiness check and the wait both happen while holding the
                            // eventThread monitor, and event() needs that monitor to notify, so a
                            // notify cannot fall between the check and the wait.
                            synchronized (eventThread) {
                                // events queued during dispatch were notified while not waiting, so don't wait for them
                                boolean idle;
                                synchronized (pendingEvents) {
                                    idle = pendingEvents.isEmpty();
                                }
                                if (idle) {
                                    eventThread.wait();
                                }
                            }

                            // Pausing after each wake lets a burst of events build up so the next
                            // pass sends them as one batch.
                            Thread.sleep(200);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        String msg = HexDecryptUtils.decrypt(new byte[]{}, 123) + e;
                        LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 76), msg);
                    }
                }
            }
        };
    }

    /**
     * Runs on the worker thread. For each entry in order, sdkExtendParameters first adds timing
     * keys to the queued map, then a copy is made so the plugins and recordBehavior see the same
     * snapshot. One try wraps the whole loop, so a Throwable skips the rest of the batch, and the
     * caller still clears it afterwards.
     */
    private void dispatchEvents(Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {
        try {

            if (events.isEmpty()) {
                return;
            } else {
                Iterator eventIterator = events.iterator();

                while (eventIterator.hasNext()) {
                    Map.Entry<String, HashMap<String, String>> entry = (Map.Entry) eventIterator.next();
                    String key = (String) entry.getKey();
                    HashMap<String, String> value = (HashMap) entry.getValue();
                    // Changes the queued map in place; that map is the copy event() made, so the
                    // caller's own map is untouched.
                    this.sdkExtendParameters(key, value);

                    // The copy is taken after the timing keys were added, so they reach the
                    // plugins.
                    Map<String, String> value2 = new HashMap<>(value);
                    String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 54);
                    LogUtil.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 23) + key);
                    Iterator pluginIterator = this.plugins.iterator();

                    while (pluginIterator.hasNext()) {
                        AnalyticsProvider plugin = (AnalyticsProvider) pluginIterator.next();
                        // Every plugin gets the same map instance, so a change one plugin makes is
                        // seen by later plugins and by recordBehavior.
                        plugin.event(application.getApplicationContext(), key, (HashMap) value2);
                    }

                    this.recordBehavior(key, (HashMap) value2);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 241) + e;
            LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 206), msg);
        }
    }

    /**
     * Static helpers that reach private members of a given instance; they take no locks, so anyone
     * touching the returned queue must lock it as event() does.
     */
    public static void dispatch(EventTracker evenTracker, Application application, ArrayList events) {
        evenTracker.dispatchEvents(application, events);
    }

    public static Thread getEventThread(EventTracker evenTracker) {
        return evenTracker.eventThread;
    }

    public static ArrayList getPendingEvents(EventTracker evenTracker) {
        return evenTracker.pendingEvents;
    }

    /**
     * Returns the instance that SingletonBase holds for this class, cast back to EventTracker.
     */
    public static EventTracker getInstance() {
        return (EventTracker) SingletonBase.getInstance(EventTracker.class);
    }

    /**
     * Creates one plugin from a class name using this class's loader and the no-argument
     * constructor. A null name, a missing class, a class that does not implement
     * AnalyticsProvider, or a failing constructor is skipped silently. The context parameter is
     * unused.
     */
    private void loadPlugin(String pluginName, Context context) {
        if (pluginName == null) {
            return;
        } else {
            ClassLoader classLoader = this.getClass().getClassLoader();

            try {
                Class<AnalyticsProvider> basePluginClazz = AnalyticsProvider.class;
                Class<?> pluginClazz = classLoader.loadClass(pluginName);
                // The assignability check comes before newInstance, so unrelated classes are never
                // constructed.
                if (basePluginClazz.isAssignableFrom(pluginClazz)) {
                    AnalyticsProvider plugin = (AnalyticsProvider) pluginClazz.newInstance();
                    this.plugins.add(plugin);
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Collects plugin class names from asset entries whose location comes from ServiceBridge, then
     * loads them in order. Each entry is parsed as its own XML document and contributes the text
     * of the first element with the decoded tag name.
     */
    private void loadPlugins(Context context) {
        List<String> plugins = new ArrayList();

        try {
            List<String> doces = AssetConfigLoader.loadEntries(context, ServiceBridge.getInstances().fetchValue(Base64DecryptUtils.decrypt(new byte[]{}, 146)));
            // No entries means no plugins, and the method returns before loading anything.
            if (doces == null || doces.size() == 0) {
                return;
            }

            Iterator docIterator = doces.iterator();

            while (docIterator.hasNext()) {
                String doc = (String) docIterator.next();
                DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // getBytes uses the platform default charset to turn the entry into parser input.
                Document document = documentBuilder.parse(new ByteArrayInputStream(doc.getBytes()));
                Element element = document.getDocumentElement();
                if (element != null) {
                    NodeList nameNode = element.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 153));
                    Element nameElement = (Element) nameNode.item(0);
                    // Duplicates are dropped within one call: entries naming A, B, A give the list
                    // [A, B] and two plugins.
                    if (nameElement != null && !plugins.contains(nameElement.getTextContent())) {
                        plugins.add(nameElement.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Duplicates are checked only among names from this call; the plugins field is not
        // checked, so a second call adds second instances.
        Iterator pluginNameIterator = plugins.iterator();

        while (pluginNameIterator.hasNext()) {
            String plugin = (String) pluginNameIterator.next();
            this.loadPlugin(plugin, context);
        }

    }

    /**
     * Forwards to AnalyticsManager as a key behavior event. The first call probes
     * AnalyticsManager.getInstance; if that throws, the state stays 0 and later calls skip
     * forwarding without probing again. Several callers pass a null parameter map.
     */
    public void recordBehavior(String envent, HashMap<String, String> parameter) {
        if (this.keyEventState == -1) {
            // Set to 0 before probing, so a failed probe leaves the disabled state instead of -1.
            this.keyEventState = 0;

            try {
                AnalyticsManager.getInstance();
                this.keyEventState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (this.keyEventState == 1) {
            AnalyticsManager.getInstance().keyBehaviorEvent(envent, parameter);
        }

    }

    /**
     * Forwards to each plugin in list order. Unlike the queued event path, an exception from a
     * plugin reaches the caller and stops later plugins; the other lifecycle methods below behave
     * the same way.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void activityOnCreate(Activity activity) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.onCreate(activity);
        }

    }

    public void activityOnDestroy(Activity activity) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.onDestroy(activity);
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.onPause(activity);
        }

    }

    public void activityOnResume(Activity activity) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.onResume(activity);
        }

    }

    /**
     * Loads the plugins before forwarding, so this must run before init or any other forwarding
     * method for plugins to be present. The application is used for asset loading and the context
     * parameter is unused.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.loadPlugins(application);
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.applicationAttachBaseContext(application);
        }

    }

    public void applicationOnCreate(Application application) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.applicationOnCreate(application);
        }

    }

    /**
     * Called synchronously on the caller's thread and not recorded through recordBehavior.
     */
    public void bonus(double paramFloat, int paramInt) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.bonus(paramFloat, paramInt);
        }

    }

    public void bonus(String paramString1, int paramInt1, double paramFloat, int paramInt2) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.bonus(paramString1, paramInt1, paramFloat, paramInt2);
        }

    }

    public void buy(String paramString, int paramInt, double paramFloat) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.buy(paramString, paramInt, paramFloat);
        }

    }

    /**
     * The try wraps the whole loop, so a throwing plugin stops later plugins, but the error is
     * only printed and does not reach the caller.
     */
    public void crashUpload(String paramString, HashMap<String, Object> paramHashMap) {
        try {
            Iterator iterator = this.plugins.iterator();

            while (iterator.hasNext()) {
                AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
                plugin.crashUpload(paramString, paramHashMap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Ids that start with the decoded prefix are sent down the queued path with a new map, so they
     * get timing parameters on the worker thread. Other ids, including null or empty ones, go
     * straight to each plugin's two-argument event and to recordBehavior with no parameters.
     */
    public void event(Context context, String eventId) {
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 27))) {
            this.event(context, eventId, new HashMap<String, String>());
        } else {
            Iterator iterator = this.plugins.iterator();

            while (iterator.hasNext()) {
                AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
                plugin.event(context, eventId);
            }

            this.recordBehavior(eventId, (HashMap) null);
        }

    }

    /**
     * A null tag falls back to the id-only overload. Otherwise the tag goes to the plugins and is
     * recorded as a one-entry map keyed by the id; for example, id "win" with tag "5" records
     * {win=5}.
     */
    public void event(Context context, String eventId, String tag) {
        if (tag == null) {
            this.event(context, eventId);
        } else {
            Iterator iterator = this.plugins.iterator();

            while (iterator.hasNext()) {
                AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
                plugin.event(context, eventId, tag);
            }

            HashMap<String, String> parameter = new HashMap(1);
            parameter.put(eventId, tag);
            this.recordBehavior(eventId, parameter);
        }

    }

    /**
     * Only queues the event: it copies the map so later changes by the caller do not affect it,
     * then wakes the worker. Plugins see the event only after init has started the worker, and
     * events queued earlier wait in the list until then. A null map makes the copy throw, which is
     * caught and logged, and the event is dropped.
     */
    public void event(Context context, String eventId, HashMap<String, String> parameter) {
        try {
            synchronized (this.pendingEvents) {
                this.pendingEvents.add(new AbstractMap.SimpleEntry(eventId, new HashMap(parameter)));
            }

            synchronized (this.eventThread) {
                // notify must be called while holding the monitor; without this block it would
                // throw IllegalMonitorStateException.
                this.eventThread.notify();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 32) + e;
            LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 37), msg);
        }

    }

    /**
     * Goes straight to the plugins and is neither queued nor recorded.
     */
    public void eventValue(Context context, String paramString, HashMap<String, String> paramHashMap, int paramInt) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.eventValue(context, paramString, paramHashMap, paramInt);
        }

    }

    /**
     * Plugins are called first, then the level name is appended to a decoded prefix and recorded
     * without parameters.
     */
    public void failLevel(String paramString1, String paramString2) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.failLevel(paramString1, paramString2);
        }

        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 164) + paramString1;
        this.recordBehavior(msg, (HashMap) null);
    }

    /**
     * Same order as failLevel, using a different decoded prefix in front of levelname.
     */
    public void finishLevel(String levelname, String level) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.finishLevel(levelname, level);
        }

        String msg = HexDecryptUtils.decrypt(new byte[]{}, 178) + levelname;
        this.recordBehavior(msg, (HashMap) null);
    }

    /**
     * Runs once: it starts the worker, calls init on each plugin already loaded, then sends
     * startup events through event(Context, String). It reads an int from MmkvPrefs that defaults
     * to 0; when that int is 0 it stores 1 and sends an extra event before the event that each
     * first init sends.
     */
    public void init(Context context) {
        if (!this.initialized) {
            this.initialized = true;

            if (this.eventThread != null) {
                this.eventThread.start();
            }

            Iterator iterator = this.plugins.iterator();

            while (iterator.hasNext()) {
                AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
                plugin.init(context);
            }

            int number = MmkvPrefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 43), 0);
            if (number == 0) {
                MmkvPrefs.putInt(HexDecryptUtils.decrypt(new byte[]{}, 32), 1);
                String channelId = Base64DecryptUtils.decrypt(new byte[]{}, 155);
                this.event(context, channelId);
            }

            String eventId = Base64DecryptUtils.decrypt(new byte[]{}, 210);
            this.event(context, eventId);
        }

    }

    /**
     * Adds four readings from Utils as text under decoded keys and sends the result straight to
     * the plugins, skipping the queue and recordBehavior. A non-null map from the caller is
     * changed in place; a null map is replaced by a new one.
     */
    public void limitedEvent(Context context, String eventId, HashMap<String, String> parameters) {
        if (parameters == null) {
            parameters = new HashMap();
        }

        String wifi = Utils.getWifiSsid();
        parameters.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), wifi);
        // Concatenation turns each numeric reading into text, and any value already stored under
        // the same key is overwritten.
        String musicVolume = "" + Utils.getMusicVolume();
        parameters.put(HexDecryptUtils.decrypt(new byte[]{}, 51), musicVolume);
        String batteryHealth = "" + Utils.getChargingStatus();
        parameters.put(Base64DecryptUtils.decrypt(new byte[]{}, 95), batteryHealth);
        String batteryLevel = "" + Utils.getBatteryLevel();
        parameters.put(Base64DecryptUtils.decrypt(new byte[]{}, 21), batteryLevel);
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.event(context, eventId, parameters);
        }

    }

    /**
     * Forwarded synchronously to each plugin, like onPageStart below.
     */
    public void onPageEnd(String paramString) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.onPageEnd(paramString);
        }

    }

    public void onPageStart(String paramString) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.onPageStart(paramString);
        }

    }

    public void pay(double paramDouble1, double paramDouble2, int paramInt) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.pay(paramDouble1, paramDouble2, paramInt);
        }

    }

    public void pay(double paramDouble1, String paramString, int paramInt1, double paramDouble2, int paramInt2) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.pay(paramDouble1, paramString, paramInt1, paramDouble2, paramInt2);
        }

    }

    public void profileSignIn(String paramString) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.profileSignIn(paramString);
        }

    }

    public void profileSignIn(String paramString1, String paramString2) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.profileSignIn(paramString1, paramString2);
        }

    }

    public void profileSignOff() {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.profileSignOff();
        }

    }

    /**
     * Same error handling as crashUpload: a throwing plugin stops the rest, and the caller sees no
     * exception.
     */
    public void realTimeUpload(String paramString, HashMap<String, Object> paramHashMap) {
        try {
            Iterator iterator = this.plugins.iterator();

            while (iterator.hasNext()) {
                AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
                plugin.realTimeUpload(paramString, paramHashMap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only on titles that start with the decoded prefix. For example, 25 session seconds
     * store "25" under one key and "25000" under the milliseconds key. 90 seconds store a capped
     * "40" plus a decoded marker value under two other keys, while the milliseconds key still gets
     * the uncapped "90000".
     */
    public void sdkExtendParameters(String title, HashMap<String, String> extendParameter) {
        try {
            if (!TextUtils.isEmpty(title) && title.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 222))) {
                int gameSeconds = SessionTimer.getInstances().getSessionSeconds();
                String gameTime = "";
                String key;
                String value;
                // The 40-second threshold selects between the capped keys and the plain seconds
                // key.
                if (gameSeconds > 40) {
                    String cappedKey = Base64DecryptUtils.decrypt(new byte[]{}, 6);
                    extendParameter.put(cappedKey, gameTime + 40);

                    key = Base64DecryptUtils.decrypt(new byte[]{}, 45);
                    value = HexDecryptUtils.decrypt(new byte[]{}, 102);
                } else {
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 156);
                    value = gameTime + gameSeconds;
                }
                extendParameter.put(key, value);

                String millisKey = Base64DecryptUtils.decrypt(new byte[]{}, 196);
                // Uses int multiplication, so values of more than Integer.MAX_VALUE / 1000 seconds
                // would wrap around.
                extendParameter.put(millisKey, gameTime + gameSeconds * 1000);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void setAccountId(String paramString) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.setAccountId(paramString);
        }

    }

    /**
     * Forwards the list to each plugin unchanged; no launch state is tracked here.
     */
    public void setFirstLaunchEvent(Context paramContext, List<String> paramList) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.setFirstLaunchEvent(paramContext, paramList);
        }

    }

    public void setOpenGLContext(GL10 paramGL10) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.setOpenGLContext(paramGL10);
        }

    }

    /**
     * The numeric level is appended to a decoded prefix, so level 7 records that prefix followed
     * by "7".
     */
    public void setPlayerLevel(int paramInt) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.setPlayerLevel(paramInt);
        }

        String eventId = Base64DecryptUtils.decrypt(new byte[]{}, 0) + paramInt;
        this.recordBehavior(eventId, (HashMap) null);
    }

    /**
     * Records the level name after a decoded prefix once each plugin has been told the level
     * started.
     */
    public void startLevel(String paramString) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.startLevel(paramString);
        }

        String eventId = HexDecryptUtils.decrypt(new byte[]{}, 224) + paramString;
        this.recordBehavior(eventId, (HashMap) null);
    }

    /**
     * Passes the map object as it is to every plugin, so one plugin's changes are visible to later
     * ones.
     */
    public void trackCommonParameter(Map<String, Object> paramMap) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.trackCommonParameter(paramMap);
        }

    }

    public void trackCustomParameter(String paramString) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.trackCustomParameter(paramString);
        }

    }

    public void use(String paramString, int paramInt, double paramFloat) {
        Iterator iterator = this.plugins.iterator();

        while (iterator.hasNext()) {
            AnalyticsProvider plugin = (AnalyticsProvider) iterator.next();
            plugin.use(paramString, paramInt, paramFloat);
        }

    }
}

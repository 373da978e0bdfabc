/*
 * Collects analytics events, enriches each with shared fields, and routes it to buffering, a
 * remote-config list, or local storage queued for upload. The entry point is trackEvent, reached
 * directly or through reportEvent: events are first screened by tryHandleSpecial, filled by
 * fillCommonParams, then buffered in ConfigStore until init has succeeded, and afterwards passed
 * to ReportCache and stored through EventReporter. Activity callbacks share sessionStartTime to
 * measure foreground time and report it on pause. The singleton, the initialized flag and
 * sessionStartTime are the state that all of these methods share.
 */
package app.report2;

import app.ad.log.LogUtils;
import app.ad.log.MmkvPrefs;
import app.ad.log.TimeSyncManager;
import app.config.store.ConfigStore;
import app.device.DeviceInfo;
import app.device.storage.EventReporter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.hgj.base.IBase;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class StatsManager {

    /**
     * Created lazily by getInstance on first access.
     */
    public static StatsManager instance;
    /**
     * Session start in synced milliseconds; 0 means no session is running, and both activity
     * callbacks rely on that sentinel.
     */
    public long sessionStartTime = 0;
    /**
     * Set only at the end of a successful init, so events tracked before then are buffered instead
     * of stored.
     */
    public boolean initialized = false;
    /**
     * Kept from the first init call; later calls return early and do not replace it.
     */
    public Context context;

    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }


    /**
     * Builds a record from ReportCache and sends it down the normal trackEvent path under a fixed
     * event name, so it is screened and enriched like any other event.
     */
    public void reportEvent(int code, String name, String value) {
        HashMap<String, Object> buildRecord = ReportCache.getInstance().buildRecord(code, name, value);
        String eventName = Base64DecryptUtils.decrypt(new byte[]{}, 211);
        trackEvent(eventName, buildRecord);
    }


    /**
     * Null and empty input come back unchanged; anything else is trimmed, so "  x " becomes "x".
     */
    public final String trimString(String input) {
        try {
            if (!TextUtils.isEmpty(input)) {
                return input.trim();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return input;
    }


    public void dispatchToCache(String name, HashMap<String, Object> params) {
        EventReporter.getInstance().recordEvent(name, params);
    }


    public void saveString(String s) {
        String key = HexDecryptUtils.decrypt(new byte[]{}, 134);
        MmkvPrefs.putString(key, s);
    }


    public void setUserId(String userId) {
        ConfigStore.getInstance().mergeSettingsJson(userId);
    }

    public String getDailyToken() {
        long time = TimeSyncManager.getInstance().getCurrentDate().getTime();
        String key = HexDecryptUtils.decrypt(new byte[]{}, 4);
        long lastTime = MmkvPrefs.getLong(key, 0);
        // a different value once a full day has passed since the stored time
        if (time - lastTime >= 86400000L) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 179);
        } else {
            return HexDecryptUtils.decrypt(new byte[]{}, 238);
        }
    }


    public void reportMap(Map<String, Object> configMap) {
        ConfigStore.getInstance().replaceExtraParams(configMap);
    }

    public void initTracking() {
        TimerScheduler.getInstance().cancelTask();
    }


    /**
     * Goes to the secondary store, not the primary one that trackEvent fills, and starts an
     * asynchronous upload right after each insert.
     */
    public void saveEvent(String aid, HashMap<String, Object> data) {
        EventReporter.getInstance().insertIntoSecondary(aid, new JSONObject(data).toString());
        EventReporter.getInstance().uploadSecondaryAsync();
    }


    /**
     * Runs only once successfully: if any step throws, initialized stays false and a later call
     * repeats the whole sequence.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        String key = HexDecryptUtils.decrypt(new byte[]{}, 93);
        String value = HexDecryptUtils.decrypt(new byte[]{}, 87);
        LogUtils.logDebug(key, value);
        this.context = context;
        try {
            // Updates the last-time value and resets a stored counter before the remote config
            // request, time sync and helper setup that follow.
            initCache();
            String keyf = Base64DecryptUtils.decrypt(new byte[]{}, 149);
            ConfigStore.getInstance().saveInt(keyf, 0);
            RemoteConfigManager.getInstance().requestConfig();
            TimeSyncManager.getInstance().syncTime();
            EventReporter.getInstance().initHelpers(context);
            DeviceInfo.getInstance().loadDeviceInfo();
            ReportCache.getInstance().loadFromPrefs();
            TimerScheduler.getInstance().scheduleTask();

            ConfigStore.getInstance().loadSettings();
            ConfigStore.getInstance().loadExtraParams();
            EventReporter.getInstance().uploadSecondaryAsync();
            // Reached only if every step above completed, which switches trackEvent from buffering
            // to storing events.
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            String saved = HexDecryptUtils.decrypt(new byte[]{}, 126);
            LogUtils.logDebug(saved, HexDecryptUtils.decrypt(new byte[]{}, 149) + e);
        }
    }


    public void onApplicationCreate(Application app) {
        RemoteConfigManager.getInstance().loadConfig();
        ConfigStore.getInstance().loadEventRecords();
    }


    /**
     * Writes into the caller's map, so a map passed to trackEvent comes back holding these fields.
     */
    public void fillCommonParams(String eventName, Map<String, Object> map) {
        String key1 = HexDecryptUtils.decrypt(new byte[]{}, 85);
        map.put(key1, eventName);
        Date currentDate = TimeSyncManager.getInstance().getCurrentDate();
        long time = currentDate.getTime();
        String key2 = Base64DecryptUtils.decrypt(new byte[]{}, 20);
        map.put(key2, time);
        // A fresh random UUID per call gives each event its own identifier.
        UUID uuid = UUID.randomUUID();
        String uuidString = uuid.toString();
        String key3 = Base64DecryptUtils.decrypt(new byte[]{}, 1);
        map.put(key3, uuidString);
        String key4 = Base64DecryptUtils.decrypt(new byte[]{}, 121);
        // Both cached integers fall back to 1 when nothing is cached.
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), ConfigStore.getInstance().getCachedInt(key4, 1));
        String key5 = Base64DecryptUtils.decrypt(new byte[]{}, 90);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 30), ConfigStore.getInstance().getCachedInt(key5, 1));
        boolean synced = TimeSyncManager.getInstance().timeSynced;
        // The time-sync state is sent as 1 or 0 so the receiver can tell whether the timestamp
        // came from synced time.
        int syncedFlag = synced ? 1 : 0;
        String key7 = HexDecryptUtils.decrypt(new byte[]{}, 39);
        map.put(key7, syncedFlag);
        String key8 = Base64DecryptUtils.decrypt(new byte[]{}, 211);
        String key9 = Base64DecryptUtils.decrypt(new byte[]{}, 109);
        String string = MmkvPrefs.getString(key9, "");
        map.put(key8, string);

        String key10 = HexDecryptUtils.decrypt(new byte[]{}, 196);
        long elapsedRealtime = TimeSyncManager.getInstance().getElapsedRealtime();
        map.put(key10, elapsedRealtime);
        String key12 = HexDecryptUtils.decrypt(new byte[]{}, 18);
        String os = Utils.getOsName();
        map.put(key12, os);
        String key13 = HexDecryptUtils.decrypt(new byte[]{}, 31);
        String encodedDeviceId = Utils.getEncodedDeviceId();
        map.put(key13, encodedDeviceId);

        String key14 = Base64DecryptUtils.decrypt(new byte[]{}, 21);
        String versionName = Utils.getVersionName();
        map.put(key14, versionName);
        String kkey = Base64DecryptUtils.decrypt(new byte[]{}, 77);
        String deviceKey = Utils.getDeviceKey();
        map.put(kkey, deviceKey);
        String cKey = HexDecryptUtils.decrypt(new byte[]{}, 242);
        String cachedValue = Utils.getDeviceKeyOrCached();
        map.put(cKey, cachedValue);


        // Extra parameters go in last with putAll, so any key they share with the fields above
        // replaces that field's value.
        HashMap<String, Object> params = ConfigStore.getInstance().extraParams;
        if (params != null && params.size() > 0) {
            String openKey = Base64DecryptUtils.decrypt(new byte[]{}, 21);
            String label = HexDecryptUtils.decrypt(new byte[]{}, 243);
            LogUtils.logDebug(openKey, label + params);
            map.putAll(params);
        }
    }


    /**
     * Returning true means the event is finished here and trackEvent stops; false lets normal
     * processing go on.
     */
    public boolean tryHandleSpecial(String eventName, Map<String, Object> params) {
        int savedCount = ConfigStore.getInstance().getSavedCount();
        // A saved count of 0 drops every event, with only a debug log.
        if (savedCount == 0) {
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 216);
            String value = Base64DecryptUtils.decrypt(new byte[]{}, 67);
            LogUtils.logDebug(tag, value);
            return true;
        }

        String key = HexDecryptUtils.decrypt(new byte[]{}, 128);
        String cached = MmkvPrefs.getString(key, "");

        String remoteStr = Base64DecryptUtils.decrypt(new byte[]{}, 24);
        // When the cached string matches the fixed value, events that are not in the block list
        // are dropped; block-listed events fall through to the list-type check.
        if (remoteStr.equals(cached)) {

            boolean inBlockList = RemoteConfigManager.getInstance().isInBlockList(eventName);
            if (!inBlockList) {

                String saved = Base64DecryptUtils.decrypt(new byte[]{}, 187);
                String label = Base64DecryptUtils.decrypt(new byte[]{}, 214);
                LogUtils.logDebug(saved, eventName + label + cached + HexDecryptUtils.decrypt(new byte[]{}, 223));
                return true;
            }
        }

        int listType = RemoteConfigManager.getInstance().getListType(eventName);
        // Any list type other than -1 hands the event to RemoteConfigManager under that type,
        // instead of the local primary store.
        if (listType != -1) {
            String key3 = Base64DecryptUtils.decrypt(new byte[]{}, 19);
            String key6 = Base64DecryptUtils.decrypt(new byte[]{}, 1);
            LogUtils.logDebug(key3, key6 + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 24) + params);
            RemoteConfigManager.getInstance().recordEvent(listType, eventName, params);
            return true;
        }
        return false;
    }


    /**
     * Black-listed events go to EventReporter.recordEvent rather than being written to the primary
     * store.
     */
    public final boolean tryDispatchCached(String eventName, Map<String, Object> params) {
        boolean cond = RemoteConfigManager.getInstance().isInBlackList(eventName);
        if (cond) {
            String name = eventName;
            Map<String, Object> data = params;
            EventReporter.getInstance().recordEvent(name, data);
            return true;
        }
        return false;
    }


    /**
     * Sets the session start only when no session is running; an existing start time is kept.
     */
    public void markStartTime() {
        Date currentDate = TimeSyncManager.getInstance().getCurrentDate();
        long currentTime = currentDate.getTime();
        if (sessionStartTime == 0) {
            Date currentDate2 = TimeSyncManager.getInstance().getCurrentDate();
            long time = currentDate2.getTime();
            sessionStartTime = time;
        }
    }


    public void initCache() {
        ConfigStore.getInstance().updateLastTime();
    }

    /**
     * Acts only when the stored value under the first key is 0 or absent, and then writes the
     * current synced time under the second key.
     */
    public void recordFirstRun() {

        String key = HexDecryptUtils.decrypt(new byte[]{}, 227);
        long savedTime = MmkvPrefs.getLong(key, 0);
        if (savedTime == 0) {
            String key3 = Base64DecryptUtils.decrypt(new byte[]{}, 26);
            long time = TimeSyncManager.getInstance().getCurrentDate().getTime();
            MmkvPrefs.putLong(key3, time);
        }
    }


    /**
     * Only activities implementing IBase start a session, and only if none is running; a second
     * resume keeps the first start time.
     */
    public void onActivityResumed(Activity activity) {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 251);
        String label = HexDecryptUtils.decrypt(new byte[]{}, 90);
        String name = activity.getLocalClassName();
        LogUtils.logDebug(key, label + name);
        if (activity instanceof IBase) {
            boolean startAt0 = sessionStartTime == 0;
            if (startAt0) {
                Date currentDate = TimeSyncManager.getInstance().getCurrentDate();
                long time = currentDate.getTime();
                sessionStartTime = time;
            }
        }
    }


    /**
     * Synchronized on the instance so concurrent events cannot interleave enrichment, storage and
     * the upload check. Any Throwable is caught and logged and never reaches the caller.
     */
    public void trackEvent(String eventName, Map<String, Object> params) {
        synchronized (this) {
            try {

                // Runs before trimming and before a null map is replaced, so tryHandleSpecial sees
                // the raw name and may receive a null map.
                boolean handled = tryHandleSpecial(eventName, params);
                if (handled) return;
                String trimmed = trimString(eventName);

                Map<String, Object> initMap = params;
                // A null map is replaced by a new empty HashMap so that enrichment and storage
                // always have a map to write to.
                if (params == null) {
                    HashMap<?, ?> hashMap = new HashMap<>();
                    initMap = (Map<String, Object>) hashMap;
                }


                String key = trimmed;

                fillCommonParams(key, initMap);


                boolean isInitialized = initialized;

                // Before init succeeds the enriched event is handed to ConfigStore and nothing is
                // stored or uploaded.
                if (!isInitialized) {

                    ConfigStore.getInstance().recordEvent(key, initMap);
                    return;
                }

                ReportCache.getInstance().onEvent(key, initMap);

                boolean c = tryDispatchCached(key, initMap);
                if (!c) {
                    // The enriched map is serialized to a JSON string for the primary store.
                    String jsonStr = new JSONObject(initMap).toString();
                    EventReporter.getInstance().insertIntoPrimary(key, jsonStr);
                }

                // upload once enough records are queued
                int cnt = EventReporter.getInstance().countRecords();
                // A count of 30 or more starts an upload; at 29 the event only waits in storage.
                boolean maxReached = cnt >= 30;
                if (maxReached) {

                    EventReporter.getInstance().startUpload();

                }
            } catch (Throwable e) {
                e.printStackTrace();
                String label = HexDecryptUtils.decrypt(new byte[]{}, 243);
                LogUtils.logWithStackTrace(label, HexDecryptUtils.decrypt(new byte[]{}, 151) + e);
            }
        }
    }


    /**
     * For IBase activities, ends the running session and always starts an upload, even when no
     * duration was reported.
     */
    public void onActivityPaused(Activity activity) {
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 225) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 208) + sessionStartTime);
            synchronized (this) {
                // Synchronized with trackEvent so reading and clearing the shared start time
                // happens as one step.
                if (sessionStartTime > 0) {
                    Date currentDate = TimeSyncManager.getInstance().getCurrentDate();
                    long time = currentDate.getTime() - sessionStartTime;
                    // Cleared before reporting, so a repeated pause without a resume reports
                    // nothing.
                    sessionStartTime = 0L;
                    // The elapsed milliseconds are cast to int, and only a positive value is
                    // reported: start 1000 and now 6000 give 5000; a clock that went backwards
                    // gives a negative value that is skipped.
                    int duration = (int) time;
                    if (duration > 0) {

                        ReportCache.getInstance().reportStatus(duration);
                    }
                }
            }
            EventReporter.getInstance().startUpload();
        }
    }


    /**
     * Hands string-valued data directly to ConfigStore, without the screening or enrichment done
     * by trackEvent.
     */
    public void dispatchStringEvent(String name, HashMap<String, String> data) {
        ConfigStore.getInstance().reportEvent(name, data);
    }
}

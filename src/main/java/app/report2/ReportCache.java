/*
 * Keeps one shared cache of four identifier strings and a JSON array of event records, and writes
 * each non-empty value to MmkvPrefs. onEvent checks the stage name: it either saves a session
 * value directly or passes the whole map to storeRecord, which updates identifiers and adds or
 * updates a record by its id. loadFromPrefs restores the static fields from storage, so it must
 * run first if stored values should appear in a report. reportStatus builds a payload from the
 * non-empty identifiers, the records left after removeExpired, and the ConfigStore settings, then
 * passes it to StatsManager.
 */
package app.report2;

import app.ad.log.TimeSyncManager;
import app.ad.log.LogUtils;
import app.ad.log.MmkvPrefs;
import app.config.store.ConfigStore;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is held in static fields, so every instance and every static call reads and writes the
 * same cache.
 */
public class ReportCache {
    public static ReportCache instance;
    /**
     * Stays null until storeRecord creates it or loadFromPrefs parses stored text; its elements
     * are JSONObjects that each hold an id, a label, an extra and a value.
     */
    public static JSONArray records;
    public static String sessionId = "";
    public static String userId = "";
    public static String deviceId = "";
    public static String channel = "";

    /**
     * Set on the first call that passes the time check, so the expiry scan runs at most once while
     * the process lives.
     */
    public static boolean cleanupDone;

    public static ReportCache getInstance() {
        if (instance == null) {
            instance = new ReportCache();
        }
        return instance;
    }

    /**
     * The map can carry three separate groups of keys, and each is checked on its own, so one call
     * can update the session, one identifier and one record. Values are cast to String; a
     * non-String value throws, the catch below logs it, and any updates made before it stay in
     * place.
     */
    public static void storeRecord(Map<String, Object> event) {
        try {

            if (event.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 149))) {
                sessionId = (String) event.get(Base64DecryptUtils.decrypt(new byte[]{}, 51));
                putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 60), sessionId);
            }
            if (event.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 198))) {
                String type = (String) event.get(HexDecryptUtils.decrypt(new byte[]{}, 232));
                String value = (String) event.get(Base64DecryptUtils.decrypt(new byte[]{}, 167));
                // The type entry picks which of the three identifiers receives the value; a type
                // that matches none of them changes nothing.
                if (android.text.TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 151), type)) {
                    userId = value;
                    putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 9), userId);
                } else if (android.text.TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 17), type)) {
                    deviceId = value;
                    putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 154), deviceId);
                } else if (android.text.TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 223), type)) {
                    channel = value;
                    putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 107), channel);
                }
            }
            if (event.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 49))) {
                String eventId = (String) event.get(Base64DecryptUtils.decrypt(new byte[]{}, 133));
                // Optional fields start as empty strings, so every stored record always has all
                // four keys.
                String label = "";
                String value = "";
                String extra = "";
                if (event.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 160))) {
                    label = (String) event.get(HexDecryptUtils.decrypt(new byte[]{}, 182));
                }
                if (event.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 196))) {
                    extra = (String) event.get(Base64DecryptUtils.decrypt(new byte[]{}, 92));
                }
                if (event.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 6))) {
                    value = (String) event.get(HexDecryptUtils.decrypt(new byte[]{}, 177));
                }

                // A new record is added unless an existing one with the same id was updated.
                boolean needNewRecord = true;
                // A null array is created here and an empty one is kept; in both cases
                // needNewRecord stays true and the record is appended below.
                if (records == null || records.length() <= 0) {
                    if (records == null) {
                        records = new JSONArray();
                    }
                } else {
                    // A linear scan finds the first record with the same id, overwrites its fields
                    // and stops, so an id that occurs more than once only has its first copy
                    // updated.
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject item = (JSONObject) records.get(i);
                        if (item.has(Base64DecryptUtils.decrypt(new byte[]{}, 6))
                                && android.text.TextUtils.equals(item.getString(HexDecryptUtils.decrypt(new byte[]{}, 234)), eventId)) {
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 155), eventId);
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 88), label);
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 35), extra);
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), value);
                            needNewRecord = false;
                            break;
                        }
                    }
                }

                if (needNewRecord) {
                    JSONObject newItem = new JSONObject();
                    newItem.put(Base64DecryptUtils.decrypt(new byte[]{}, 212), eventId);
                    newItem.put(Base64DecryptUtils.decrypt(new byte[]{}, 235), label);
                    newItem.put(HexDecryptUtils.decrypt(new byte[]{}, 66), extra);
                    newItem.put(HexDecryptUtils.decrypt(new byte[]{}, 10), value);
                    records.put(newItem);
                }
                // After every record change the whole array is serialized and stored;
                // loadFromPrefs parses this text back into records.
                putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 121), records.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null value skips the write, so a stored value is never replaced by an empty one,
     * even when the caller has already cleared the static field.
     */
    public static void putIfNotEmpty(String key, String value) {
        if (!android.text.TextUtils.isEmpty(value)) {
            MmkvPrefs.putString(key, value);
        }
    }

    /**
     * Returns at once while the synced time is still zero or after one scan has already run. For
     * each record that has a date field, the date is split into three numbers and compared with
     * the current date, formatted and split the same way, from the most significant part down.
     * Example: record 2,4,9 against now 2,5,1 gives an equal first part and 5 > 4, so it is
     * expired; against now 2,4,9 all parts are equal and it is kept.
     */
    public static void removeExpired() {
        if (TimeSyncManager.getInstance().getCurrentDate().getTime() == 0 || cleanupDone) {
            return;
        }
        cleanupDone = true;
        if (records == null || records.length() <= 0) {
            return;
        }
        for (int i = 0; i < records.length(); i++) {
            // The try is inside the loop, so a bad record (a non-numeric part or fewer than three
            // parts) is skipped and the scan goes on.
            try {
                JSONObject item = (JSONObject) records.get(i);
                if (item.has(HexDecryptUtils.decrypt(new byte[]{}, 9))) {
                    String dateStr = item.getString(HexDecryptUtils.decrypt(new byte[]{}, 120));
                    String[] parts = dateStr.split(HexDecryptUtils.decrypt(new byte[]{}, 81));
                    Date now = new Date(TimeSyncManager.getInstance().getCurrentDate().getTime());
                    SimpleDateFormat format = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 163));
                    String nowStr = format.format(now);
                    String[] nowParts = nowStr.split(HexDecryptUtils.decrypt(new byte[]{}, 241));
                    // Expired when the current date lies after the record's date, compared part by part.
                    boolean expired = false;
                    if (Integer.parseInt(nowParts[0]) > Integer.parseInt(parts[0])) {
                        expired = true;
                    } else if (Integer.parseInt(nowParts[0]) == Integer.parseInt(parts[0])
                            && Integer.parseInt(nowParts[1]) > Integer.parseInt(parts[1])) {
                        expired = true;
                    } else if (Integer.parseInt(nowParts[0]) == Integer.parseInt(parts[0])
                            && Integer.parseInt(nowParts[1]) == Integer.parseInt(parts[1])
                            && Integer.parseInt(nowParts[2]) > Integer.parseInt(parts[2])) {
                        expired = true;
                    }
                    // JSONArray.remove only exists from API level 19, so on older levels expired
                    // records are kept. The i-- makes the loop visit the element that shifts into
                    // slot i, so it is not skipped.
                    if (expired && Build.VERSION.SDK_INT >= 19) {
                        records.remove(i);
                        i--;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new three-entry map; stage is stored as an Integer, not as text.
     */
    public HashMap<String, Object> buildRecord(int stage, String action, String detail) {
        HashMap<String, Object> record = new HashMap();
        record.put(HexDecryptUtils.decrypt(new byte[]{}, 131), stage);
        record.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), action);
        record.put(HexDecryptUtils.decrypt(new byte[]{}, 212), detail);
        return record;
    }

    /**
     * Replaces the static identifiers with stored values, or with empty strings when nothing is
     * stored. records is replaced only when the stored text is non-empty and parses; if parsing
     * fails, the current array is kept.
     */
    public void loadFromPrefs() {
        sessionId = MmkvPrefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 193), "");
        userId = MmkvPrefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 98), "");
        deviceId = MmkvPrefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 115), "");
        channel = MmkvPrefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 113), "");
        String cached = MmkvPrefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 196), "");
        if (cached.length() > 0) {
            try {
                records = new JSONArray(cached);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The two stage checks are independent: the first stores a session value taken straight from
     * data, and the second passes the whole map to storeRecord.
     */
    public void onEvent(String stage, Map<String, Object> data) {
        if (android.text.TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 124), stage) && data.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 99))) {
            sessionId = (String) data.get(HexDecryptUtils.decrypt(new byte[]{}, 86));
            putIfNotEmpty(HexDecryptUtils.decrypt(new byte[]{}, 45), sessionId);
        }
        if (android.text.TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 181), stage)
                || android.text.TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 70), stage)) {
            storeRecord(data);
        }
    }

    /**
     * The level is sent as a string, and each identifier is added only when it is non-empty.
     */
    public void reportStatus(int level) {
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 151));
        HashMap<String, Object> payload = new HashMap();
        payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), "" + level);

        if (!android.text.TextUtils.isEmpty(sessionId)) {
            payload.put(HexDecryptUtils.decrypt(new byte[]{}, 4), sessionId);
        }
        if (!android.text.TextUtils.isEmpty(userId)) {
            payload.put(HexDecryptUtils.decrypt(new byte[]{}, 22), userId);
        }
        if (!android.text.TextUtils.isEmpty(deviceId)) {
            payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 138), deviceId);
        }
        if (!android.text.TextUtils.isEmpty(channel)) {
            payload.put(HexDecryptUtils.decrypt(new byte[]{}, 220), channel);
        }
        // removeExpired can remove every record, so the length is checked again before the array
        // is serialized into the payload.
        if (records != null && records.length() > 0) {
            removeExpired();
            if (records.length() > 0) {
                payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), records.toString());
            }
        }
        // Settings are merged last with putAll, so a setting whose key matches an earlier entry
        // replaces that entry.
        HashMap<String, Object> extra = ConfigStore.getInstance().settings;
        if (extra != null && extra.size() > 0) {
            payload.putAll(extra);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 249) + extra.size());
        }

        // The finished payload goes to StatsManager under a fixed event name.
        StatsManager.getInstance().trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 118), payload);
    }
}

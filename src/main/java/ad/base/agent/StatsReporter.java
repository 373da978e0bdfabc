/*
 * Counts event calls for an ad module and turns certain counts, bursts and rates into analytics
 * events. Every report goes through send, which posts to EventReporter and then to SolarEngine.
 * onEvent is the main entry: it raises the stage and phase counters that reportState turns into
 * milestone reports, keeps recent times for burst detection, and marks entries in a 16-entry slot
 * ring that releaseSlot marks differently. countInWindow keeps a separate per-minute counter. All
 * state sits on the shared INSTANCE, and only the slot fields are guarded by a lock.
 */
package ad.base.agent;

import com.galriren.EventReporter;
import app.ad.log.LogUtils;
import app.core.sdk.common.singleton.SingletonBase;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatsReporter extends SingletonBase {

    public static final StatsReporter INSTANCE = new StatsReporter();
    /**
     * Raised once per onEvent call; reportState reports when it equals 20, 30, 40 or 50.
     */
    public int stage;
    /**
     * Raised only when the event name equals the matched string in onEvent; reportState reports at
     * 10, 20 and 30.
     */
    public int phase;
    /**
     * Ring of slot marks where 2 is written by onEvent and 1 by releaseSlot; it is read and
     * written only while holding this array's lock.
     */
    public final int[] slots = new int[16];
    public int slotIndex;
    /**
     * Counts onEvent marks not yet offset by releaseSlot; reaching 6 triggers reportThrottled.
     */
    public int activeCount;
    public long windowStart;
    public int windowCount;

    /**
     * Not synchronized, unlike slots, so concurrent onEvent calls share this list without a lock.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();

    /**
     * Returns the eagerly built singleton, so every caller shares one set of counters.
     */
    public static StatsReporter getInstance6() {
        return INSTANCE;
    }

    /**
     * Sends the map as parameters of a fixed event name and then logs an info line.
     */
    public void reportWithParams(Map<String, String> map) {
        String eventName = Base64DecryptUtils.decrypt(new byte[]{}, 66);
        send(eventName, map);

        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 71);
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 250);

        LogUtils.logInfo(tag, message);
    }

    public void onEvent(String eventName) {
        stage = stage + 1;
        String matchedEvent = HexDecryptUtils.decrypt(new byte[]{}, 90);

        if (eventName.equals(matchedEvent)) {
            phase = phase + 1;
        }
        // Keeps the times of the last 9 events; 9 events within 180 units trigger a report
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                if (Utils.getElapsedRealtime() - timestamps.get(0) <= 180L) {
                    timestamps.clear();

                    String burstEvent = HexDecryptUtils.decrypt(new byte[]{}, 54);

                    report(burstEvent);
                } else {
                    timestamps.remove(0);
                    timestamps.add(Long.valueOf(Utils.getElapsedRealtime()));
                }
            }
        } else {
            timestamps.add(Long.valueOf(Utils.getElapsedRealtime()));
        }
        reportState();
        // Names rejected by isAllowed still count toward stage, phase and bursts above, but never
        // touch the slots.
        if (isAllowed(eventName)) {

            synchronized (this.slots) {

                String startTag = HexDecryptUtils.decrypt(new byte[]{}, 44);
                String startPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 23);
                String startSeparator = Base64DecryptUtils.decrypt(new byte[]{}, 211);
                LogUtils.logDebug(startTag, startPrefix + this.slotIndex + startSeparator + this.activeCount);

                int i = this.slotIndex;
                // For slotIndex below 16 this always checks slots[0]; for example, slotIndex 17
                // checks (17 + 1) % 16 = 2 while slot 17 % 16 = 1 is written.
                int i2 = i >= 16 ? (i + 1) % 16 : 0;
                if (this.slots[i2] != 2) {
                    this.activeCount++;
                }
                this.slots[i % 16] = 2;
                // slotIndex keeps growing past 16 and is only reduced to 0 by the reset below.
                this.slotIndex = i + 1;

                String endTag = Base64DecryptUtils.decrypt(new byte[]{}, 160);
                String endPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 221);
                String endSeparator = HexDecryptUtils.decrypt(new byte[]{}, 87);

                LogUtils.logDebug(endTag, endPrefix + this.slotIndex + endSeparator + this.activeCount);

                // Too many active slots: report and clear the slot state
                if (this.activeCount < 6) {
                    return;
                }

                reportThrottled();

                this.slotIndex = 0;
                this.activeCount = 0;
                // Copying a fresh zeroed array resets all 16 slots at once, inside the same lock
                // as the counters.
                System.arraycopy(new int[16], 0, this.slots, 0, 16);
            }
        }
    }

    /**
     * Reports a fixed event and logs it; reached from countInWindow when one window goes past 100
     * events.
     */
    public final void resetSession() {
        report(HexDecryptUtils.decrypt(new byte[]{}, 130));
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 87);

        String message = HexDecryptUtils.decrypt(new byte[]{}, 140);

        LogUtils.logInfo(tag, message);
    }

    public void countInWindow(String eventName) {
        if (isAllowed(eventName)) {
            String countPrefix = HexDecryptUtils.decrypt(new byte[]{}, 76);
            String startSeparator = HexDecryptUtils.decrypt(new byte[]{}, 120);

            String message = countPrefix + this.windowCount + startSeparator + this.windowStart;

            String tag = HexDecryptUtils.decrypt(new byte[]{}, 92);
            LogUtils.logDebug(tag, message);

            // A window lasts 60000 ms; more than 100 events in one window trigger resetSession()
            long elapsedRealtime = Utils.getElapsedRealtime() - this.windowStart;
            // A negative elapsed value, such as when windowStart is ahead of the clock, also
            // starts a new window. Since windowStart starts at 0, the first call counts from time
            // 0 of that clock.
            if (elapsedRealtime > 60000L || elapsedRealtime < 0L) {
                this.windowStart = Utils.getElapsedRealtime();
                this.windowCount = 0;
            }
            this.windowCount++;
            // The 101st allowed event in one window resets the window and reports, so the next
            // window starts empty.
            if (this.windowCount > 100) {
                this.windowStart = Utils.getElapsedRealtime();
                this.windowCount = 0;
                resetSession();
            }
        }
    }

    /**
     * Reports an event with no parameters.
     */
    public void report(String eventName) {
        send(eventName, null);
    }

    public void send(String eventName, Map<String, String> map) {
        if (map != null) {
            // The map is copied before it is handed over, so later changes by the caller do not
            // reach EventReporter.
            EventReporter.trackEventWithMap(eventName, new HashMap<>(map));
        } else {
            EventReporter.reportEvent(eventName);
        }
        // Only the SolarEngine call is guarded, so an exception from EventReporter above still
        // reaches the caller, while a SolarEngine failure is dropped.
        try {
            Map<String, Object> objectHashMap = new HashMap<>();
            if (map != null) {
                objectHashMap.putAll(map);
            }
            SolarEngineManager.getInstance().track(new SECustomEventModel(eventName, null, new JSONObject(objectHashMap)));
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Called after every increment in onEvent, so each threshold matches on exactly one call as
     * long as only onEvent changes stage and phase.
     */
    public void reportState() {

        String decryptedData;
        switch (this.stage) {
            case 20:
                decryptedData = Base64DecryptUtils.decrypt(new byte[]{}, 138);
                report(decryptedData);
                break;
            case 30:
                decryptedData = Base64DecryptUtils.decrypt(new byte[]{}, 173);
                report(decryptedData);
                break;
            case 40:
                decryptedData = HexDecryptUtils.decrypt(new byte[]{}, 239);
                report(decryptedData);
                break;
            case 50:
                decryptedData = Base64DecryptUtils.decrypt(new byte[]{}, 128);
                report(decryptedData);
                break;
        }

        int i2 = this.phase;
        String decryptedStr = null;
        // A phase other than 10, 20 or 30 returns without reporting.
        if (i2 != 10) {
            if (i2 != 20) {
                if (i2 != 30) {
                    return;
                }
                decryptedStr = HexDecryptUtils.decrypt(new byte[]{}, 53);
            } else {
                decryptedStr = HexDecryptUtils.decrypt(new byte[]{}, 166);
            }
        } else {
            decryptedStr = Base64DecryptUtils.decrypt(new byte[]{}, 115);
        }
        report(decryptedStr);


    }

    /**
     * Null or empty names are rejected. The others are lowercased and refused if they contain any
     * of three fixed substrings.
     */
    public final boolean isAllowed(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        String lowerCase = eventName.toLowerCase();
        return !lowerCase.contains(HexDecryptUtils.decrypt(new byte[]{}, 159))
                && !lowerCase.contains(HexDecryptUtils.decrypt(new byte[]{}, 84))
                && !lowerCase.contains(HexDecryptUtils.decrypt(new byte[]{}, 30));
    }

    /**
     * Reports a fixed event and logs it; onEvent calls it before clearing the slots.
     */
    public final void reportThrottled() {
        String eventName = HexDecryptUtils.decrypt(new byte[]{}, 144);

        report(eventName);
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 183));

    }

    /**
     * Mirrors the slot step in onEvent. It reads the same neighbour index, lowers activeCount if
     * that slot holds 2, writes 1 into the current slot and advances slotIndex.
     */
    public void releaseSlot(String eventName) {
        if (isAllowed(eventName)) {
            synchronized (this.slots) {

                String decryptedMessage = Base64DecryptUtils.decrypt(new byte[]{}, 36);
                byte[] encryptedPrefix = new byte[]{
                        98, 65, 78, 116, 66, 72, 65, 102, 98, 84, 53, 87, 79, 85, 53, 117,
                        84, 109, 52, 78, 89, 81, 104, 114, 65, 69, 69, 118, 83, 120, 104, 119,
                        72, 50, 103, 114, 82, 68, 70, 102, 75, 49, 104, 52, 82, 87, 85, 61,
                        10
                };
                // The prefix is decrypted from the inline byte array, and the log shows slotIndex
                // and activeCount before they change.
                LogUtils.logDebug(decryptedMessage, Base64DecryptUtils.decrypt(encryptedPrefix, 1) + this.slotIndex
                        + HexDecryptUtils.decrypt(new byte[]{}, 153) + this.activeCount);
                int i = this.slotIndex;
                int i2 = i >= 16 ? (i + 1) % 16 : 0;
                if (this.slots[i2] == 2) {
                    this.activeCount--;
                }
                this.slots[i % 16] = 1;
                this.slotIndex = i + 1;
            }
        }
    }
}

/*
 * Singleton that assembles the JSON body describing this device for the id request. getIdByType
 * adds the collected ids, the app key and id when options exist, and the model and OS release,
 * then adds optional sections by type bit. An exception stops further fields but still returns the
 * JSON gathered up to that point.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.DigestUtil;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.device.BatteryInfo;
import com.vivo.mobilead.antifraud.device.DeviceEnvironmentDetector;
import com.vivo.mobilead.antifraud.device.DeviceInfoUtils;
import com.vivo.mobilead.antifraud.device.ProcessInfoCollector;
import com.vivo.mobilead.antifraud.device.SensorInfoCollector;
import com.vivo.mobilead.antifraud.device.StaticFieldDumper;
import com.vivo.mobilead.antifraud.deviceinfo.DeviceInfoProvider;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the device report the id server is asked with, from the collectors. Type bit 1 adds the
 * manufacturer's advertising id, bit 2 the device's state (storage, battery, screen, sensors, environment).
 */
public final class DeviceIdStore {
    private static final DeviceIdStore INSTANCE = new DeviceIdStore();

    public static DeviceIdStore getInstance() {
        return INSTANCE;
    }

    /**
     * For example, type 3 adds both optional parts and type 0 only the base fields; bits above the
     * lowest two are not looked at.
     */
    public String getIdByType(int type) {
        JSONObject json = new JSONObject();
        try {
            DeviceInfo ids = new DeviceInfo();
            try {
                // If filling stops part way, values already set are kept and only the first
                // available id is set again directly from the collector.
                DeviceIdCollector.getInstance().fillDeviceInfo(ids);
            } catch (Exception e) {
                // sources that could not be made stay empty
                ids.setFirstAvailableId(DeviceIdCollector.getInstance().getFirstAvailableId());
            }
            json.put("ids", DigestUtil.toJson(ids));
            // option may be unset before initialization; the app key and id are then left out.
            if (VivoAntiFraud.option != null) {
                json.put("appKey", VivoAntiFraud.option.getAppKey());
                json.put("appId", VivoAntiFraud.option.getAppId());
            }
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            if ((type & 1) != 0) {
                // ContextHolder.context is passed as it is and may still be null if it was never
                // set.
                json.put("oaid", new DeviceInfoProvider(ContextHolder.context).getDeviceId());
            }
            if ((type & 2) != 0) {
                DeviceIdInfo info = new DeviceIdInfo();
                DeviceInfoUtils.fillStorageInfo(info);
                ProcessInfoCollector.reportUidInfo(info);
                json.put("storage", DigestUtil.toJson(info));
                json.put("battery", new JSONObject(BatteryInfo.getBatteryStatus()));
                json.put("window", DeviceInfoUtils.getWindowSize());
                json.put("screen", DeviceInfoUtils.getScreenSizeDensity());
                json.put("screenState", DeviceInfoUtils.getScreenState());
                json.put("sensors", new JSONArray(SensorInfoCollector.getSensorDescriptions()));
                json.put("environment", DeviceEnvironmentDetector.buildFingerprint(Build.HARDWARE, Build.PRODUCT));
                json.put("fields", new JSONObject(StaticFieldDumper.dumpStaticFields(false)));
            }
        } catch (Exception ignored) {
        }
        // Never null; with nothing collected it is the empty object {}.
        return json.toString();
    }

    // The copy of the id kept in the default preferences
    public String readStoredId() {
        // Reads through a new default-preferences source on each call, so nothing is cached here.
        return new DeviceIdCollector.DefaultPrefsSource().read();
    }
}

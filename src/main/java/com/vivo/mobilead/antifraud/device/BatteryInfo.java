/*
 * Reads the current battery broadcast once and copies five integer extras into a fresh map under
 * decoded keys. It returns an empty map when no context is held, when no sticky intent is
 * available, or when any read throws, so callers always get a map they can iterate.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.context.ContextHolder;

import java.util.HashMap;
import java.util.Map;

public final class BatteryInfo {

    public static Map<String, Integer> getBatteryStatus() {
        Map<String, Integer> batteryData = new HashMap<>();
        Context context = ContextHolder.context;
        if (context == null) {
            return batteryData;
        }
        try {
            // Registering a null receiver only returns the last sticky broadcast that matches the
            // filter, without subscribing, so nothing has to be unregistered later.
            Intent batteryStatus = context.registerReceiver(null,
                    new IntentFilter(HexDecryptUtils.decrypt(new byte[]{}, 92)));
            if (batteryStatus == null) {
                return batteryData;
            }

            int status = batteryStatus.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 34),0);
            int health = batteryStatus.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 93),0);
            // Level falls back to 100 when the extra is absent, while the other four values fall
            // back to 0.
            int level = batteryStatus.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 224), 100);
            int plugged = batteryStatus.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 42),0);
            int temperature = batteryStatus.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 84),0);

            // The puts start only after all five reads have succeeded, so an exception while
            // reading leaves the map empty rather than partly filled.
            batteryData.put(HexDecryptUtils.decrypt(new byte[]{}, 195), status);
            batteryData.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), health);
            batteryData.put(HexDecryptUtils.decrypt(new byte[]{}, 171), level);
            batteryData.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), plugged);
            batteryData.put(Base64DecryptUtils.decrypt(new byte[]{}, 107), temperature);

        } catch (Exception ignored) {
        }

        return batteryData;
    }
}

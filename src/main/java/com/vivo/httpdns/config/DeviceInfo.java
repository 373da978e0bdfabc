/*
 * Builds device-describing strings by asking ReflectiveLookup.getStringOrDefault for keyed values
 * and falling back through a chain of other keys, then Build.MODEL, then a fixed string. All
 * methods are static and keep no state; keys, prefixes and fallbacks come from decrypt calls made
 * on each invocation. A failed lookup returns the supplied default, so each fallback chain moves
 * on when it gets an empty result.
 */
package com.vivo.httpdns.config;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DeviceInfo {
    private static final String placeholder = null;

    // Lookup keys differ depending on the SDK level
    public static String getVersionDependentValue() {
        // API 26 and higher use one key/default pair and older levels use another; the default
        // comes back when the lookup fails.
        return Build.VERSION.SDK_INT >= 26 ? ReflectiveLookup.getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 14)) : ReflectiveLookup.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 27));
    }

    public static String getTrimmedModel() {
        // The empty default lets a missing first key fall through to the second key, whose lookup
        // defaults to Build.MODEL instead.
        String value = ReflectiveLookup.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 203), "");
        if ("".equals(value)) {
            value = ReflectiveLookup.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 163), Build.MODEL);
        }

        // An empty result after both lookups becomes a fixed string; any other value has every
        // occurrence of a decrypted substring removed.
        if ("".equals(value)) {
            value = HexDecryptUtils.decrypt(new byte[]{}, 239);
        } else {
            value = value.replace(HexDecryptUtils.decrypt(new byte[]{}, 64), "");
        }

        return value;
    }

    public static String getDeviceModel() {
        String model = ReflectiveLookup.getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 203));
        // A first result that is non-empty and not equal to a specific sentinel is kept, and is
        // given a prefix only when its lowercase form lacks a given substring; otherwise a second
        // key is tried.
        if (!TextUtils.isEmpty(model) && !HexDecryptUtils.decrypt(new byte[]{}, 40).equals(model)) {
            if (!model.toLowerCase().contains(HexDecryptUtils.decrypt(new byte[]{}, 202))) {
                model = HexDecryptUtils.decrypt(new byte[]{}, 95) + model;
            }
        } else {
            model = ReflectiveLookup.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 145));
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 98).equals(model) && !TextUtils.isEmpty(model)) {
                if (!model.toLowerCase().contains(Base64DecryptUtils.decrypt(new byte[]{}, 95))) {
                    model = HexDecryptUtils.decrypt(new byte[]{}, 191) + model;
                }
            } else {
                // The second key's result is also rejected when empty or equal to its sentinel,
                // leaving Build.MODEL.
                model = Build.MODEL;
            }
        }

        // TextUtils.isEmpty also treats null as empty, so a null Build.MODEL ends up as the fixed
        // fallback here.
        if (TextUtils.isEmpty(model)) {
            model = Base64DecryptUtils.decrypt(new byte[]{}, 239);
        }

        return model;
    }

    public static String getFirstAvailableValue() {
        // Three keys are tried in order, each defaulting to "", so the first non-empty result
        // wins; a fixed string is returned only when all three are empty.
        String value = ReflectiveLookup.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 109), "");
        if ("".equals(value)) {
            value = ReflectiveLookup.getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 6), "");
        }

        if ("".equals(value)) {
            value = ReflectiveLookup.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 214), "");
        }

        if ("".equals(value)) {
            value = HexDecryptUtils.decrypt(new byte[]{}, 166);
        }

        return value;
    }

    public static class Keys {

        private static final String key1 = null;
            
        private static final String key2 = null;
            
        private static final String key3 = null;
            
        private static final String key4 = null;
            
        private static final String key5 = null;
            
        private static final String key6 = null;
            
        private static final String key7 = null;
            
        private static final String key8 = null;
            
    }
}

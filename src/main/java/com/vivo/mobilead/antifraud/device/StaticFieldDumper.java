/*
 * Reads static fields by reflection from a class whose name is decoded at runtime. It keeps, as
 * strings keyed by lowercase field name, those fields whose names appear in a decoded list. The
 * select flag picks one of two decoded lists, and when true it first records one named static
 * value under its own key. Any failure returns whatever entries were collected so far.
 */
package com.vivo.mobilead.antifraud.device;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.codec.ReflectUtils;
import com.vivo.mobilead.antifraud.codec.TextCodec;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * static字段获取工具类
 */
public final class StaticFieldDumper {
    public static HashMap<String, String> dumpStaticFields(boolean select) {
        HashMap<String, String> staticFields = new HashMap<>();

        try {
            byte[] encryptedName = new byte[]{118, 78, 110, 103, 48, 101, 105, 75, 115, 116, 98, 118, 51, 43, 98, 81, 54, 89, 118, 118, 51, 117, 102, 88, 55, 52, 122, 111, 50, 98, 118, 102, 53, 52, 97, 47, 105, 98, 67, 68, 117, 116, 103, 61, 10};
            // The class name goes through two decoding steps: a Base64-based decrypt with a key,
            // then a hex-to-text conversion.
            String className = TextCodec.decodeHexString(Base64DecryptUtils.decrypt(encryptedName, 133));
            Field[] allStaticFields = ReflectUtils.getDeclaredFields(className);
            String moduleNames;
            if (select) {
                try {
                    // A failure reading this single value is swallowed on its own, so the field
                    // loop below still runs.
                    Object systemPropertiesInstance = ReflectUtils.getStaticFieldValue(className, TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 122)));
                    if (systemPropertiesInstance != null) {
                        staticFields.put(TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 84)), systemPropertiesInstance.toString());
                    }
                } catch (Throwable ignored) {

                }

                moduleNames = HexDecryptUtils.decrypt(new byte[]{}, 213);
            } else {
                moduleNames = HexDecryptUtils.decrypt(new byte[]{}, 143);
            }
            // Both branches share this hex-to-text step, so each raw list only needs the first
            // decrypt.
            moduleNames = TextCodec.decodeHexString(moduleNames);
            for (Field field : allStaticFields) {
                field.setAccessible(true);
                String name = field.getName();
                String fName = name.toLowerCase();
                // Matching is a substring test against the whole decoded list. For example, a
                // field MODEL becomes "model" and matches whenever that text occurs anywhere in
                // the list, even inside a longer word.
                if (moduleNames.contains(fName)) {
                    // get(null) reads only static fields. An instance field or a null value throws
                    // here, and the outer catch then returns the entries gathered so far.
                    staticFields.put(fName, field.get(null).toString());
                }
            }
        } catch (Exception e) {
        }

        return staticFields;
    }
}

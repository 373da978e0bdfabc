/*
 * Creates and starts modules named in a string map. Each key that starts with a fixed prefix has
 * its value loaded as a class, created through its no-argument constructor, and registered in the
 * shared ModuleRegistry. After the loop, every registered module is started. A bad entry is logged
 * and reported to CrashReporter without stopping the others.
 */
package com.vivo.unionsdk.registry;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ModuleLoader {

    public static void load(Context context, Map<String, String> map) {
        for (String key : map.keySet()) {
            // Empty keys are skipped here, and entries with empty class names are skipped just
            // below.
            if (!TextUtils.isEmpty(key)) {
                byte[] array = new byte[0];
                if (key.startsWith(Base64DecryptUtils.decrypt(array, 190))) {
                    String className = map.get(key);
                    if (!TextUtils.isEmpty(className)) {
                        try {
                            Class<?> cls = Class.forName(className);
                            // newInstance needs an accessible no-argument constructor. A class
                            // that is not a Module fails the cast with ClassCastException, which
                            // the catch below handles.
                            Module module = (Module) cls.newInstance();
                            ModuleRegistry.getInstance().register(module);
                        } catch (Exception exception) {
                            byte[] bytes = new byte[0];
                            String string = HexDecryptUtils.decrypt(bytes, 240);
                            StringBuilder sb = new StringBuilder(string);
                            sb.append(className);
                            string = HexDecryptUtils.decrypt(bytes, 125);
                            sb.append(string);
                            string = sb.toString();
                            String tag = HexDecryptUtils.decrypt(bytes, 182);
                            LOG.e(tag, string, exception);
                            CrashReporter.getInstance().report(exception, false);
                        }
                    }
                }
            }
        }
        // startAll covers the whole singleton list, so calling load a second time starts modules
        // from the first call again.
        ModuleRegistry.getInstance().startAll(context);
    }
}

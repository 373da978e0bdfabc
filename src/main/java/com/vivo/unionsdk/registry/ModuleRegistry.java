/*
 * Keeps a single process-wide list of Module objects. Modules are added with register and later
 * started in registration order with startAll, where a failure in one module does not stop the
 * rest.
 */
package com.vivo.unionsdk.registry;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

public class ModuleRegistry {
    /**
     * Keeps registration order. register does not check for repeats, so a module added twice
     * starts twice.
     */
    private List<Module> modules = new ArrayList<>();

    private ModuleRegistry() {
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation creates exactly one INSTANCE.
     */
    public static class InstanceHolder {
        private static final ModuleRegistry INSTANCE = new ModuleRegistry();

        public static ModuleRegistry getInstance() {
            return INSTANCE;
        }
    }

    public static ModuleRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it affect what startAll
     * runs.
     */
    public List<Module> getModules() {
        return modules;
    }

    public void register(Module module) {
        modules.add(module);
    }

    public void startAll(Context context) {
        for (Module module : modules) {
            try {
                module.start(context);
            } catch (Throwable t) {
                byte[] array = new byte[0];
                String tag = HexDecryptUtils.decrypt(array, 239);
                String message = Base64DecryptUtils.decrypt(array, 22);
                LOG.e(tag, message, t);
                CrashReporter.getInstance().report(t, false);
            }
        }
    }
}

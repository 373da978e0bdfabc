/*
 * install() runs once per process. It loads each named provider class by reflection and registers
 * a fresh instance with ServiceLocator.INSTANCE, in list order. It then adds to
 * StartupManager.moduleClassNames every application meta-data key whose value names the Module
 * class. Providers missing from the build are only logged.
 */
package app.ad.sdk.core.module;

import app.core.sdk.common.registry.ComponentMapProvider;
import app.core.sdk.common.registry.ServiceLocator;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import sdk.startup.Module;
import sdk.startup.StartupManager;

/**
 * Registers the modules' component maps with the {@link ServiceLocator}, before ComponentRegistry reads them.
 */
public final class ModuleInstaller {

    public static final ModuleInstaller instance = new ModuleInstaller();

    // The ComponentMapProviders of the modules, each listing its @ServiceImpl classes.
    public static final String[] PROVIDERS = {
            "com.zaldara.ModuleRegistry",
            "com.service.registry.ServiceRegistry",
            "com.ixdavio.EventModuleRegistry",
            "com.welnofen.ComponentRegistry",
            "com.services.ServiceRegistry",
            "app.ad.sdk.core.module.StartupModuleRegistry",
    };

    public boolean installed;

    public synchronized void install(Application application) {
        if (installed) {
            return;
        }
        // Set before the work starts, so a failure partway through is not retried by a later call.
        installed = true;
        for (String name : PROVIDERS) {
            try {
                // Class.forName also initializes the class, which runs static blocks such as
                // StartupModuleRegistry's map setup. newInstance needs a public no-argument
                // constructor.
                Class<?> cls = Class.forName(name);
                ServiceLocator.INSTANCE.register((ComponentMapProvider) cls.newInstance());
            } catch (ClassNotFoundException e) {
                Log.w("ModuleInstaller", "module not in this build: " + name);
            } catch (Exception e) {
                // Instantiation failures, and classes that are not ComponentMapProviders, are
                // printed, and the loop moves on to the next name.
                e.printStackTrace();
            }
        }
        // Start-up modules are declared as application meta-data: <meta-data android:name="class" android:value="sdk.startup.Module"/>
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    // Only String values equal to the Module class name match, and the key itself
                    // is what gets recorded. Keys already listed are skipped, so no duplicates are
                    // added.
                    if (Module.class.getName().equals(metaData.get(key))
                            && !StartupManager.moduleClassNames.contains(key)) {
                        StartupManager.moduleClassNames.add(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

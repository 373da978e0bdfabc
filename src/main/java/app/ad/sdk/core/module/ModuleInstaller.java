package app.ad.sdk.core.module;

import app.core.sdk.common.registry.ComponentMapProvider;
import app.core.sdk.common.registry.ServiceLocator;

import android.app.Application;
import android.util.Log;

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
        installed = true;
        for (String name : PROVIDERS) {
            try {
                Class<?> cls = Class.forName(name);
                ServiceLocator.INSTANCE.register((ComponentMapProvider) cls.newInstance());
            } catch (ClassNotFoundException e) {
                Log.w("ModuleInstaller", "module not in this build: " + name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

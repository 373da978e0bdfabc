package app.core.sdk.common.registry;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Finds the implementation of a service among the registered {@link ComponentMapProvider}s.
 */
public enum ServiceLocator {
    INSTANCE;

    public final List<ComponentMapProvider> providers = new ArrayList<>();

    public synchronized void register(ComponentMapProvider provider) {
        if (provider != null && !providers.contains(provider)) {
            providers.add(provider);
        }
    }

    // The implementation at index 0 of the first provider that lists the service, or null.
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> service) {
        for (ComponentMapProvider provider : providers) {
            HashMap<Class, SparseArray<Object>> services = provider.getServices();
            SparseArray<Object> impls = services != null ? services.get(service) : null;
            if (impls != null && impls.get(0) != null) {
                return (T) impls.get(0);
            }
        }
        return null;
    }
}

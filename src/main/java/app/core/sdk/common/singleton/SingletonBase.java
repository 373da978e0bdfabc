/*
 * Keeps one lazily created instance per subclass in a static map. getInstance builds each instance
 * through its no-argument constructor on first request and returns the stored one afterwards. It
 * is synchronized on the class, so concurrent first calls create a single instance.
 */
package app.core.sdk.common.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {
    public synchronized static <E extends SingletonBase> SingletonBase getInstance(Class<E> cls) {
        SingletonBase singletonBase = null;
        if (InstanceMap.getInstances().containsKey(cls)) {
            singletonBase = (SingletonBase) InstanceMap.getInstances().get(cls);
        } else {
            try {
                // On IllegalAccessException or InstantiationException the trace is printed,
                // nothing is stored and null is returned, so a later call tries again.
                singletonBase = cls.newInstance();
                InstanceMap.getInstances().put(cls, singletonBase);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return singletonBase;
    }

    public void init() {
    }

    public static final class InstanceMap {
        public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap();

        public static Map getInstances() {
            return instances;
        }
    }
}

/*
 * Runs the registered init handlers once and passes each event to every bound module callback.
 * Handlers added after initSafely are called right away, so none misses the start. Both paths copy
 * the collection under the lock and call the callbacks outside it. A throwing callback is printed,
 * and the others still run.
 */
package app.init;

import app.config.MessageCallback;
import app.config.PairCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计模块的启动与事件分发：init 时通知各处理器（action 为空串），事件交给按模块名绑定的回调（模块名, 事件名）。
 */
public class ModuleInitializer {
    public static final ModuleInitializer instance = new ModuleInitializer();

    public final List<MessageCallback> handlers = new ArrayList<>();
    public final Map<String, PairCallback> modules = new HashMap<>();
    public boolean initialized;

    public static ModuleInitializer getInstance() {
        return instance;
    }

    /**
     * The first call wins; later calls return without calling any handler.
     */
    public void initSafely() {
        List<MessageCallback> copy;
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;
            copy = new ArrayList<>(handlers);
        }
        for (MessageCallback handler : copy) {
            try {
                handler.onMessage("");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void addListener(MessageCallback handler) {
        boolean started;
        synchronized (this) {
            handlers.add(handler);
            started = initialized;
        }
        if (started) {
            handler.onMessage("");
        }
    }

    public synchronized void bindModule(String moduleName, PairCallback callback) {
        // Binding an existing module name replaces its earlier callback.
        modules.put(moduleName, callback);
    }

    public void dispatchEvent(String eventName, HashMap<String, String> params) {
        Map<String, PairCallback> copy;
        synchronized (this) {
            copy = new HashMap<>(modules);
        }
        for (Map.Entry<String, PairCallback> module : copy.entrySet()) {
            try {
                // Each module gets the event name, with its own name as the first argument.
                module.getValue().onCallBack(module.getKey(), eventName);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Keeps one BoundVariable per name for the host, creating missing entries on first bind, setValue
 * or getValue. Every method locks the store instance.
 */
package app.xml.binder;

import java.util.HashMap;

import app.animation.host.AnimationHost;

public class VariableStore {
    public AnimationHost host;
    public HashMap<String, BoundVariable> bindings = new HashMap<String, BoundVariable>();

    public VariableStore(AnimationHost host) {
        this.host = host;
    }

    public synchronized void bind(String varName, ValueSink valueSink) {
        BoundVariable var = bindings.get(varName);
        if (var == null) {
            var = new BoundVariable(host, varName);
            add(var);
        }
        var.addSink(valueSink);
    }
    public synchronized void add(BoundVariable variable) {
        // The first variable registered under a name wins; later ones with the same name are
        // ignored.
        if (bindings.get(variable.getName()) == null)
            bindings.put(variable.getName(), variable);
    }
    public synchronized void setValue(final String var, final String value) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A posted runnable runs later on the UI thread, so it takes the store lock
                // itself. When the runnable runs inline, the caller already holds this reentrant
                // lock.
                synchronized (VariableStore.this) {
                    BoundVariable binding = bindings.get(var);
                    if (binding == null) {
                        binding = new BoundVariable(host, var);
                        add(binding);
                    }
                    binding.setValue(value);
                }
            }
        };
        // updates from other threads are posted to the host's UI thread
        if (host == null || Thread.currentThread() == host.uiThread)
            runnable.run();
        else
            host.handler.post(runnable);
    }
    public synchronized void clear() {
        bindings.clear();
    }
    public synchronized String getValue(String var) {
        // Screen size comes from the host while it reports a nonzero value, so a height of 1920
        // gives "1920". At zero, or with no host, the stored variable is read instead.
        if ("screen_height".equals(var) && host != null && host.getScreenHeight() != 0) {
            return "" + host.getScreenHeight();
        } else if ("screen_width".equals(var) && host != null && host.getScreenWidth() != 0) {
            return "" + host.getScreenWidth();
        }
        BoundVariable binding = bindings.get(var);
        if (binding ==null) {
            binding = new BoundVariable(host, var);
            add(binding);
        }
        return binding.getValue();
    }
    public synchronized BoundVariable get(String name) {
        // Unlike getValue, this returns null for an unknown name instead of creating it.
        return bindings.get(name);
    }
}

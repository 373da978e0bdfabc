package app.xml.binder;

import java.util.ArrayList;

import app.animation.host.AnimationHost;

/**
 * A named variable of the scene. Its text value starts empty; each change is passed to every sink
 * bound to it.
 */
public class BoundVariable {
    public AnimationHost host;
    public String name;
    public String value = "";
    // set by VarArray ("string", "number", ...); kept as given
    public String type;
    public ArrayList<ValueSink> sinks = new ArrayList<>();

    public BoundVariable(AnimationHost host, String name) {
        this.host = host;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Sinks are told only when the text really changes, so a value set again does not re-run its
     * dependants.
     */
    public void setValue(String newValue) {
        if (newValue == null) {
            newValue = "";
        }
        if (newValue.equals(value)) {
            return;
        }
        value = newValue;
        for (ValueSink sink : new ArrayList<>(sinks)) {
            sink.onTextChanged(name, value);
        }
    }

    public void addSink(ValueSink sink) {
        if (!sinks.contains(sink)) {
            sinks.add(sink);
        }
    }
}

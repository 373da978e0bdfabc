// Stand-in for the vendor's VirtualView engine (com.vivo.advv, the ad service's template views; not rebuilt):
// hands each template event to the processors registered for its type.
package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private final List<Integer> types = new ArrayList<>();
    private final List<IEventProcessor> processors = new ArrayList<>();

    public void register(int type, IEventProcessor processor) {
        types.add(type);
        processors.add(processor);
    }

    public boolean emitEvent(int type, EventData data) {
        boolean handled = false;
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i) == type) {
                handled |= processors.get(i).process(data);
            }
        }
        return handled;
    }
}

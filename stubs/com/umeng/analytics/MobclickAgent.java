// Stand-in for Umeng's analytics agent (com.umeng.analytics, not served by any registry): keeps each
// event it is given (name and parameters) in order; sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static final class Event {
        public final String id;
        public final Map<String, Object> params;

        Event(String id, Map<String, Object> params) {
            this.id = id;
            this.params = params;
        }
    }

    public static PageMode pageMode = PageMode.AUTO;
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, new HashMap<String, Object>()));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        events.add(new Event(eventId, params == null ? new HashMap<String, Object>() : new HashMap<>(params)));
    }
}

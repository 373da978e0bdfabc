/*
 * Registry of config holders keyed by address: each new ConfigGroup puts itself into the shared
 * map under its url, replacing any earlier holder for that address. find looks one up, and
 * loadItems stores the items and source, then hands them to the callback.
 */
package app.config;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * 一个配置地址的配置项与回调：ConfigLoader 取到（或缓存里有）配置时交给回调，失败时回调得到 null。
 */
public class ConfigGroup {
    public static final HashMap<String, ConfigGroup> groups = new HashMap<>();

    public final String url;
    public final ResultCallback callback;
    public JSONArray items;
    public int source;

    public ConfigGroup(String url, ResultCallback callback) {
        this.url = url;
        this.callback = callback;
        synchronized (groups) {
            groups.put(url, this);
        }
    }

    public static ConfigGroup find(String url) {
        synchronized (groups) {
            return groups.get(url);
        }
    }

    public void loadItems(String url, JSONArray items, int source) {
        this.items = items;
        this.source = source;
        dispatch(url, false);
    }

    public void dispatch(String url, boolean failed) {
        if (callback != null) {
            // A failure and a missing item list both give null; otherwise the callback gets the
            // array's JSON text.
            callback.onResult(failed || items == null ? null : items.toString());
        }
    }
}

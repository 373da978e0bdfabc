/*
 * Singleton that holds event name lists from the statistics server. requestConfig fetches them on
 * a TaskExecutor thread, merges the body into the ConfigStore settings, and then calls loadConfig,
 * which rebuilds the sets and the type map from those settings. loadConfig, the lookups and
 * recordEvent are all synchronized on the instance, so a reload and a lookup never interleave.
 * records keeps each recorded event as its name followed by its parameters as JSON, grouped by
 * type.
 */
package app.report2;

import app.config.store.ConfigStore;
import app.core.http.HttpClient;
import app.core.http.HttpResponse;
import executor.TaskExecutor;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 统计服务器下发的事件名单（保存在 ConfigStore 的设置里）：blockList（限制时仍放行的事件）、
 * blackList（只在本地记录的事件）、listTypes（按类型单独归档的事件，事件名 → 类型）
 */
public class RemoteConfigManager {
    public static final RemoteConfigManager instance = new RemoteConfigManager();

    public final Set<String> blockList = new HashSet<>();
    public final Set<String> blackList = new HashSet<>();
    public final Map<String, Integer> listTypes = new HashMap<>();
    public final Map<Integer, List<String>> records = new HashMap<>();

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    public void requestConfig() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A RuntimeException is swallowed, and a non-200 status or a null body leaves
                    // the current lists as they are.
                    HttpResponse response = HttpClient.getInstance().get2(Utils.serverBase() + "stats/config");
                    if (response.getStatusCode() == 200 && response.getBody() != null) {
                        ConfigStore.getInstance().mergeSettingsJson(response.getBody());
                        loadConfig();
                    }
                } catch (RuntimeException ignored) {
                }
            }
        });
    }

    public synchronized void loadConfig() {
        Map<String, Object> settings = ConfigStore.getInstance().settings;
        // Each set is cleared before it is filled, so a key that is missing or not a JSONArray
        // leaves an empty set.
        fill(blockList, settings.get("blockList"));
        fill(blackList, settings.get("blackList"));
        listTypes.clear();
        Object types = settings.get("listTypes");
        if (types instanceof JSONObject) {
            JSONObject object = (JSONObject) types;
            JSONArray names = object.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String name = names.optString(i);
                // A value that is not a number is stored as -1, the same value getListType gives
                // for an unknown name.
                listTypes.put(name, object.optInt(name, -1));
            }
        }
    }

    public static void fill(Set<String> set, Object value) {
        set.clear();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                // optString turns a non-string element, such as a number, into its text.
                set.add(array.optString(i));
            }
        }
    }

    public synchronized boolean isInBlockList(String name) {
        return blockList.contains(name);
    }

    public synchronized boolean isInBlackList(String name) {
        return blackList.contains(name);
    }

    public synchronized int getListType(String name) {
        Integer type = listTypes.get(name);
        // -1 means the name has no type.
        return type == null ? -1 : type;
    }

    public synchronized void recordEvent(int type, String name, Map<String, Object> params) {
        List<String> list = records.get(type);
        if (list == null) {
            list = new ArrayList<>();
            records.put(type, list);
        }
        // Each entry is the name followed directly by the JSON of params: name click with {a:1}
        // gives click{"a":1}.
        list.add(name + new JSONObject(params));
    }
}

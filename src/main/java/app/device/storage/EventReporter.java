/*
 * Keeps three lists of JSON event entries, each mirrored as a JSON array under its own
 * SharedPreferences key so queued events survive restarts. initHelpers must run first, because it
 * opens the prefs and reloads the lists, and before it save writes nothing. The primary and
 * secondary queues are uploaded on TaskExecutor one at a time, guarded by the uploading flag. A
 * 200 reply removes exactly the entries sent, and any other outcome leaves them for the next try.
 */
package app.device.storage;

import app.ad.log.LogUtils;
import app.core.http.HttpClient;
import app.core.http.HttpResponse;
import executor.TaskExecutor;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统计事件的本地缓存与上传：主队列（普通事件）、副队列（按 aid 保存的事件）分批 POST 到统计服务器
 * （地址见 Utils.serverBase）；上传失败的留在队列里，下次重传。只在本地记录的事件放在 recorded 里。
 */
public class EventReporter {
    public static final EventReporter instance = new EventReporter();

    public final List<String> primary = new ArrayList<>();
    public final List<String> secondary = new ArrayList<>();
    public final List<String> recorded = new ArrayList<>();
    public SharedPreferences prefs;
    /**
     * Shared by both queues: while either one uploads, a start for either queue returns doing
     * nothing.
     */
    public boolean uploading;

    public static EventReporter getInstance() {
        return instance;
    }

    public synchronized void initHelpers(Context context) {
        prefs = context.getSharedPreferences("stats_events", Context.MODE_PRIVATE);
        load("primary", primary);
        load("secondary", secondary);
        load("recorded", recorded);
    }

    /**
     * A missing key reads as an empty array; if the stored text doesn't parse, the list is left as
     * it was, since clear runs only after the array is built.
     */
    public void load(String name, List<String> list) {
        try {
            JSONArray saved = new JSONArray(prefs.getString(name, "[]"));
            list.clear();
            for (int i = 0; i < saved.length(); i++) {
                list.add(saved.getString(i));
            }
        } catch (Exception ignored) {
        }
    }

    public void save(String name, List<String> list) {
        if (prefs != null) {
            prefs.edit().putString(name, new JSONArray(list).toString()).apply();
        }
    }

    /**
     * Wraps the event as name plus data; when json is not a JSON object the entry keeps only the
     * quoted name, so the event is still stored.
     */
    public static String entry(String name, String json) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("name", name);
            entry.put("data", new JSONObject(json));
            return entry.toString();
        } catch (Exception e) {
            return "{\"name\":" + JSONObject.quote(name) + "}";
        }
    }

    public synchronized void recordEvent(String name, Map<String, Object> params) {
        recorded.add(entry(name, new JSONObject(params).toString()));
        save("recorded", recorded);
    }

    public synchronized void insertIntoPrimary(String name, String json) {
        primary.add(entry(name, json));
        save("primary", primary);
    }

    public synchronized void insertIntoSecondary(String aid, String json) {
        secondary.add(entry(aid, json));
        save("secondary", secondary);
    }

    public synchronized int countRecords() {
        return primary.size();
    }

    public void startUpload() {
        uploadAsync("primary", primary);
    }

    public void uploadSecondaryAsync() {
        uploadAsync("secondary", secondary);
    }

    /**
     * The flag is tested and set under the lock so two callers can't both start; the network work
     * then runs off the caller's thread.
     */
    public void uploadAsync(final String name, final List<String> queue) {
        synchronized (this) {
            if (uploading || queue.isEmpty()) {
                return;
            }
            uploading = true;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                upload(name, queue);
            }
        });
    }

    /** 上传队列当前的全部事件；成功后移出队列，失败时保留 */
    public void upload(String name, List<String> queue) {
        List<String> batch;
        synchronized (this) {
            // Snapshot of the queue: events added during the upload sit behind the sent ones and
            // survive, since success removes only the first batch.size() entries.
            batch = new ArrayList<>(queue);
        }
        int status;
        try {
            JSONArray body = new JSONArray();
            for (String item : batch) {
                body.put(new JSONObject(item));
            }
            HttpResponse response = HttpClient.getInstance().postText(Utils.serverBase(), body.toString());
            status = response.getStatusCode();
        } catch (Exception e) {
            // Any exception, including a stored entry that isn't valid JSON, counts as failure and
            // keeps the whole batch queued.
            status = HttpClient.ERROR_CODE;
        }
        synchronized (this) {
            if (status == 200) {
                queue.subList(0, batch.size()).clear();
                save(name, queue);
            } else {
                LogUtils.logDebug("EventReporter", name + " upload failed: " + status);
            }
            uploading = false;
        }
    }
}

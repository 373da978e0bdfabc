/*
 * Process-wide singleton table of downloads held in memory. start stores a copy of the values
 * under a new id in pending state; pause and resume switch the state of known ids; cancel removes
 * both entries. init stores the application context and initializes the download config manager,
 * and isInit reports whether init has run.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;

import com.vivo.ic.dm.config.ConfigManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载任务表：登记下载、暂停、恢复、取消
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<Long, ContentValues> downloads = new ConcurrentHashMap<>();
    private final Map<Long, Integer> states = new ConcurrentHashMap<>();
    /**
     * Ids start at 1 and do not repeat within the process.
     */
    private final AtomicLong nextId = new AtomicLong(1);
    private volatile Context context;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Prefers the application context, so the singleton does not hold on to a shorter-lived
        // context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConfigManager.getInstance().init(this.context);
    }

    public boolean isInit() {
        return context != null;
    }

    public long start(ContentValues values) {
        long id = nextId.getAndIncrement();
        // Stores a copy, so later changes the caller makes to its values do not alter the stored
        // entry.
        downloads.put(id, new ContentValues(values));
        states.put(id, Downloads.Impl.STATUS_PENDING);
        return id;
    }

    public void pause(long id) {
        // Unknown or cancelled ids are ignored rather than added back.
        if (states.containsKey(id)) {
            states.put(id, Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        if (states.containsKey(id)) {
            states.put(id, Downloads.Impl.STATUS_PENDING);
        }
    }

    public void cancel(long id) {
        downloads.remove(id);
        states.remove(id);
    }

}

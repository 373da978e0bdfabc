// Stand-in for the vendor ad service (not rebuilt): runs an ad's delayed exposure report unless it is cancelled first.
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.Map;

public class ExposeTaskManager {
    private static final ExposeTaskManager INSTANCE = new ExposeTaskManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();

    public static ExposeTaskManager getInstance() {
        return INSTANCE;
    }

    public void schedule(long key, Runnable task, long delay, AdModel model) {
        cancel(key);
        tasks.put(key, task);
        handler.postDelayed(task, delay);
    }

    public void cancel(long key) {
        Runnable task = tasks.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public void markClicked(long key) {
        Runnable task = tasks.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
            task.run();
        }
    }
}

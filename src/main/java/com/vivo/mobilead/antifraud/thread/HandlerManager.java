/*
 * Keeps a process-wide singleton that starts one HandlerThread for each id in threadIds. It also
 * registers the main looper under id 3, so work can be posted to a fixed queue by a small integer
 * id. Two maps are kept in step: thread id to logical id, and logical id to Handler. quitAll stops
 * the background loopers, clears both maps and drops the instance, so the next getInstance builds
 * fresh threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.Map;

public class HandlerManager {
    private static int threadIdOne = 1;
    private static int threadIdTwo = 2;
    // 3：主线程
    private static int threadIdThree = 3;
    private static int threadIdFour = 4;
    private static int threadIdSix = 6;
    private static int threadIdSeven = 7;

    private Map<Long,Integer> idByThreadId;
    private SparseArray<Handler> handlersById;

    /**
     * Id 3 is left out because it is reserved for the main looper. Ids such as 5 have no handler,
     * so posting to them does nothing.
     */
    private static int[] threadIds = new int[]{threadIdOne,threadIdTwo,threadIdFour,threadIdSix,threadIdSeven};
    private static String defaultName = "";
    private static HandlerManager instance;

    private HandlerManager() {
        this.idByThreadId = new HashMap<>();
        this.handlersById = new SparseArray<>();

        // 串行线程
        for (int item:threadIds) {
            // Each thread name is a decoded prefix followed by its id, e.g. prefix plus "4".
            HandlerThread handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 148) + item);
            handlerThread.start();

            Handler handler = new Handler(handlerThread.getLooper());

            // getLooper blocks until the started thread has prepared its looper, so the looper's
            // thread id is ready to be recorded here.
            idByThreadId.put(handlerThread.getLooper().getThread().getId(), item);
            handlersById.put(item, handler);
        }

        // 主线程
        Handler handler = new Handler(Looper.getMainLooper());
        idByThreadId.put(handler.getLooper().getThread().getId(), threadIdThree);
        handlersById.put(threadIdThree, handler);
    }

    public final int getCurrentId() {
        long id = Thread.currentThread().getId();
        // Only threads registered in the constructor have an entry, and the stored Integer is
        // unboxed to int.
        return idByThreadId.get(id);
    }

    private int getIdOfThread(long threadId) {
        return idByThreadId.get(threadId);
    }

    public final Handler getHandler(int id) {
        return handlersById.get(id);
    }

    public final void post(Runnable runnable, int id) {
        post(runnable, id, false, 0, false);
    }

    public final void post(Runnable runnable, int id, long delay, boolean replace) {
        post(runnable, id, false, delay, replace);
    }

    /**
     * With head set, the runnable goes to the front of the queue and delay is ignored; otherwise
     * it runs after delay milliseconds. With replace, earlier pending posts of the same Runnable
     * instance are removed first. For example, post(r, 1, 500, true) called twice leaves only one
     * r queued on thread 1.
     */
    public final void post(Runnable runnable, int id, boolean head, long delay, boolean replace) {
        Handler handler = getHandler(id);
        if (handler == null) {
            return;
        }
        if (replace) {
            handler.removeCallbacks(runnable);
        }
        if (head) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    public static synchronized void quitAll() {
        if (instance != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.idByThreadId.entrySet()) {
                // The main looper is skipped so that it is never quit, although its entry is still
                // cleared from both maps below.
                if (entry.getKey() != uiHandler.getLooper().getThread().getId()) {
                    Handler handler = instance.getHandler(entry.getValue());
                    handler.removeCallbacksAndMessages(null);
                    // quitSafely, available from API 18, lets messages that are already due
                    // finish. Older versions use quit, which drops all pending messages.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handler.getLooper().quitSafely();
                    } else {
                        handler.getLooper().quit();
                    }
                }
            }

            instance.idByThreadId.clear();
            instance.handlersById.clear();
            instance = null;
        }
    }

    /**
     * Creates the instance on first use. Both checks run under the class lock, so only one
     * instance is built even when calls overlap.
     */
    public static HandlerManager getInstance() {
        HandlerManager result;
        synchronized(HandlerManager.class) {
            if(instance == null) {
                synchronized(HandlerManager.class) {
                    if(instance == null) {
                        instance = new HandlerManager();
                    }
                }
            }
            result = instance;
        }
        return result;
    }
}

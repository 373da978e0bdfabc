/*
 * Wraps HandlerThread so the one-argument constructor picks the thread priority from
 * PriorityThread.boostPriority: background when it is set, default otherwise, logging the choice.
 * The two-argument constructor passes the priority through unchanged.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;

public class PriorityHandlerThread extends HandlerThread {

    /**
     * Reads the shared flag at construction, so changing the flag later does not affect threads
     * that already exist.
     */
    private static boolean shouldBoostPriority(String tag) {
        boolean boost = PriorityThread.boostPriority;
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 90) + boost + HexDecryptUtils.decrypt(new byte[]{}, 248) + tag;
        VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 50), message);
        return boost;
    }

    private static final String TAG = null;

    public PriorityHandlerThread(String name) {
        super(name, shouldBoostPriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}

/*
 * Subclasses Thread so that run first sets the thread's Linux priority to background when the
 * static boostPriority flag is true, then carries on as a plain Thread. The constructors mirror
 * Thread's own.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;

public class PriorityThread extends Thread {
    /**
     * Public and mutable. It is read when each PriorityThread starts running and when a
     * PriorityHandlerThread is constructed.
     */
    public static boolean boostPriority = false;

    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 224);

    @Override
    public void run() {
        // The flag is checked when the thread starts running, not when it is constructed.
        if (boostPriority) {
            try {
                // With no thread id, setThreadPriority applies to the calling thread, which is
                // this new thread. A failure is logged with its message and the task still runs.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 16) + e.getMessage();
                VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 61), message);
            }
        }
        // Runs the Runnable given to the constructor, if there is one.
        super.run();
    }

    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    public PriorityThread(Runnable runnable, String threadName) {
        super(runnable, threadName);
    }

    public PriorityThread(String threadName) {
        super(threadName);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String threadName) {
        super(group, runnable, threadName);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String threadName, long stackSize) {
        super(group, runnable, threadName, stackSize);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
    }

    public PriorityThread(ThreadGroup group, String threadName) {
        super(group, threadName);
    }
}

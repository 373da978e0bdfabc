/*
 * Tracks the latest due time of any real message and re-arms a delayed quit message after each
 * dispatch. Scheduling a real message cancels a pending quit. When the quit message is handled it
 * asks the manager to remove this thread, unless a message was scheduled for its due time or
 * later. Once removal has happened, the quitting flag stops further re-arming.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;

/**
 * Handler that asks the manager to remove its thread once no message has been due for the idle timeout.
 */
public class IdleQuitHandler extends Handler {
    private static final String TAG = null;
    private static final boolean DEBUG = true;

    private static final int QUIT_WHAT = -27;
    private static final int IDLE_TIMEOUT_MS = 10000;

    private final String threadName;
    private boolean quitting = false;
    /**
     * Highest uptime at which any non-quit message has been scheduled; -1 before the first one.
     */
    private long lastScheduledTime = -1;

    public IdleQuitHandler(String threadName, Looper looper) {
        super(looper);
        this.threadName = threadName;
        log(Base64DecryptUtils.decrypt(new byte[]{}, 97));
    }

    private void scheduleIdleQuit() {
        if (quitting) {
            return;
        }
        // A diff of zero or more means the newest scheduled message is already due. For example,
        // while a task posted with a 5000 ms delay is still pending, the diff is negative, and the
        // quit timer is not armed until that task has run.
        long diff = SystemClock.uptimeMillis() - lastScheduledTime;
        log(HexDecryptUtils.decrypt(new byte[]{}, 129) + diff + HexDecryptUtils.decrypt(new byte[]{}, 223));
        if (diff >= 0) {
            removeMessages(QUIT_WHAT);
            sendEmptyMessageDelayed(QUIT_WHAT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(Base64DecryptUtils.decrypt(new byte[]{}, 13) + msg.what);
        super.dispatchMessage(msg);
        scheduleIdleQuit();
    }

    @Override
    public void handleMessage(Message msg) {
        log(HexDecryptUtils.decrypt(new byte[]{}, 164) + msg.what);
        if (msg.what == QUIT_WHAT) {
            // Holds the manager's monitor so no post can reach this handler between the time check
            // and the removal.
            synchronized (HandlerThreadManager.getInstance()) {
                // 退出消息处理中又投递了任务时不退出，任务执行后会重新计时
                if (lastScheduledTime >= msg.getWhen()) {
                    // Returning early leaves quitting false, so dispatchMessage re-arms the idle
                    // timer.
                    return;
                }
                HandlerThreadManager.getInstance().removeHandler(threadName);
            }
            removeMessages(QUIT_WHAT);
            // Set before returning to dispatchMessage so its scheduleIdleQuit call does not re-arm
            // the timer.
            quitting = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(HexDecryptUtils.decrypt(new byte[]{}, 84) + msg.what);
        // Quit messages never move the time, and only a later due time raises it, so the value
        // stays at the maximum.
        if (msg.what != QUIT_WHAT && lastScheduledTime < uptimeMillis) {
            lastScheduledTime = uptimeMillis;
            removeMessages(QUIT_WHAT);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String msg) {
        if (DEBUG) {
            msg = threadName + HexDecryptUtils.decrypt(new byte[]{}, 80) + msg;
            VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 245), msg);
        }
    }
}

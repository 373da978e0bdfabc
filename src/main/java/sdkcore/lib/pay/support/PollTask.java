/*
 * Periodic task that does nothing until setCancelled(true). On its first run after that, it
 * cancels its own schedule through the stored future, without interrupting, and notifies the
 * listener.
 */
package sdkcore.lib.pay.support;

import java.util.concurrent.ScheduledFuture;

/**
 * 周期执行，直到被取消；取消后停止并通知一次
 */
public class PollTask implements Runnable {
    private volatile boolean cancelled;
    private ScheduledFuture<?> future;
    private Listener listener;
    private boolean notified;

    public interface Listener {
        void onCancelled();
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A run with no listener returns before setting notified, so the notice waits for a later
        // run that has one; notified makes it fire only once.
        if (!cancelled || notified || listener == null) {
            return;
        }
        notified = true;
        if (future != null) {
            future.cancel(false);
        }
        listener.onCancelled();
    }
}

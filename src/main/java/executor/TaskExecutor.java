/*
 * Runs Runnables on one of three thread pools owned by a lazily built shared instance; execute and
 * executeDelayed wrap the action in a Task and route it through submitTo to the cached pool.
 */
package executor;

import app.ad.log.LogUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务线程池管理类。
 */
public class TaskExecutor {

    /**
     * 任务线程池
     */
    public ExecutorService fixedPool = null;

    /**
     * 任务线程池
     */
    public ExecutorService cachedPool = null;

    /**
     * 任务线程池
     */
    public ExecutorService singlePool = null;

    public TaskExecutor() {
        // 创建一个具有固定线程数（最多为2）的线程池，在生命周期内只创建这么多，即：最多有2个线程并行处理任务
        fixedPool = Executors.newFixedThreadPool(2);
        // 根据任务数量来创建线程数，短周期执行多个任务的时候，该线程池可以重用以前的线程
        cachedPool = Executors.newCachedThreadPool();
        // 创建单个线程的线程池，多个任务的时候，任务排队执行
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    public void execute(final Runnable action) {
        executeDelayed(action, 0L);
    }

    public void executeDelayed(final Runnable action, final long delayTime) {
        if (action == null) {
            return;
        }
        Task task = new Task() {
            @Override
            public void doWork() {
                // The delay is spent sleeping on a pool thread, so each waiting action holds a
                // cached-pool thread; an interrupt ends the wait early and the action still runs.
                try {
                    Thread.sleep(delayTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtils.logWithStackTrace(
                        HexDecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 195)+getPriority());
                action.run();
            }
        };
        // Priority becomes the submit time in epoch seconds, e.g. 1700000123456 ms gives
        // 1700000123; here it is only read by the log call.
        task.setPriority(new Long(System.currentTimeMillis() / 1000L).intValue());
        submitCached(task);
    }

    /**
     * Type 1 picks the single-thread pool, 2 the cached pool and 3 the two-thread fixed pool; any
     * other value drops the task silently.
     */
    public void submitTo(Task task, int type) {
        switch (type) {
            case 1:
                singlePool.execute(task);
                break;
            case 2:
                cachedPool.execute(task);
                break;
            case 3:
                fixedPool.execute(task);
                break;
            default:
                break;
        }
    }

    public void submitCached(Task task) {
        submitTo(task, 2);
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * yields one shared INSTANCE.
     */
    public final static class InstanceHolder {
        public final static TaskExecutor INSTANCE = new TaskExecutor();
        public static TaskExecutor getInstance() {
            return INSTANCE;
        }
    }
}

/*
 * Wraps doWork so that a registered TaskListenerRegistry gets addListener before it and
 * removeListener after it, both on the thread running the task.
 */
package executor;

/**
 * 抽象任务类，子类实现具体的业务处理逻辑。
 */
public abstract class Task implements Runnable {

    /**
     * 流程状态监听
     */
    public TaskListenerRegistry listener;

    /**
     * 任务执行的方法
     */
    public abstract void doWork();

    /**
     * 任务优先级，默认0
     */
    public int priority = 0;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public void run() {
        // The listener is read on the running thread, and if doWork throws, removeListener is
        // never reached.
        if (listener != null) {
            listener.addListener(this);
        }
        doWork();
        if (listener != null) {
            listener.removeListener(this);
        }
    }
}

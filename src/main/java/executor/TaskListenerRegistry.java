package executor;

/**
 * 任务监听器，当任务执行的不同阶段，调用监听器提供的方法。
 */
public interface TaskListenerRegistry {

    /**
     * 任务开始执行之前的回调
     */
    void addListener(Task newTask);

    /**
     * 任务执行结束之后的回调
     */
    void removeListener(Task task);
}

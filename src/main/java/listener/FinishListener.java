package listener;

/**
 * 完成监听器接口
 */
public interface FinishListener {

    /**
     * 完成回调方法
     */
    void onFinish();
}

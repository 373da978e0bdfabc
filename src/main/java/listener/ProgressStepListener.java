package listener;

/**
 * 进度步进监听器接口
 */
public interface ProgressStepListener {

    /**
     * 当操作进度更新时调用的方法
     *
     * @param progress 当前进度
     */
    void onProgress(int progress);
}

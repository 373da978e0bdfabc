package listener;

/**
 * StepListener 接口定义了在步骤进度更新时的回调方法。
 */
public interface StepListener {

    /**
     * 步骤进度更新方法。
     *
     * @param step 当前步骤的进度值
     */
    void onProgress(int step);
}

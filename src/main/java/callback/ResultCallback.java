package callback;

/**
 * 结果回调接口。
 */
public interface ResultCallback {

    void onDataReady(String path, String fileName, String time);

    /**
     * 当操作失败时调用的方法。
     */
    void onFailure();

    /**
     * 当操作进度更新时调用的方法。
     *
     * @param progress 当前进度
     */
    void onProgress(int progress);
}

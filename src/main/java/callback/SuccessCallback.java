package callback;

/**
 * 成功回调接口。
 */
public interface SuccessCallback {

    /**
     * 当操作成功时调用的方法。
     */
    void onSuccess();

    /**
     * 当操作发生错误时调用的方法。
     *
     * @param code    错误码
     * @param message 错误消息
     */
    void onError(int code, String message);
}

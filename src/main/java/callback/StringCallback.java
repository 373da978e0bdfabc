package callback;

/**
 * 字符串结果回调接口。
 */
public interface StringCallback {
    /**
     * 获得字符串结果时调用。
     *
     * @param result 字符串结果。
     */
    void onResult(String result);
}

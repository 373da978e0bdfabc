/*
 * Callback interface whose single result arrives as one String.
 */
package sdk.lifecycle;

public interface ResultCallback {
    /**
     * 当请求结果返回时该方法被调用
     */
    void onResult(String jsonResult);
}

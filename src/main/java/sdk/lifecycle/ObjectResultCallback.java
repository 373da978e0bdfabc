/*
 * Callback interface whose single result arrives as a LifecycleStats object.
 */
package sdk.lifecycle;

public interface ObjectResultCallback {
    /**
     * 当请求结果返回时该方法被调用
     */
    void onResult(LifecycleStats stats);
}

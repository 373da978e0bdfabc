/*
 * Adds two calls to the lifecycle hooks: a named event with a map of object data, and an action
 * aimed at a package with string parameters.
 */
package ads.sdk.listener;

import android.content.Context;

import java.util.HashMap;

/**
 * 原生广告监听器
 * 1-绑定生命周期回调
 * 2-提供事件接口
 */
public interface NativeAdListener extends AdLifecycle {

    void onNativeEvent(String event, HashMap<String, Object> data);
    void onNativeAction(Context context, String pkg, HashMap<String, String> params);
}

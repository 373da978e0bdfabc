/*
 * Declares a basic ad contract: setup with a context and typed callback, a status query and reset,
 * timeout and mute options, requests per view and slot type, a close notification and keyed value
 * lookup.
 */
package ads.sdk.listener;

import android.content.Context;

import ads.sdk.event.BaseAction;
import callback.TypedCallback;

/**
 * 基础广告监听器
 * 1-提供统一广告能力
 * 2-负责基础生命周期
 */
public interface AdBaseListener {
    void init(Context context);
    void setCallback(TypedCallback callback);
    int getBaseStatus();
    void resetBase();
    void setTimeout(int timeoutMs);
    void setMuted(boolean muted);
    void requestBase(String viewId, String slotType, BaseAction action);
    void onBaseClosed();
    String getBaseValue(String key);
}

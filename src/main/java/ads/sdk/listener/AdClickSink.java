/*
 * Receives a click notification, passing a task listener as the event sink.
 */
package ads.sdk.listener;

import listener.TaskListener;

/**
 * 点击事件接口
 * 1-记录点击行为
 */
public interface AdClickSink {
    void onClick(TaskListener sink);
}

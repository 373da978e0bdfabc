/*
 * Keeps one process-wide integer state and pushes each change to registered listeners, and fronts
 * a foreground-activity tracker that init wires to the application's lifecycle callbacks. setState
 * notifies a snapshot of the listeners on the calling thread. addListener also replays the states
 * a late listener missed, on the UI thread. So the tracker, added during init through
 * restoreActivities, can react to a state reached before it joined.
 */
package com.vivo.unionsdk.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.lifecycle.tracker.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityStateManager {

    /**
     * Starts at 1, and replayStateTo treats 1 as the root that every replay begins with.
     */
    private int state = 1;

    private List<StateListener> listeners = new ArrayList<>();

    public static ActivityStateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialised, under the JVM's class-initialisation
         * rules, so getInstance returns the same object on every call.
         */
        private static final ActivityStateManager instance = new ActivityStateManager();

        public static ActivityStateManager getInstance() {
            return instance;
        }
    }

    public int getState() {
        return state;
    }

    private ForegroundActivityTracker tracker = new ForegroundActivityTracker();

    private ActivityStateManager() {

    }

    /**
     * 按当前状态，依次回调已经历的状态。
     *
     * @param listener 回调对象
     */
    private void replayStateTo(final StateListener listener) {

        // Captured before posting, so the replay reflects the state at registration even if
        // setState runs before the UI task. For example, 5 replays 1, 2, 3; 6 replays 1, 2; and 4
        // replays 1, 2, 3, 4.
        final int currentState = state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                listener.onStateChanged(1);
                if (currentState == 2 || currentState == 6) {
                    listener.onStateChanged(2);
                }
                if (currentState == 3 || currentState == 5 || currentState == 7) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    /**
     * 初始化：注册Activity声明周期回调，处理已恢复的Activities， 注册状态回调。
     *
     * @param context    上下文信息
     * @param activities 已恢复的Activities
     */
    public void init(Context context, SparseArray<ActivityInfo> activities) {
        // Callbacks are registered before restoring, and restoreActivities ends by adding the
        // tracker as a listener.
        tracker.register(context);
        tracker.restoreActivities(activities);
    }

    /**
     * 获取当前SDK持有的Activity
     *
     * @return Activity
     */
    public Activity getActivity() {
        return tracker.getForegroundActivity();
    }

    /**
     * 添加状态回调
     * 1.添加状态回调,如果回调已存在，则不添加。
     * 2.添加状态后，回调对应的状态，保证正确回调。
     *
     * @param listener 回调对象
     */
    public void addListener(StateListener listener) {

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The replay runs even for a listener already in the list, so re-adding it repeats the
        // posted callbacks.
        replayStateTo(listener);
    }

    /**
     * 移除回调
     *
     * @param listener 回调
     */
    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    /**
     * 设置状态
     * 1.当前状态与要设置的状态相同，则不设置；
     * 2.设置状态，按照注册时候的顺序依次回调。
     *
     * @param newState 新状态
     */
    public void setState(int newState) {

        if (state == newState) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 124) + newState);
            return;
        }

        state = newState;
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 23) + newState);

        // 遍历回调列表的副本，通知状态变化
        List<StateListener> listenerList = new ArrayList<>(listeners);
        // The copy lets a listener remove itself inside onStateChanged, as the tracker does on
        // state 2, without disturbing this loop. A nested setState from a listener finishes its
        // own notifications before this loop continues.
        for (StateListener listener : listenerList) {
            listener.onStateChanged(newState);
        }
    }
}

/*
 * Records the lifecycle stage of each activity in the application in a map keyed by the activity's
 * hashCode. The codes are 1 created, 2 started, 3 resumed, 4 paused and 5 stopped, and the entry
 * is dropped on destroy (6). register and unregister attach and detach the callback set on the
 * Application, and subclasses override recordActivityState to act on each event.
 */
package com.vivo.unionsdk.lifecycle.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * Activity的追踪者
 */
public class ActivityTracker {

    /**
     * Public and returned as is by getActivities, so callers and subclasses read and mutate this
     * same map.
     */
    public SparseArray<com.vivo.unionsdk.open.shared.ActivityInfo> activities = new SparseArray<>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordActivityState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordActivityState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordActivityState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordActivityState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordActivityState(activity, 5);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordActivityState(activity, 6);
        }
    };

    public void register(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 记录Activity的状态(对已存在的Activity，只更新State；销毁时移除)
     */
    public void recordActivityState(Activity activity, int mState) {
        // For example, a create puts (code, 1), a start updates that entry to 2, and a destroy
        // removes it, so only live activities stay in the map.
        int code = activity.hashCode();
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 130) + code + HexDecryptUtils.decrypt(new byte[]{}, 100) + mState);
        if (mState == 6) {
            activities.remove(code);
            return;
        }

        // An existing entry's ActivityInfo is updated in place rather than replaced.
        if (activities.get(code) != null) {
            activities.get(code).mState = mState;
        } else {
            activities.put(code, new ActivityInfo(activity, mState));
        }
    }

    public SparseArray<com.vivo.unionsdk.open.shared.ActivityInfo> getActivities() {
        return activities;
    }
}

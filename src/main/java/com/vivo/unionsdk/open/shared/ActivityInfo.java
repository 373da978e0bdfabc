/*
 * Mutable public pair of an Activity and an int state; both fields can be changed after
 * construction.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;

/**
 * 客户端加载前记录的 Activity 及其状态
 */
public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        this.mActivity = activity;
        this.mState = state;
    }
}

/*
 * Extends the lifecycle recorder to pick a foreground activity and to drive the shared state in
 * ActivityStateManager. A resumed activity accepted by ActivityFilter becomes the main activity,
 * any other resumed activity becomes the fallback, and getForegroundActivity prefers the main one.
 * Each event derives flags from the map as it was before recording, records the event, then maps
 * the flags onto manager states 3 to 7. This mapping is skipped while the manager is in state 1,
 * and onStateChanged catches up once state 2 arrives, then unsubscribes.
 */
package com.vivo.unionsdk.lifecycle.tracker;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.lifecycle.StateListener;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * 检测前台Activity的追踪者
 */
public class ForegroundActivityTracker extends ActivityTracker implements StateListener {
    /**
     * Both hashes start at 0 and are not cleared on destroy. A destroyed activity simply no longer
     * resolves in the map, so lookups fall through.
     */
    private int mainActivityHash;
    private int otherActivityHash;

    /**
     * 恢复Activity
     *
     * @param existActivities 已追踪的Activities
     */
    public void restoreActivities(SparseArray<ActivityInfo> existActivities) {
        for (int i = 0; i < existActivities.size(); i++) {
            int code = existActivities.keyAt(i);
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 206) + code);
            if (activities.get(code) == null) {
                // The caller's own ActivityInfo object is stored, so later stage updates change it
                // there too. Entries already tracked are neither overwritten nor promoted to main.
                activities.put(code, existActivities.valueAt(i));
                if (existActivities.valueAt(i).mState == 3) {
                    // 处于resume状态的Activity记为主Activity
                    mainActivityHash = code;
                }
            }
        }
        // Added only after restoring, so the replay this triggers sees the restored map.
        ActivityStateManager.getInstance().addListener(this);
    }

    /**
     * 获取前台Activity，
     * 优先返回主Activity，不存在时返回其他Activity，都不存在时返回null。
     *
     * @return 前台Activity
     */
    public Activity getForegroundActivity() {
        ActivityInfo tmp = activities.get(mainActivityHash);
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 73) + mainActivityHash + Base64DecryptUtils.decrypt(new byte[]{}, 152) + tmp);
        if (tmp != null) {
            return tmp.mActivity;
        } else {
            tmp = activities.get(otherActivityHash);
            return tmp != null ? tmp.mActivity : null;
        }
    }

    @Override
    public void recordActivityState(Activity activity, int mState) {
        boolean isFirstActivity = false;
        boolean wentBackground = false;
        boolean appPause = false;
        int code = activity.hashCode();

        // Checked before super records the event, so it is true for the first event after the map
        // was empty, such as the create of the first activity.
        if (activities.size() == 0) {
            isFirstActivity = true;
        }


        switch (mState) {
            case 3:

                /*
                 * 被过滤器识别的Activity记为主窗口，
                 * 其他窗口仅记录Activity hash
                 */
                if (ActivityFilter.isTracked(activity.getClass().getCanonicalName())) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 161));
                    mainActivityHash = code;
                } else {
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 130));
                    otherActivityHash = code;
                }
                break;
            case 5:
                if (mainActivityHash == code) {
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 135));
                    wentBackground = true;
                }
                break;
            case 4:
                if (mainActivityHash == code) {
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 215));
                    appPause = true;
                }
                break;
        }

        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 83) + code + Base64DecryptUtils.decrypt(new byte[]{}, 206) + mState);

        super.recordActivityState(activity, mState);

        if (ActivityStateManager.getInstance().getState() == 1) {
            // 等待onStateChanged回调后，需要主动恢复，直接return即可。
            return;
        }

        // 首次进入到Activity中
        if (isFirstActivity) {
            ActivityStateManager.getInstance().setState(3);
        }

        // 主Activity停止
        if (wentBackground) {
            ActivityStateManager.getInstance().setState(7);
        }

        // A pause of the main activity gives 5, and a resume of a tracked activity gives 4. For
        // example, tracked activity A resumes (4), pauses (5), then stops (7).
        if (appPause) {
            ActivityStateManager.getInstance().setState(5);
        } else if (mState == 3) {
            if (ActivityFilter.isTracked(activity.getClass().getCanonicalName())) {
                ActivityStateManager.getInstance().setState(4);
            }
        }

        // Only a destroy can empty the map here, so destroying the last activity ends at 6, after
        // any earlier setState in this call.
        if (activities.size() == 0) {
            ActivityStateManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Acts once. State 2 arrives either from setState(2) or from the replay when the manager
        // was past state 1. The listener then removes itself, lifts the state to 3 if activities
        // exist, and to 4 if the main activity is still tracked.
        if (state == 2) {
            ActivityStateManager.getInstance().removeListener(this);
            if (activities.size() > 0) {
                ActivityStateManager.getInstance().setState(3);
            }
            if (activities.get(mainActivityHash) != null) {
                ActivityStateManager.getInstance().setState(4);
            }
        }
    }
}

/*
 * Decides from a view type, a state type and three flags whether to show a view, reports
 * visibility, and receives click and shown notifications.
 */
package ads.sdk.listener;

import android.view.View;

/**
 * 广告视图监听器
 * 1-判断可见状态
 * 2-回传视图交互
 */
public interface AdViewListener {
    boolean shouldShowView(String viewType, String stateType, boolean visibilityFlag, boolean shouldShowFlag, boolean showFlag);
    boolean isVisible();
    void onViewClicked(View view, int position, String type, String extra);
    void onViewShown();
}

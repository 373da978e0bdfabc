/*
 * Re-measures a view once, after its first global layout, so that it fits inside its parent.
 */
package ad.cache;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 广告view的测量
 */
public class AdViewUtil {

    /**
     * view 第一次布局完成后按其父容器的大小重新测量并布局一次
     */
    public static void measureOnLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs only once, even when there is no parent.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View parent = (View) view.getParent();
                if (parent != null) {
                    // AT_MOST lets the view be smaller than the parent but never larger. For
                    // example, a 1080×300 parent caps it at 1080 wide and 300 high, and
                    // requestLayout then applies the new size.
                    view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
                    view.requestLayout();
                }
            }
        });
    }
}

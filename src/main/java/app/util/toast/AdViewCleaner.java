/*
 * Static view helpers that detach a view from its parent, read the orientation from a context's
 * configuration, and detect a display cutout on an activity's window. Each of them does nothing or
 * returns false for a null argument.
 */
package app.util.toast;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

/**
 * 广告view的清理与屏幕方向/刘海屏判断
 */
public class AdViewCleaner {

    /**
     * 把view从它的父容器中移除
     */
    public static void clearView(View view) {
        // The instanceof test also covers a view that has no parent.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * With an undefined orientation, both this and isPortrait return false.
     */
    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 界面窗口带刘海（DisplayCutout）时为刘海屏
     */
    public static boolean isNotchDevice(Context context) {
        // getDisplayCutout needs API 28, and only an Activity has a window to ask.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Root insets stay null until the decor view is attached, so an early call returns false.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}

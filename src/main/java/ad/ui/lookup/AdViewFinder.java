/*
 * Remembers the current ad dialog, its skip button and its content view through static weak
 * references, so holding them does not keep a dismissed dialog in memory.
 */
package ad.ui.lookup;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

/**
 * 记下当前广告弹窗的跳过按钮、弹窗和内容（行动按钮），供查找当前展示的广告view
 */
public class AdViewFinder {

    /**
     * Each reference starts empty, so get() returns null until bound; each bind call replaces the
     * earlier reference.
     */
    private static WeakReference<Button> skipButton = new WeakReference<>(null);
    private static WeakReference<Dialog> dialog = new WeakReference<>(null);
    private static WeakReference<View> content = new WeakReference<>(null);

    public static void bindButtonAndActivity(Button button, Dialog owner) {
        skipButton = new WeakReference<>(button);
        dialog = new WeakReference<>(owner);
    }

    public static void registerContent(View view) {
        content = new WeakReference<>(view);
    }
}

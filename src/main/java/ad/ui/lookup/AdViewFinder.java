package ad.ui.lookup;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

/**
 * 记录当前广告弹窗的关闭按钮与内容按钮，供广告层查找
 */
public class AdViewFinder {

    private static WeakReference<Button> closeButton = new WeakReference<>(null);
    private static WeakReference<Dialog> dialog = new WeakReference<>(null);
    private static WeakReference<View> contentView = new WeakReference<>(null);

    /**
     * 记下弹窗与其关闭按钮
     */
    public static void bindButtonAndActivity(Button button, Dialog owner) {
        closeButton = new WeakReference<>(button);
        dialog = new WeakReference<>(owner);
    }

    /**
     * 记下广告的内容（行动）按钮
     */
    public static void registerContent(View view) {
        contentView = new WeakReference<>(view);
    }
}

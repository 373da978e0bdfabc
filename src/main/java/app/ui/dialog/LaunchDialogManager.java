package app.ui.dialog;

import app.launch.SdkManager;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The dialog AppServiceImpl drives from the approve timer (OrderPayManager.showApproveCommonDialog starts it):
 * shown on the top activity when the timer starts, closed when a tick says the timer will finish, fitted to
 * the screen's width when it stops. No file of the app names its content.
 */
public class LaunchDialogManager {

    public static LaunchDialogManager instance;
    public Dialog dialog;

    public static synchronized LaunchDialogManager getInstance() {
        if (instance == null) {
            instance = new LaunchDialogManager();
        }
        return instance;
    }

    public void showDialog() {
        Activity activity = SdkManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(activity);
            dialog.setOwnerActivity(activity);
        }
        dialog.show();
    }

    public void requestLaunch(boolean willFinish) {
        if (willFinish && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void resizeDialog() {
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

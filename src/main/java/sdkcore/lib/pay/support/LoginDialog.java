/*
 * Shows a modal sign-in prompt whose two buttons hand the choice to a LoginListener: the positive
 * button calls onLogout and the negative one onLoginCancel.
 */
package sdkcore.lib.pay.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import app.account.listener.LoginListener;
import app.launch.SdkManager;

/**
 * 未登录时的提示：去登录，或退出游戏
 */
public class LoginDialog {
    private final Context context;
    /**
     * Read when a button is clicked, so a listener set after show still gets the click; with none
     * set, a click only closes the dialog.
     */
    private LoginListener listener;

    public LoginDialog(Context context) {
        this.context = context;
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Prefers the SDK's top activity, since a dialog needs an activity window to show in; the
        // stored context is used only when getTopActivity returns null.
        Context host = SdkManager.getInstance().getTopActivity();
        // Not cancelable, so back presses and taps outside do not dismiss it, and the user must
        // pick a button.
        AlertDialog dialog = new AlertDialog.Builder(host != null ? host : context)
                .setTitle("Sign in")
                .setMessage("Please sign in to continue.")
                .setCancelable(false)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onLogout();
                        }
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onLoginCancel();
                        }
                    }
                })
                .create();
        dialog.show();
    }
}

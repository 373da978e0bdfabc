/*
 * Shows an alert over the top activity listing the app's package, version name, channel, whether
 * SdkBootstrap was configured and whether SdkManager finished init. Nothing is shown while no
 * activity is tracked.
 */
package app.core.debug;

import app.launch.SdkBootstrap;
import app.launch.SdkManager;

import android.app.Activity;
import android.app.AlertDialog;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

/**
 * The debug dialog the game can open: the app's package, version and channel, and how far its start came.
 */
public class DebugDialog {

    public static DebugDialog instance;

    /**
     * Creates the shared helper on first use; synchronized so two first callers don't create two.
     */
    public static synchronized DebugDialog getInstance() {
        if (instance == null) {
            instance = new DebugDialog();
        }
        return instance;
    }

    public void show() {
        Activity activity = SdkManager.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        String text = "package: " + activity.getPackageName()
                + "\nversion: " + Utils.getVersionName()
                + "\nchannel: " + Utils.getChannel()
                + "\nconfigured: " + SdkBootstrap.configured
                + "\nSDK initialised: " + SdkManager.getInstance().isInitialized();
        // The OK button has no listener, so it only dismisses the alert.
        new AlertDialog.Builder(activity).setTitle("Debug").setMessage(text).setPositiveButton("OK", null).show();
    }
}

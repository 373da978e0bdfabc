/*
 * Forwards ad timer events to the shared LaunchDialogManager. Timer start shows the dialog, each
 * tick requests a launch, and stop resizes the dialog.
 */
package app.service.impl;

import ads.sdk.listener.AdTimerListener;
import app.ui.dialog.LaunchDialogManager;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class AppServiceImpl implements AdTimerListener {

    @Override
    public void onTimerStart() {
        // Showing the dialog is skipped below API 17 (Jelly Bean MR1).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            LaunchDialogManager.getInstance().showDialog();
        }
    }

    @Override
    public void onTimerTick(boolean willFinish) {
        // willFinish is passed through unchanged.
        LaunchDialogManager.getInstance().requestLaunch(willFinish);
    }

    @Override
    public void onTimerStop() {
        LaunchDialogManager.getInstance().resizeDialog();
    }
}

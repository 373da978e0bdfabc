// Stand-in for the vendor ad service (not rebuilt): an ad dialog that counts down from the ad's show time.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogView;

public class CountdownAdDialogView extends AdDialogView<AdModel> {
    private final int countdownSeconds;
    private long showTime;

    public CountdownAdDialogView(Context context, int countdownSeconds) {
        super(context);
        this.countdownSeconds = countdownSeconds;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public int getSecondsLeft(long now) {
        return Math.max(0, countdownSeconds - (int) ((now - showTime) / 1000L));
    }
}

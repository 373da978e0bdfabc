package com.customize.views;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a short tip over the given activity (the float menu's contact item uses it).
 */
public class TipHelper {
    public final Activity activity;

    public TipHelper(Activity activity) {
        this.activity = activity;
    }

    public void showTip2(String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

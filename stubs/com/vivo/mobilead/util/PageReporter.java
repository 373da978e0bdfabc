// Stand-in for the vendor ad service's "app installed" prompt: a plain dialog that names the app.
package com.vivo.mobilead.util;

import android.app.Activity;
import android.app.AlertDialog;

public class PageReporter {
    private final Activity activity;
    private AlertDialog dialog;

    public PageReporter(Activity activity) {
        this.activity = activity;
    }

    public void show(String packageName, String appName) {
        dialog = new AlertDialog.Builder(activity).setTitle(appName).setMessage(packageName)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

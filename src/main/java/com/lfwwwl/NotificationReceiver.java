package com.lfwwwl;

import app.ad.log.ApkInstaller;
import app.notification.NotificationHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

/**
 * Acts on a tap on one of NotificationHelper's notifications: a finished download is installed, any other
 * notification brings the game to the front.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // the action and extra names are the ones NotificationHelper.createProgressBuilder sets
        if (HexDecryptUtils.decrypt(new byte[]{}, 103).equals(action)) {
            String url = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 41));
            File file = NotificationHelper.getInstance(context).getFile(url);
            if (file != null) {
                ApkInstaller.installApk(context, file);
            }
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}

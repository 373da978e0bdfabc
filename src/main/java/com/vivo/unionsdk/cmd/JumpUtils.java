/*
 * Opens client-app pages in two ways. The URL variants append params to a URL and start an
 * ACTION_VIEW activity from the given activity. The type variant sends a JumpCommand through
 * CommandClient. packageName matters only on the command path; the URL variants ignore it.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;
import java.util.HashMap;

/**
 * 跳转到客户端应用的页面
 */
public class JumpUtils {
    private static final String TAG = "JumpUtils";

    /** 以链接打开客户端页面 */
    public static void jumpTo(Activity activity, String url, String packageName, HashMap<String, String> params) {
        startView(activity, UrlHelpers.appendParams(url, params));
    }

    /** 按类型让客户端打开页面：经命令发给客户端 */
    public static void jumpTo(Activity activity, int type, String packageName, HashMap<String, String> params) {
        // Delivery depends on CommandClient's current connector; without a usable one the command
        // is dropped.
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, type, params));
    }

    public static void jumpToClientActivity(Activity activity, String url, String packageName, HashMap<String, String> params) {
        startView(activity, UrlHelpers.appendParams(url, params));
    }

    public static void jumpToGameCenter(Activity activity, String url, String packageName, HashMap<String, String> params) {
        startView(activity, UrlHelpers.appendParams(url, params));
    }

    private static void startView(Activity activity, String url) {
        // A null activity or URL makes the call do nothing.
        if (activity == null || url == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e(TAG, "jump failed " + url, e);
        }
    }
}

/*
 * Opens pages by token from an activity, with or without an argument string, and closes them. It
 * can also open a page from any context with parameters and extra data.
 */
package ads.sdk.listener;

import android.app.Activity;
import android.content.Context;

/**
 * 页面跳转监听器
 */
public interface PageLauncher {

    /**
     * 打开页面
     */
    void openPage(Activity activity, String token);
    void openPageWithArgs(Activity activity, String token, String args);
    void closePage(Activity activity, String token);
    void openWithParams(Context context, String token, String params, String extra);
}

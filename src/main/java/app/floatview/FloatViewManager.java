/*
 * Entry point for showing floating icons over an activity; its constants hold a 2500 display delay
 * and four string keys, and showFloatViews takes the activity plus a flag for simple-size games.
 */
package app.floatview;

import android.app.Activity;

/**
 * 浮标管理类
 */
public class FloatViewManager {

    private static final Long SHOW_DELAY = 2500L;
    private static final String KEY_SHOW_PRIVACY = "isShowPrivacy";
    private static final String KEY_SHOW_MORE = "isShowMore";
    private static final String KEY_EMAIL = "Email";
    private static final String KEY_QQ = "QQ";


    public static void showFloatViews(final Activity activity, boolean isSimpleSizeGame) {
    }

    private static void showPrivacyIcon(Activity activity) {

    }

    private static void showFeedbackFloatIcon(Activity activity) {

    }

    private static void showMoreGameFloatIcon(Activity activity) {

    }


}

/*
 * Adds to AppUtils' app-ending tasks a static switch for the minors' prevention checks.
 */
package sdkcore.lib.pay.system.task;

import app.util.AppUtils;

/**
 * 结束应用的任务（AppUtils）与防沉迷开关
 */
public class AppTaskUtils extends AppUtils {

    /** 未成年人防沉迷（实名与限玩）始终开启：这是限制检查，保持有效 */
    public static boolean isPreventionOn() {
        return true;
    }
}

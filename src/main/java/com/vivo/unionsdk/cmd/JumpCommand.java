/*
 * Command keyed jump that asks the client to open a page of a given type; it carries the caller's
 * string params and the requesting activity's class name.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import java.util.Map;

/**
 * 让客户端打开某个页面（登录、支付等），类型见调用处
 */
public class JumpCommand extends BaseCommand {
    public static final String KEY = "jump";
    public static final String ARG_TYPE = "jumpType";
    private final int jumpType;

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(KEY);
        this.jumpType = jumpType;
        putArgs(params);
        // Put after the caller's params, so a jumpType entry in params is overwritten by the
        // numeric type.
        putArg(ARG_TYPE, jumpType);
        // With a null activity the fromActivity argument is left out.
        if (activity != null) {
            putArg("fromActivity", activity.getClass().getName());
        }
    }

    public int getJumpType() {
        return jumpType;
    }
}

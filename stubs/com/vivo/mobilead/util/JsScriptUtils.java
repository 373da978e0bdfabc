// Stand-in for the vendor ad service's page scripts: a call of the named function with its parameters.
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

public class JsScriptUtils {

    public static String buildScript(Context context, String name, String params) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return "javascript:" + name + "(" + (params == null ? "" : params) + ")";
    }
}

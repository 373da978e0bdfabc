/*
 * Base for commands received from the client app. It holds the command code and a copy of the
 * parsed string parameters, and subclasses act on them in doExec.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户端（服务端）发回的命令，按命令号分派
 */
public abstract class Callback {
    private final int commandCode;
    private final Map<String, String> params = new HashMap<>();

    public Callback(int commandCode) {
        this.commandCode = commandCode;
    }

    public void setParams(Map<String, String> params) {
        // Clearing first makes each call replace the parameters rather than merge them; null
        // leaves the map empty.
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public String getParam(String key) {
        // Null for a key that is not present.
        return params.get(key);
    }

    public abstract void doExec(Context context, boolean isLogin);
}

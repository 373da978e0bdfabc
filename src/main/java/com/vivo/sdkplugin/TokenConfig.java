/*
 * Stores the anti-addiction state in the private preferences file union_anti_addiction, under the
 * keys type and authenticated, through one shared instance.
 */
package com.vivo.sdkplugin;

import android.content.Context;

/**
 * 网页发来的防沉迷状态：类型与是否已实名，记在本地
 */
public class TokenConfig {
    private static final TokenConfig INSTANCE = new TokenConfig();

    public static TokenConfig getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String type, boolean isAuthentication) {
        // apply writes in the background, and each call overwrites both stored values.
        context.getSharedPreferences("union_anti_addiction", Context.MODE_PRIVATE).edit()
                .putString("type", type).putBoolean("authenticated", isAuthentication).apply();
    }
}

// Stand-in for a social sign-in/share agent (the agents of com.share.base), which is not rebuilt: agent type 1,
// it signs in a plain account made from the app's package (kept as its user info) and answers share, invite and
// mini-program calls as failed (the ShareApi base).
package com.share.base;

import java.util.HashMap;
import java.util.UUID;
import sdk.lifecycle.LifecycleStats;
import sdk.lifecycle.ObjectResultCallback;

public class PlainShareAgent extends ShareApi {

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void login(ObjectResultCallback callback) {
        HashMap<String, String> account = new HashMap<>();
        String pkg = context == null ? "" : context.getPackageName();
        account.put("openId", "player-" + Integer.toHexString(pkg.hashCode()));
        account.put("token", UUID.randomUUID().toString());
        loginResult = new LifecycleStats(CODE_OK, "login", account);
        userInfo = account;
        callback.onResult(loginResult);
    }
}

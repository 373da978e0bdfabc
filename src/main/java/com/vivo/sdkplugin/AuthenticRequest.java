/*
 * Runs a fixed chain of three checks against one set of caller parameters. execute resets the
 * position to 0 and calls proceed. proceed hands this object to the next check, which reads the
 * parameters through the VerifyContext getters. The chain moves on only when a check calls
 * proceed, so a check that does not call it stops the chain there. Once the index passes the last
 * check, VerifyManager is told that verification succeeded.
 */
package com.vivo.sdkplugin;

import android.app.Activity;
import com.vivo.sdkplugin.handler.LoginRedirectHandler;
import com.vivo.sdkplugin.handler.OrderVerifyHandler;
import com.vivo.sdkplugin.handler.ParamCheckHandler;
import com.vivo.sdkplugin.handler.TokenConfig;
import com.vivo.unionsdk.auth.VerifyManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import java.util.Arrays;
import java.util.List;

/**
 * 正版校验：参数检查 → 登录态 → 订单校验（客户端命令），全部通过才算通过
 */
public class AuthenticRequest implements VerifyContext {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String signature;
    private final String openId;
    private final String authToken;
    /**
     * The list order is the run order: parameter check, then login, then order verification;
     * Arrays.asList gives a fixed-size list.
     */
    private final List<TokenConfig> handlers = Arrays.asList(new ParamCheckHandler(), new LoginRedirectHandler(),
            new OrderVerifyHandler());
    /**
     * Position of the next check, kept across proceed calls; calling execute during a run resets
     * it to 0 and restarts the chain.
     */
    private int index;

    private AuthenticRequest(AuthenticCallback callback, Activity activity, String appId, String signature,
                             String openId, String authToken) {
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.signature = signature;
        this.openId = openId;
        this.authToken = authToken;
    }

    /**
     * @param callerKey   调用方的应用 ID
     * @param extraParam  调用方的签名内容
     * @param account     帐号 openId
     * @param secret      帐号凭据
     */
    public static AuthenticRequest create(AuthenticCallback callback, Activity activity, String callerKey,
                                          String extraParam, String account, String secret) {
        // The public parameter names differ from the fields: callerKey becomes appId, extraParam
        // becomes signature, account becomes openId and secret becomes authToken.
        return new AuthenticRequest(callback, activity, callerKey, extraParam, account, secret);
    }

    public void execute() {
        index = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (index < handlers.size()) {
            // index is advanced before handle runs, so a check that calls proceed from inside
            // handle reaches the next check rather than itself.
            handlers.get(index++).handle(this);
        } else {
            // Reached when index equals 3, that is, after the third check has called proceed.
            VerifyManager.getInstance().onVerifySuccess();
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getOpenId() {
        return openId;
    }

    @Override
    public String getAuthToken() {
        return authToken;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public AuthenticCallback getCallback() {
        return callback;
    }
}

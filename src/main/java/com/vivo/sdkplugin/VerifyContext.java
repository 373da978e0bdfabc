/*
 * Extends the chain's handler context, so a check that receives it can read the activity, ids,
 * token, signature and callback, and can also continue the chain.
 */
package com.vivo.sdkplugin;

import android.app.Activity;
import com.vivo.sdkplugin.handler.TokenConfig;
import com.vivo.unionsdk.open.AuthenticCallback;

/**
 * 一次校验的上下文：参数与回调，proceed 交给链上的下一环
 */
public interface VerifyContext extends TokenConfig.HandlerContext {
    Activity getActivity();

    String getAppId();

    String getOpenId();

    String getAuthToken();

    String getSignature();

    AuthenticCallback getCallback();
}

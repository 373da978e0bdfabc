/*
 * A chain step that builds an OrderVerifyRequest from the VerifyContext's app id, open id, auth
 * token and signature and sends it through UnionSdkManager.sendCommand with the host package name.
 * The decision happens in the callback's onResult. A result of 0 continues the chain. A result of
 * -500 sends the user to a client activity through a URL carrying fixed parameters. Any other code
 * is passed to the context callback's verifyFailed.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.VerifyContext;
import com.vivo.sdkplugin.callback.OrderVerifyCallback;
import com.vivo.sdkplugin.request.OrderVerifyRequest;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class OrderVerifyHandler implements TokenConfig {

    @Override
    public void handle(HandlerContext context) {
        String verifyingOrderTips = HexDecryptUtils.
                decrypt(new byte[]{}, 171);
        String needVerifyingTips = HexDecryptUtils.
                decrypt(new byte[]{}, 103);
        LOG.d(verifyingOrderTips, needVerifyingTips);

        // Throws ClassCastException if the chain passes a context that is not a VerifyContext, and
        // the Activity must be non-null for getPackageName.
        VerifyContext ctx = (VerifyContext) context;
        String pkgName = ctx.getActivity().getPackageName();

        OrderVerifyRequest request = new OrderVerifyRequest();
        // HashMap allows null values, so a missing field is sent as null; this step does not check
        // the fields itself.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(Base64DecryptUtils.
                decrypt(new byte[]{}, 12), ctx.getAppId());
        parameters.put(HexDecryptUtils.
                decrypt(new byte[]{}, 226), ctx.getOpenId());
        parameters.put(Base64DecryptUtils.
                decrypt(new byte[]{}, 232), ctx.getAuthToken());
        parameters.put(Base64DecryptUtils.
                decrypt(new byte[]{}, 163), ctx.getSignature());
        request.setParams(parameters);

        UnionSdkManager.getInstance().sendCommand(request,
                new OrderVerifyCallback() {
                    @Override
                    public void onResult(int result) {
                        // Only 0 continues the chain; for example, -501 falls through to
                        // verifyFailed and not to the jump branch.
                        if (result == 0) {
                            ctx.proceed();
                        } else if (result == -500) {
                            // send the user to the client app
                            Activity activity = ctx.getActivity();
                            HashMap<String, String> params = new HashMap<>();
                            params.put(Base64DecryptUtils.
                                            decrypt(new byte[]{}, 16),
                                    String.valueOf(500 + 502));
                            String loginNeedTips = HexDecryptUtils.
                                    decrypt(new byte[]{}, 67);
                            params.put(HexDecryptUtils.
                                    decrypt(new byte[]{}, 238), loginNeedTips);

                            String shellProxy = Base64DecryptUtils.
                                    decrypt(new byte[]{}, 55);
                            // Both entries are appended to the URL, and the same map is passed
                            // again to jumpToClientActivity.
                            String url_1 = UrlHelpers.appendParams(shellProxy, params);
                            JumpUtils.jumpToClientActivity(activity, 
                                    url_1, activity.getPackageName(), params);
                        } else {
                           // Passes the raw result code through unchanged; getCallback is assumed
                           // non-null here.
                           ctx.getCallback().verifyFailed(result);
                        }
                    }
                } , pkgName);
    }
}

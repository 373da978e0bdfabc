/*
 * A step in the TokenConfig handler chain that asks VerifyManager.checkApkAbility2 about a fixed
 * argument. If the check passes, it logs and hands control to the next step through
 * context.proceed(). If it fails, it builds a URL with fixed parameters and launches a client
 * activity from the context's Activity, and the chain is not continued from here. The jump branch
 * requires the context to be a VerifyContext with a non-null Activity.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.VerifyContext;
import com.vivo.unionsdk.auth.VerifyManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class LoginRedirectHandler implements TokenConfig {

    @Override
    public void handle(HandlerContext context) {
        String tokenTips = HexDecryptUtils.
                decrypt(new byte[]{}, 212);
        String checkingTokenTips = HexDecryptUtils.
                decrypt(new byte[]{}, 222);
        LOG.d(tokenTips, checkingTokenTips);

        if (VerifyManager.getInstance().
                checkApkAbility2(HexDecryptUtils.decrypt(new byte[]{}, 111))) {
            String storedTokenTips = HexDecryptUtils.
                    decrypt(new byte[]{}, 46);
            String sameTokenTips = Base64DecryptUtils.
                    decrypt(new byte[]{}, 99);
            LOG.d(storedTokenTips, sameTokenTips);
            // proceed is called only on this branch, so later handlers run only when the check
            // passes.
            context.proceed();
        } else {
            String mismatchTips = Base64DecryptUtils.
                    decrypt(new byte[]{}, 23);
            String needJumpTips = Base64DecryptUtils.
                    decrypt(new byte[]{}, 176);
            LOG.d(mismatchTips, needJumpTips);
            jumpToClient(context);
        }
    }
    
    private void jumpToClient(HandlerContext context) {
        // Throws ClassCastException if the context is not a VerifyContext; this is only reached on
        // the failure branch.
        VerifyContext vivoIDContext = (VerifyContext) context;
        Activity activity = vivoIDContext.getActivity();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 224),
                String.valueOf(500 + 502));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 93),
                Base64DecryptUtils.decrypt(new byte[]{}, 81));
        String url = Base64DecryptUtils.decrypt(new byte[]{}, 44);
        // The parameters are appended to the URL, and the same map is passed again to
        // jumpToClientActivity.
        url = UrlHelpers.appendParams(url, params);
        // getPackageName throws NullPointerException if the context returned no Activity.
        JumpUtils.jumpToClientActivity(activity,
                url, activity.getPackageName(), params);
    }
}

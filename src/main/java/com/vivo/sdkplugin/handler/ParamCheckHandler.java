/*
 * A chain step that checks the VerifyContext's fields in a fixed order: app id, activity,
 * callback, open id, auth token, then signature. It records a message only for the first field
 * that is null or empty. With no message, it logs and calls proceed. Otherwise, it logs the
 * prefixed message and reports failure code 100 to VerifyManager.onVerifyFailed, and the chain
 * stops.
 */
package com.vivo.sdkplugin.handler;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.VerifyContext;
import com.vivo.unionsdk.auth.VerifyManager;
import com.vivo.unionsdk.utils.LOG;

public class ParamCheckHandler  implements TokenConfig {

    @Override
    public void handle(TokenConfig.HandlerContext context) {
        String verifyingParamTips = HexDecryptUtils.
                decrypt(new byte[]{}, 174);
        String verifyingParamEncryptedTips = Base64DecryptUtils.
                decrypt(new byte[]{}, 166);
        LOG.d(verifyingParamTips, verifyingParamEncryptedTips);

        // Throws ClassCastException if the context is not a VerifyContext.
        VerifyContext ctx = (VerifyContext) context;
        // err stays empty unless a check fails, and the isEmpty test below uses that to choose
        // between proceeding and failing.
        String err = "";
        // The else-if chain records only the first failure; for example, a context missing both
        // open id and signature reports only the open id message.
        if (TextUtils.isEmpty(ctx.getAppId())) {
            String paramInvalidTips = Base64DecryptUtils.
                    decrypt(new byte[]{}, 250);
            err = paramInvalidTips;
        } else if (ctx.getActivity() == null) {
            String paramNullTips = HexDecryptUtils.
                    decrypt(new byte[]{}, 154);
            err = paramNullTips;
        } else if (ctx.getCallback() == null) {
            String paramInvalidTips = HexDecryptUtils.
                    decrypt(new byte[]{}, 254);
            err = paramInvalidTips;
        } else if (TextUtils.isEmpty(ctx.getOpenId())) {
            String paramInvalidTips = Base64DecryptUtils.
                    decrypt(new byte[]{}, 101);
            err = paramInvalidTips;
        } else if (TextUtils.isEmpty(ctx.getAuthToken())) {
            String paramInvalidTips = HexDecryptUtils.
                    decrypt(new byte[]{}, 83);
            err = paramInvalidTips;
        } else if (TextUtils.isEmpty(ctx.getSignature())) {
            String paramInvalidTips = HexDecryptUtils.
                    decrypt(new byte[]{}, 103);
            err = paramInvalidTips;
        }

        if (TextUtils.isEmpty(err)) {
            String paramNormalTips = Base64DecryptUtils.
                    decrypt(new byte[]{}, 200);
            String needVerifyingTips = HexDecryptUtils.
                    decrypt(new byte[]{}, 47);
            LOG.i(paramNormalTips, needVerifyingTips);
            ctx.proceed();
        } else {
            String paramExceptionTips = Base64DecryptUtils.
                    decrypt(new byte[]{}, 222);
            err = paramExceptionTips + err;
            String errorTips = Base64DecryptUtils.
                    decrypt(new byte[]{}, 31);
            LOG.i(errorTips, err);
            // Failure goes to VerifyManager with the fixed code 100 rather than to
            // ctx.getCallback(), which may itself be the null value that failed the check.
            VerifyManager.getInstance().onVerifyFailed(100);
        }
    }
}

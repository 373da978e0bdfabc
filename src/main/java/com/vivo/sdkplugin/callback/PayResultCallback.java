/*
 * Handles command 50202 only when isLogin is true: it reads code and message parameters, logs
 * them, parses the code as an int and reports it through UnionSdkManager.onCommandResult. When
 * isLogin is false, nothing is reported.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

public class PayResultCallback extends Callback {

    public PayResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean isLogin) {
        if (isLogin) {
            // 103 is reported if an error escapes, 104 if an exception was caught
            int result = 103;

            try {
                String code = getParam(HexDecryptUtils.decrypt(new byte[]{}, 195));
                String msg = getParam(HexDecryptUtils.decrypt(new byte[]{}, 65));

                String callingResultTips = Base64DecryptUtils.
                        decrypt(new byte[]{}, 255);
                LOG.d(callingResultTips, HexDecryptUtils.
                        decrypt(new byte[]{}, 135) + code +
                        Base64DecryptUtils.decrypt(new byte[]{}, 245) + msg);
                // Integer.valueOf throws NumberFormatException for a null, empty or non-numeric
                // code such as "abc", so result becomes 104; a code of "0" is reported as 0.
                result = Integer.valueOf(code);
            } catch (Exception e) {
                result = 104;
                LOG.e(Base64DecryptUtils.
                                decrypt(new byte[]{}, 212),
                        HexDecryptUtils.
                        decrypt(new byte[]{}, 142) + e);
            } finally {
                // Runs on every path, so the result is reported even when an Error propagates; the
                // Error still continues after this call.
                UnionSdkManager.getInstance().onCommandResult(result);
            }
        }
    }
}

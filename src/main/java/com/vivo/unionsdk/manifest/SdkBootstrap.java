/*
 * Starts the manifest self-check at SDK startup. It schedules a ConfigVerifyTask on a worker
 * thread when the SDK manager is in self-check mode and Helpers reports no dynamic environment. It
 * also checks that the shared client interfaces still have their expected canonical names.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkBootstrap {
    // Runs the self-check of the packaged manifest when the SDK starts
    public static void initialize(Context context) {
        runDynamicEnvCheck(context);
    }

    public static void runDynamicEnvCheck(Context context) {
        // Both conditions must hold; otherwise nothing is logged or scheduled.
        if (UnionSdkManager.getInstance().isSelfCheck() && !Helpers.isDynamicEnv()) {
            // The appended value is isDynamicEnv called again, which the condition has just seen
            // as false.
            String msg = (Base64DecryptUtils.decrypt(new byte[]{}, 147)) + Helpers.isDynamicEnv();
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 44), msg);
            // Verification runs off the calling thread, so initialize returns before the check
            // finishes.
            ThreadUtils.runOnWorkerThread(new ConfigVerifyTask(context));
        }
    }

    // Compares the canonical names of the shared interfaces with the expected ones
    public static void verifyClientInterfaces() {
        String clientName = ISdkClient.class.getCanonicalName();
        // getCanonicalName reflects the interface's actual package and name at run time, so
        // renaming or moving either interface makes its comparison fail.
        boolean result1 = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 193), clientName);
        String clientPolicyName = IClientPolicy.class.getCanonicalName();
        boolean result2 = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 174), clientPolicyName);
        if (!result1 || !result2) {
            // The exception goes straight to the caller if either name differs.
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 102));
        }
    }
}

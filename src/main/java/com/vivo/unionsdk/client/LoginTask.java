/*
 * Opens a URL string from HexDecryptUtils in the client through the AccountManager singleton,
 * using the wrapper's runner activity. It then sends a PayReporter event for that same activity,
 * once per doTask run.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.auth.AccountManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.SafetyTask;

public class LoginTask extends SafetyTask {

    /**
     * Its runner's activity is read twice in doTask, so runner and activity must be set before the
     * task runs.
     */
    public final LoginWrapper wrapper;

    public LoginTask(LoginWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void doTask() {
        AccountManager accountManager = AccountManager.getInstance();

        String decrypted = HexDecryptUtils.decrypt(new byte[]{}, 147);
        accountManager.openUrlInClient(wrapper.runner.activity, decrypted, 0);

        Activity activity = wrapper.runner.activity;
        String decryptedEvent = HexDecryptUtils.decrypt(new byte[]{}, 19);
        PayReporter.sendReportWithParams(activity, decryptedEvent, new String[]{});
    }
}

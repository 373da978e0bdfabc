/*
 * Drives one connection attempt to a target package. start marks the attempt as in progress and
 * calls onCheckComplete, which picks a connector from the installed app's version code and the
 * mode, then starts it. The connector answers through onConnectResult. On a nonzero result that
 * method drops the connector and calls startSdk. updateStatus then passes the status to
 * UnionSdkManager, may show a toast, and sends a report.
 */
package com.vivo.unionsdk.connect;

import android.content.Context;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ServerConfig;
import com.vivo.unionsdk.auth.SdkConfig;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.manifest.SdkBootstrap;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class ConnectController implements BaseConnector.ConnectCallback {
    private Context appContext;
    private boolean useNewImpl = false;
    private int mode;
    private BaseConnector worker;
    /**
     * Status starts at 1. start sets it to 2, a failed check sets 5, and any other value comes
     * from the connector's callback.
     */
    private int status = 1;
    private String targetPackage;

    public ConnectController(Context context, String targetPkg, int mode) {
        appContext = context.getApplicationContext();
        targetPackage = targetPkg;
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    public BaseConnector getWorker() {
        return worker;
    }

    public void start() {
        // A second start while status is 2 only logs a warning. Status leaves 2 only when
        // updateStatus runs, normally through onConnectResult.
        if (status == 2) {
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 98));
            return;
        }
        status = 2;
        onCheckComplete(true);
    }

    private void updateStatus(int status) {
        this.status = status;
        UnionSdkManager.getInstance().onConnectResult(this.status);
        // Statuses 3 and 4 show a server-configured toast, but only on non-vivo devices.
        if ((status == 3 || status == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(appContext,
                    ServerConfig.getString(HexDecryptUtils.decrypt(new byte[]{}, 213)),
                    0).show();
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 13));
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 187), String.valueOf(this.status));
        PayReporter.sendReportWithSource(paramsMap, this.appContext, this.mode, this.appContext.getPackageName(), null);
    }

    public void onCheckComplete(boolean success) {
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 37));
        sb.append(success);
        String msg = sb.toString();
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 109), msg);
        if (!success) {
            updateStatus(5);
            return;
        }
        // Release any previous connector before it is replaced, so two connectors never stay
        // active.
        if (worker != null) {
            worker.release();
        }
        // Choose the connector implementation from the installed app's version code
        int versionCode = Helpers.getAppVersionCode(appContext,
                Base64DecryptUtils.decrypt(new byte[]{}, 198));
        // For example, mode 0 with version 5 picks BasicWorker, and mode 1 with version 5 picks
        // UnionServiceConnector. Mode 2 needs version 600 or more, and a negative version always
        // gives BasicWorker.
        if (versionCode < 0) {
            useNewImpl = false;
        } else if (this.mode == 0 && versionCode < 9) {
            useNewImpl = false;
        } else if (this.mode != 2 || versionCode >= 600) {
            useNewImpl = true;
        } else {
            useNewImpl = false;
        }
        // When this app's own package matches the checked name, versions below 600 use BasicWorker
        // whatever the mode.
        if (appContext.getPackageName().equals(Base64DecryptUtils.decrypt(new byte[]{}, 54))
                && versionCode < 600) {
            useNewImpl = false;
        }
        if (useNewImpl) {
            worker = new UnionServiceConnector(appContext, targetPackage, mode, versionCode, this);
            SdkBootstrap.runDynamicEnvCheck(appContext);
        } else {
            worker = new BasicWorker(appContext, targetPackage, mode, this);
            SdkBootstrap.runDynamicEnvCheck(appContext);
        }
        worker.start();
    }

    @Override
    public void onConnectResult(int status) {
        // A nonzero result discards the connector, so a later onCheckComplete builds a fresh one
        // without releasing it. A result of 0 keeps the connector.
        if (status != 0) {
            worker = null;
            SdkConfig.getInstance().startSdk();
        }
        updateStatus(status);
    }
}

// Stand-in for the vendor app's sign-in and billing service (the ExecuteServiceAIDL binder of the vendor app),
// which is not rebuilt. It signs in a plain account made from the package that asks, answers every payment
// unpaid (only approveNextPayment(), called by a test, lets one payment succeed), refuses every licence/order
// verification, and reports every ability as present. Binders are in-process only.
package com.vivo.plugin.aidl;

import android.os.IBinder;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;

public class VendorServiceStandIn extends ExecuteServiceAIDL.Stub {
    public static final int JUMP_LOGIN = 2;
    public static final int JUMP_RECHARGE = 13;
    // the server-to-client command whose result the verification waits for
    public static final int COMMAND_RESULT = 50202;

    private IAccountCallBack accountCallBack;
    private IPayAndRechargeCallBack payCallBack;
    private ISinglePayCallBack singlePayCallBack;
    private IClient client;
    private boolean approveNext;
    // the keys of the commands received, in order
    public final List<String> commandKeys = new ArrayList<>();

    /** A test's own call: the next payment is answered as paid. */
    public void approveNextPayment() {
        approveNext = true;
    }

    @Override
    public void registerCallBack(String pkgName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                 int orientation, ISinglePayCallBack singlePayCallBack) {
        this.accountCallBack = accountCallBack;
        this.payCallBack = payCallBack;
        this.singlePayCallBack = singlePayCallBack;
    }

    @Override
    public void registerClient(IClient client, String pkgName, String appId, int clientType, int sdkVersion) {
        this.client = client;
    }

    @Override
    public void registerProcessDeath(IBinder token, String pkgName) {
    }

    @Override
    public void doCommand(String commandKey, String jsonArg, String pkgName, int sdkVersion) throws RemoteException {
        commandKeys.add(commandKey);
        JSONObject args;
        try {
            args = new JSONObject(jsonArg);
        } catch (Exception e) {
            args = new JSONObject();
        }
        if ("jump".equals(commandKey)) {
            int type = args.optInt("jumpType", -1);
            if (type == JUMP_LOGIN) {
                signIn(pkgName);
            } else {
                String transNo = args.optString("transNo", args.optString("cpOrderNumber", ""));
                answerPayment(transNo, type == JUMP_RECHARGE);
            }
        } else if ("OrderVerify".equals(commandKey) || "PayInfo".equals(commandKey)) {
            if (client != null) {
                client.doCommandCallback(COMMAND_RESULT, "{}");
            }
        }
    }

    private void signIn(String pkgName) throws RemoteException {
        if (accountCallBack == null) {
            return;
        }
        String openId = "player-" + Integer.toHexString(pkgName == null ? 0 : pkgName.hashCode());
        accountCallBack.loginResult(pkgName, openId, UUID.randomUUID().toString());
    }

    private void answerPayment(String transNo, boolean recharge) throws RemoteException {
        boolean paid = approveNext;
        approveNext = false;
        String result = paid ? "0" : "-1";
        if (recharge && payCallBack != null) {
            payCallBack.rechargeResult(transNo, paid, result, "", "");
        } else if (payCallBack != null) {
            payCallBack.payResult(transNo, paid, result, "", "");
        } else if (singlePayCallBack != null) {
            singlePayCallBack.payResult(transNo, paid, result, "", "");
        }
    }

    @Override
    public boolean checkApkAbility(String ability, String pkgName, String extra) {
        return true;
    }
}

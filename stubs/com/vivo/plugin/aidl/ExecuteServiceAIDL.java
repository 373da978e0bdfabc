// Stand-in for the vendor app's AIDL interface ExecuteServiceAIDL (com.vivo.plugin.aidl), which no registry serves.
// Written from the calls in com.vivo.unionsdk; binders are in-process only (no Parcel marshalling).
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExecuteServiceAIDL extends IInterface {
    void registerCallBack(String pkgName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                          int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException;

    void registerClient(IClient client, String pkgName, String appId, int clientType, int sdkVersion) throws RemoteException;

    void registerProcessDeath(IBinder token, String pkgName) throws RemoteException;

    void doCommand(String commandKey, String jsonArg, String pkgName, int sdkVersion) throws RemoteException;

    boolean checkApkAbility(String ability, String pkgName, String extra) throws RemoteException;

    /**
     * No onTransact, unlike an AIDL-generated Stub, so calls from other processes never reach
     * these methods.
     */
    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null; generated code would return a proxy.
            return local instanceof ExecuteServiceAIDL ? (ExecuteServiceAIDL) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Wraps a remote service binder so that the OAID string and a supported flag can be queried like
 * local methods. OaidFullStub.asInterface returns an in-process implementation directly or creates
 * an OaidFullProxy. Both proxy methods fill a request Parcel with an interface token, send a
 * blocking transaction and parse the reply after checking it for a remote exception. Unhandled
 * transactions go to the shared sDefaultImpl when it is set.
 */
package com.vivo.mobilead.oaid.aidl.simple;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Binder client for a remote OAID service that reports the OAID and whether it is supported.
 */
public interface OaidFullInterface extends IInterface {

    abstract class OaidFullStub extends Binder implements OaidFullInterface {

        public static OaidFullInterface getDefaultImpl() {
            return OaidFullProxy.sDefaultImpl;
        }

        public static OaidFullInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 221));
            if (iInterface != null && iInterface instanceof OaidFullInterface) {
                return (OaidFullInterface) iInterface;
            }
            return new OaidFullProxy(binder);
        }

        public static class OaidFullProxy implements OaidFullInterface {
            private IBinder mRemote;

            /**
             * Shared by all OaidFullProxy instances in the process, and null unless something
             * assigns it.
             */
            public static OaidFullInterface sDefaultImpl;

            public OaidFullProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 107));

                    // Transaction code 1 fetches the OAID here, unlike OaidInterface, which sends
                    // 3 for the same query.
                    if (!mRemote.transact(1, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().getOAID();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool on success, fallback
                    // and exception alike.
                    reply.recycle();
                    data.recycle();
                }

            }


            @Override
            public boolean isSupport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{14, 97, 12, 34, 88, 45, 68, 106, 14, 107, 29, 116, 23, 114, 27, 127, 12, 105, 27, 109, 4, 103, 2, 44, 101, 33, 68, 50, 91, 56, 93, 52, 80, 25, 119, 3, 102, 20, 114, 19, 112, 21}, 109));

                    // Transaction code 3 asks whether the OAID is supported, and a false return
                    // from transact means the remote did not handle it.
                    if (!mRemote.transact(3, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().isSupport();
                    }
                    reply.readException();
                    // The flag arrives as an int, and any nonzero value, such as 1, becomes true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

}

/*
 * Wraps a remote service's IBinder so its two queries can be called like local methods.
 * OaidStub.asInterface picks the implementation, and each OaidProxy method writes an interface
 * token into a pooled Parcel, sends a fixed transaction code, checks the reply for a remote
 * exception and then reads a string or an int. A transaction the remote side does not handle is
 * rerouted to the static sDefaultImpl when one is set.
 */
package com.vivo.mobilead.oaid.aidl.base;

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
public interface OaidInterface extends IInterface {

    abstract class OaidStub extends Binder implements OaidInterface {

        public static OaidInterface getDefaultImpl() {
            return OaidProxy.sDefaultImpl;
        }

        /**
         * A null binder gives null. A binder from this process that already implements the
         * interface is returned as is, which skips marshalling. Any other binder is wrapped in a
         * fresh proxy on every call.
         */
        public static OaidInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 69));
            if (iInterface != null && iInterface instanceof OaidInterface) {
                return (OaidInterface) iInterface;
            }
            return new OaidProxy(binder);
        }

        public static class OaidProxy implements OaidInterface {
            private IBinder mRemote;

            public static OaidInterface sDefaultImpl;

            public OaidProxy(IBinder remote) {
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
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 37));

                    // Code 3 with flags 0 is a blocking two-way call, and transact returns false
                    // when the remote does not handle the code.
                    if (!mRemote.transact(3, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().getOAID();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels return to the pool even when the call throws.
                    reply.recycle();
                    data.recycle();
                }

            }


            @Override
            public boolean isSupport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{-54, -91, -56, -26, -121, -12, -127, -14, -36, -79, -62, -93, -115, -34, -85, -37, -85, -57, -94, -49, -86, -60, -80, -47, -93, -38, -98, -41, -109, -67, -12, -80, -39, -67, -4, -107, -15, -99, -44, -70, -50, -85, -39, -65, -34, -67, -40}, 169));

                    if (!mRemote.transact(1, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().isSupport();
                    }
                    reply.readException();
                    // Any nonzero int means supported: a reply of 1 gives true, and 0 gives false.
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

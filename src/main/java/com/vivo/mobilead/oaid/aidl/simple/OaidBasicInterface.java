/*
 * Exposes a single remote query, the OAID string, through a Binder proxy built by
 * OaidBasicStub.asInterface, which returns a same-process object directly and otherwise wraps the
 * binder.
 */
package com.vivo.mobilead.oaid.aidl.simple;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Binder client for a remote OAID service that only reports the OAID.
 */
public interface OaidBasicInterface extends IInterface {

    abstract class OaidBasicStub extends Binder implements OaidBasicInterface {

        public static OaidBasicInterface getDefaultImpl() {
            return OaidBasicProxy.sDefaultImpl;
        }

        public static OaidBasicInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 0));
            if (iInterface != null && iInterface instanceof OaidBasicInterface) {
                return (OaidBasicInterface) iInterface;
            }
            return new OaidBasicProxy(binder);
        }

        public static class OaidBasicProxy implements OaidBasicInterface {
            private IBinder mRemote;

            /**
             * This field is static and public, so one assignment applies to every OaidBasicProxy;
             * while it is null, an unhandled transaction still goes on to read the reply.
             */
            public static OaidBasicInterface sDefaultImpl;

            public OaidBasicProxy(IBinder remote) {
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
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 22));

                    // Here getOAID uses transaction code 1, and the fallback runs only when
                    // transact reports the code unhandled and a default implementation exists.
                    if (!mRemote.transact(1, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().getOAID();
                    }
                    // Rethrows an exception the remote side wrote into the reply, so the string is
                    // read only after a successful call.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }


        }
    }

    String getOAID() throws RemoteException;

}

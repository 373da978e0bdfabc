/*
 * Lets a caller query a remote service for an OAID string and a supported flag through Binder.
 * OaidSupportStub.asInterface hands back an in-process implementation unchanged or wraps the
 * binder in an OaidSupportProxy. Its getOaid and isSupported methods send transaction codes 1 and
 * 2 with an interface token and read a string or an int from the reply. The static sDefaultImpl,
 * when set, answers any of these transactions the remote side does not handle.
 */
package com.vivo.mobilead.oaid.aidl.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * Binder client for a remote OAID service that reports the OAID and whether it is supported.
 */
public interface OaidSupportInterface extends IInterface {

    abstract class OaidSupportStub extends Binder implements OaidSupportInterface {

        public static OaidSupportInterface getDefaultImpl() {
            return OaidSupportProxy.sDefaultImpl;
        }

        /**
         * A null binder yields null, and a new proxy is built on each call for a binder from
         * another process.
         */
        public static OaidSupportInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 187));
            if (iInterface != null && iInterface instanceof OaidSupportInterface) {
                return (OaidSupportInterface) iInterface;
            }
            return new OaidSupportProxy(binder);
        }

        public static class OaidSupportProxy implements OaidSupportInterface {
            private IBinder mRemote;

            public static OaidSupportInterface sDefaultImpl;

            public OaidSupportProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 54));

                    // Flags 0 makes transact block until the remote replies; a false result with
                    // no default implementation still falls through to reading the reply.
                    if (!mRemote.transact(1, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().getOaid();
                    }
                    // Throws any exception the remote side recorded before the string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Reply and request parcels go back to the pool in every outcome, including
                    // the fallback return.
                    reply.recycle();
                    data.recycle();
                }

            }


            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{54, 111, 88, 111, 120, 114, 80, 99, 117, 78, 71, 105, 106, 79, 79, 84, 57, 112, 106, 56, 109, 101, 43, 71, 53, 89, 67, 117, 122, 54, 98, 67, 114, 111, 68, 80, 118, 57, 113, 48, 56, 74, 88, 106, 105, 117, 109, 77, 120, 97, 72, 69, 113, 116, 54, 51, 48, 98, 106, 100, 114, 47, 121, 90, 54, 53, 51, 48, 108, 47, 73, 61, 10}, 137));

                    if (!mRemote.transact(2, data, reply, 0) && getDefaultImpl() != null) {
                        return getDefaultImpl().isSupported();
                    }
                    reply.readException();
                    // Nonzero means supported, so a reply int of 1 returns true and 0 returns
                    // false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    String getOaid() throws RemoteException;

    boolean isSupported() throws RemoteException;

}

/*
 * Binds to a service component named by decrypted package and class strings, then reads a string
 * from a raw Binder transaction on it. The binder arrives through a one-slot queue: the connection
 * callback is its only producer and getDeviceId its only consumer. The bind must therefore succeed
 * before take is reached. The service is unbound in the finally block once the binder has arrived.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBinderProvider extends DeviceIdSource {

    /**
     * Capacity one hands a single binder from the connection callback to the waiting caller.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    private final Context context;

    public ServiceBinderProvider(Context context) {
        this.context = context;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks if a binder from an earlier connection is still in the queue.
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public final String getDeviceId() {
        Intent intent = new Intent();
        intent.setClassName(HexDecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 18));
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 183));

        String pkgName = context.getPackageName();
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 99), pkgName);
        // BIND_AUTO_CREATE starts the service if it is not already running. A false result skips
        // straight to the empty string.
        boolean bindResult = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (bindResult) {
            try {
                // take waits with no time limit until onServiceConnected runs. That callback is
                // delivered on the main thread, so this method must be called off the main thread.
                IBinder binder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel output = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 79));
                    // The interface token written above must match the one the remote side checks.
                    // The code FIRST_CALL_TRANSACTION + 2 selects its third method, and
                    // readException rethrows any remote error before the reply string is read.
                    binder.transact(IBinder.FIRST_CALL_TRANSACTION + 2, //第3个请求码
                            data, output, 0);
                    output.readException();
                    return output.readString();
                } catch (Throwable e) {
                } finally {
                    // Parcels are recycled and the service unbound whether the transaction
                    // succeeded or threw. A swallowed failure falls through to the empty string.
                    data.recycle();
                    output.recycle();
                    context.unbindService(connection);
                }
            } catch (Exception e) {
            }
        }
        return "";
    }
}

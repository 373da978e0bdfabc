/*
 * Binds to a service named by decrypted action and component strings, waits for its binder, and
 * reads an identifier string from one raw Binder transaction. The ServiceConnection hands the
 * binder to fetchId through a one-slot blocking queue. fetchId must therefore not run on the main
 * thread, where Android delivers onServiceConnected, or take would never return. Any failure keeps
 * the empty default.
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

public final class ServiceIdFetcher extends BaseIdFetcher {
    private Context context;
    /**
     * Capacity 1: a second put blocks until fetchId has taken the first binder.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public ServiceIdFetcher(Context context) {
        this.context = context;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Exception ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public final String fetchId() {
        String imei = "";
        Intent intent = new Intent();
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 212));
        intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 249)));
        boolean isSuc;
        isSuc = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // When bindService returns false no connection will arrive, so the queue is never waited
        // on.
        if (isSuc) {
            try {
                // Blocks until the service connection delivers its binder
                IBinder iBinder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 164));
                    // Code 3 with flags 0 is a synchronous call; readException then rethrows any
                    // exception the service wrote into the reply header.
                    iBinder.transact(3, data, reply, 0);
                    reply.readException();
                    imei = reply.readString();
                    context.unbindService(connection);
                } catch (Throwable ignored) {
                } finally {
                    // Pooled parcels are recycled whether or not the transaction succeeded.
                    data.recycle();
                    reply.recycle();
                }
            } catch (Exception ignored) {
            }
        }

        return imei;
    }
}

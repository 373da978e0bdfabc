package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A source that fetches the id itself; failures give "". Binds a manufacturer's id service when asked. */
public abstract class BaseIdFetcher extends DeviceIdSource {
    private static final long BIND_TIMEOUT_SECONDS = 3;

    public abstract String fetchId();

    @Override
    public String getDeviceId() {
        try {
            String id = fetchId();
            return id == null ? "" : id;
        } catch (Throwable t) {
            return "";
        }
    }

    public interface BinderReader {
        String read(IBinder binder) throws Exception;
    }

    // Binds the service of the intent, reads the id from its binder and unbinds
    protected static String readFromService(Context context, Intent intent, BinderReader reader) {
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (intent == null) {
                return "";
            }
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(connection);
                return "";
            }
            try {
                IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                return binder == null ? "" : reader.read(binder);
            } finally {
                context.unbindService(connection);
            }
        } catch (Exception e) {
            return "";
        }
    }

    // The id service's name is not in this tree: the service that answers the action naming the fetcher
    // itself is bound; null when the device has none
    protected static Intent serviceIntent(Context context, Class<?> fetcher) {
        Intent intent = new Intent(fetcher.getName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
            return null;
        }
        ServiceInfo info = services.get(0).serviceInfo;
        return intent.setComponent(new ComponentName(info.packageName, info.name));
    }
}

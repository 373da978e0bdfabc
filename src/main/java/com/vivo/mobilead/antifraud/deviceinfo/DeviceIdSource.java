package com.vivo.mobilead.antifraud.deviceinfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** A manufacturer's source of the advertising id. */
public abstract class DeviceIdSource {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public abstract String getDeviceId();

    // Asks on a worker thread and waits at most the given milliseconds; "" when no answer came in time
    public String getDeviceId(long timeoutMillis) {
        Future<String> future = EXECUTOR.submit((java.util.concurrent.Callable<String>) this::getDeviceId);
        try {
            String id = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            future.cancel(true);
            return "";
        }
    }
}

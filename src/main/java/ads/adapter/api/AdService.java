/*
 * Declares the Android Service callbacks with matching signatures, so a Service can forward each
 * one to the object AdFactory.wrapService returns.
 */
package ads.adapter.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public interface AdService {
    int onStartCommand(Intent intent, int flags, int startId);

    boolean onUnbind(Intent intent);

    void onRebind(Intent intent);

    void onTaskRemoved(Intent rootIntent);

    IBinder onBind(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onCreate();

    void onDestroy();

    void onLowMemory();

    void onTrimMemory(int level);
}

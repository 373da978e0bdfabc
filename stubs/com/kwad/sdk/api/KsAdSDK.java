// Stand-in for the Kuaishou ad SDK (no registry serves it): the SDK is not in this app, so it has no
// version, and its load manager has no ad service behind it: every feed load answers "no ad" through the
// listener it is given, on the main thread.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

public class KsAdSDK {

    /** The code the stand-in's load manager answers with: there is no ad service here. */
    public static final int NO_AD = -1;

    public static String getSDKVersion() {
        return null;
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager() {
            @Override
            public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, "no ad: the Kuaishou SDK is not in this app");
                    }
                });
            }
        };
    }
}

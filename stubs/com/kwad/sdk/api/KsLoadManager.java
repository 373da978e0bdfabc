// Stand-in for the Kuaishou ad SDK's load manager (no registry serves it); KsAdSDK.getLoadManager() gives one.
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {

    void loadConfigFeedAd(KsScene scene, FeedAdListener listener);

    interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }
}

/*
 * Declares one factory through which callers get every adapter kind, a lifecycle listener and a
 * service wrapper. Most creation methods take an app id, unit id and extra string. Banner,
 * lifecycle and service creation take no AdListener.
 */
package ads.adapter.api;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import java.util.Map;

import ads.sdk.core.adapter.listener.AdListener;
import ads.sdk.core.common.request.AdRequest;
import app.ads.view.AdSize;

public interface AdFactory {
    NativeAdapter createNativeAdapter(Context context, String appId, String unitId, String extra, AdListener listener);

    InterstitialAdapter createInterstitialAdapter(Activity activity, String appId, String unitId, String extra, AdListener listener);

    BannerAdapter createBannerAdapter(Context context, String appId, String unitId, String extra);

    LifecycleListener createLifecycleListener(String name, Activity activity);

    AppWallAdapter createAppWallAdapter(AdRequest request, Activity activity, String appId, String unitId, String extra, AdListener listener);

    String resolveValue(String key);

    /**
     * Values are typed Object, so an implementation has to turn each one into text to build the
     * returned String.
     */
    String buildQuery(Map<String, Object> params);

    OfferwallAdapter createOfferwallAdapter(Context context, AdSize size, String appId, String unitId, String extra, AdListener listener);

    RewardedAdapter createRewardedAdapter(Context context, String appId, String unitId, String extra, AdListener listener);

    /**
     * Returns the AdService view of an Android Service, whose callbacks mirror those of the
     * Service.
     */
    AdService wrapService(Service service);
}

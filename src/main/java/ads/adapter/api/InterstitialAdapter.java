/*
 * Declares an interstitial adapter contract whose factory call needs an Activity. show and
 * attachActivity take one too, so the Activity can be supplied again later.
 */
package ads.adapter.api;

import android.app.Activity;

import ads.sdk.core.common.data.AdExtra;
import ads.sdk.core.adapter.item.AdItem;
import ads.sdk.core.common.callback.AdCallback;

public interface InterstitialAdapter extends Validatable {
    void setAutoCloseDelay(int delay);

    void setInfoCallback(AdExtra extra);

    void prefetch();

    void setPriority(int priority);

    void setShowCallback(AdItem item);

    void setCallback(AdCallback callback);

    void close();

    void destroy();

    void attachActivity(Activity activity);

    void dismiss();

    void show(Activity activity);

}

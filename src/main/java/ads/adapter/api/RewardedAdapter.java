/*
 * Declares a rewarded adapter contract with both isReady and the inherited isValid. Loading and
 * presenting are separate calls.
 */
package ads.adapter.api;

import android.app.Activity;

import ads.sdk.core.adapter.item.AdItem;
import ads.sdk.core.common.callback.AdCallback;

public interface RewardedAdapter extends Validatable {
    void presentIn(Activity activity);

    boolean isReady();

    void setShowCallback(AdItem item);

    void setCallback(AdCallback callback);

    void setMuted(boolean muted);

    void loadAd();

}

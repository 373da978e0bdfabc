/*
 * Declares a banner adapter contract. AdFactory creates it without a listener, so events are
 * attached later through setEventListener. Each container call takes its own ViewGroup.
 */
package ads.adapter.api;

import android.view.ViewGroup;

import ads.sdk.core.adapter.item.AdItem;
import ads.sdk.core.adapter.listener.AdListener;
import ads.sdk.core.common.callback.AdCallback;

public interface BannerAdapter extends Validatable {
    void addToContainer(ViewGroup container);

    void setPosition(int position);

    void load();

    void setEventListener(AdListener listener);

    void bindTo(ViewGroup container);

    void setLoadCallback(AdItem item);

    void setCallback(AdCallback callback);

    void setRefreshRate(int rate);

    void removeFrom(ViewGroup container);

    void showIn(ViewGroup container);

    void hide();

    void destroy();

    /**
     * This interface fixes no length or format for the payload bytes.
     */
    void setPayload(byte[] payload);
}

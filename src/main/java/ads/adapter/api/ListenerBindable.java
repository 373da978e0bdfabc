/*
 * AdDataListener setter shared by the native and offerwall adapters.
 */
package ads.adapter.api;

import ads.sdk.core.common.data.AdDataListener;

public interface ListenerBindable {
    void setDataListener(AdDataListener listener);
}

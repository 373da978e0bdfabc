/*
 * Declares an app-wall adapter contract created by AdFactory. Validity is checked through isValid,
 * and the host passes window focus changes in.
 */
package ads.adapter.api;

import ads.sdk.core.common.data.AdDataListener;
import ads.sdk.core.adapter.item.AdItem;
import ads.sdk.core.common.callback.AdCallback;

public interface AppWallAdapter extends Validatable {
    void setDataListener(AdDataListener listener);

    void setColumnCount(int count);

    void setShowCallback(AdItem item);

    void setCallback(AdCallback callback);

    void destroy();

    void refresh();

    void onWindowFocusChanged(boolean hasFocus);

}

/*
 * Declares a paged offerwall adapter contract using int page numbers for loading and showing. It
 * is ListenerBindable, not Validatable.
 */
package ads.adapter.api;

import ads.sdk.core.common.data.AdExtra;
import ads.sdk.core.adapter.item.AdItem;
import ads.sdk.core.common.callback.AdCallback;

public interface OfferwallAdapter extends ListenerBindable {
    void setCount(int count);

    void setResultCallback(AdExtra extra);

    void loadPage(int page);

    void showPage(int page, AdItem item);

    void setCallback(AdCallback callback);

    void setTimeout(int timeout);
}

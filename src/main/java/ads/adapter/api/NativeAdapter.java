/*
 * Declares a native adapter contract. It inherits the data listener setter but, unlike most
 * adapters, has no isValid.
 */
package ads.adapter.api;

import java.util.List;

import ads.sdk.core.adapter.item.AdItem;

public interface NativeAdapter extends ListenerBindable {
    void setLayout(int layout);

    void setSlotId(String slotId);

    void setMaxCount(int count);

    void loadItems(int count, AdItem item);

    void setKeywords(List<String> keywords);

    void setItemLimit(int limit);
}

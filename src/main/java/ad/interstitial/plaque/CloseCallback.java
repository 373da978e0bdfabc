/*
 * When an ad slot is closed, removes that item's view and ad data from the manager's maps and then
 * has the manager release its video; any exception is swallowed.
 */
package ad.interstitial.plaque;

import ad.base.agent.AdItem;

public class CloseCallback implements AdItem.AdSlotCallback {
    public final NativeAdLoadListener listener;

    public CloseCallback(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClose() {
        try {
            listener.manager.mNativeViews.remove(listener.adItem.getId());
            listener.manager.mNativeBeans.remove(listener.adItem.getId());
            listener.manager.closeMsg(listener.adItem);
        } catch (Throwable e) {
        }
    }
}

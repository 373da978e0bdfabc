/*
 * Binds one AdItem to a slot and passes lifecycle events to an optional listener. load or preload
 * attaches the item. release unbinds the item, removes this controller from AdManager and drops
 * the listener, so later notify calls do nothing.
 */
package ad.base.agent;

import com.nativebridge.AdNativeBridge;

public class AdViewController {
	public String slotId = "";
	public AdItem adView = null;
	
	public AdViewListener listener = null;
	public int status = -1;
	public boolean loaded = false;
	public AdViewController() {
		super();
	}


	/* Callbacks for the ad view's lifecycle events
	 * 
	 */
	public interface AdViewListener{
		public void onLoaded();
		public void onLoadResult(boolean success);
		public void onShow();
		public void onClick();
		public void onDismiss();
		public void onClose();
		public void onFail(AdParams2 adParams);
		public void onAdInfo(AdParams2 adParams);
	}

	public void notifyDismiss()
	{
		if(this.listener != null){
			listener.onDismiss();
		}
		
	}
	public int getStatus() {
		return status;
	}

	public void attachAdView(AdItem item)
	{
		// Only the first item is kept; later calls are ignored until release clears adView.
		if(adView == null){
			adView = item;
			// The item gets both the id resolved by AdNativeBridge and the raw slotId.
			item.setSlotId(getSlotId());
			adView.setRawSlotId(slotId);
			adView.setBindState(1);
		}
	}
	public void close() {
		if(this.listener != null){
			listener.onClose();
		}
		// The listener hears onClose before destroy clears it.
		destroy();
	}

	public void notifyFail(AdParams2 adParams) {
		if(listener != null){
			listener.onFail(adParams);
		}
	}
	

	public String getSlotId() {
		return  AdNativeBridge.resolveSlotId(slotId);
	}

	public void destroy() {
		release();
	}

	public AdItem getAdView() {
		return adView;
	}

	public void release() {
		AdManager.obtainManager().removeAdHandler(this);
		if (adView != null) {
			adView.setBindState(0);
			adView = null;
		}
		listener = null;
	}
	public void load(AdItem ad)
	{
		// load runs once per controller, even when its first call had no item.
		if(loaded){
			return;
		}
		loaded = true;
		if(ad != null && adView == null){
			attachAdView(ad);
			if(listener != null){
				listener.onLoaded();
			}
		}
		if(listener != null){
			boolean success = true;
			// Example: load(null) with nothing attached reports false; after preload attached an
			// item, load(null) reports true.
			if(adView == null){
				success = false;
			}
			listener.onLoadResult(success );
		}
	}
	public void notifyAdInfo(AdParams2 params)
	{
		if(listener != null){
			listener.onAdInfo(params);
		}
	}
	public void preload(AdItem ad) {

		if(adView == null && ad!=null){
			attachAdView(ad);
			if(listener != null){
				listener.onLoaded();
			}
		}
	}


	public void notifyShow() {
		if(listener != null)
		{
			listener.onShow();
		}
	}


	public void notifyClick() {
		if(listener != null)
		{
			listener.onClick();
		}
		
	}
}

/*
 * Loads offerwall ads through an OfferwallAdapter that createAdView obtains from the factory. Both
 * constructors check the size first and call initAdapter or initAdapterWithSlot only when it is
 * non-null. Ids from loadAd that arrive before the loader is ready are queued in pendingAdIds.
 * bindView pushes type, style, callback and extra to the adapter, then replays and clears that
 * queue. Failures reach the listener as AdError2 through onAdFailed.
 */
package app.ads.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.sdk.api.Ad;
import ads.sdk.core.common.callback.AdCallback;
import ads.sdk.core.common.data.AdExtra;
import ads.adapter.api.AdFactory;
import ads.adapter.api.OfferwallAdapter;
import ads.sdk.core.adapter.listener.AdListener;
import ads.sdk.core.adapter.item.AdItem;
import app.ads.sdk.core.util.AdError2;
import app.ad.log.LogUtils;

/**
 * 广告加载器
 * 构造方法会检查参数adSize，无效时不会初始化适配器
 * 适配器未就绪时，加载请求会先缓存，绑定适配器后再执行
 */
public class AdLoader extends Ad {

    /**
     * Read in bindView and passed to loadPage and setCount; volatile so that values written on
     * another thread are seen when binding.
     */
    public volatile int adType, adStyle;
    /**
     * Handed to the adapter's setCallback on every bindView.
     */
    public volatile AdCallback adData;

    /**
     * Chooses showPage over setTimeout for each load; the item passed to loadAd does not set this
     * field.
     */
    public AdItem adItem;
    public AdSize adSize;
    public AdLoaderListener listener;   // 广告事件监听器
    /**
     * Final and built in both constructors before the size check, so it exists even when no
     * adapter is initialised; createAdView passes it to the factory.
     */
    public final AdLoadListener listener2;
    public AdExtra adExtra;             // 附加事件处理器

    /**
     * Ids queued while not ready are replayed on the next bindView and then removed, so a second
     * bind does not replay them again.
     */
    public List<Integer> pendingAdIds =
            Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * 广告加载事件接口
     */
    public interface AdLoaderListener extends AdEventListener {
    }

    /**
     * 传给适配器的加载事件监听器
     */
    public static class AdLoadListener implements AdListener {

        public AdLoadListener(AdLoaderListener listener) {
        }
    }

    @Override
    public Object createAdView(Context context, AdFactory factory, String appId, String id, String slotId) {
        // The stored adSize and listener2 go to createOfferwallAdapter along with the app id and
        // both key strings.
        return factory.createOfferwallAdapter(context, adSize, appId, id, slotId, listener2);
    }

    public AdLoader(Context context, AdSize adSize, String appId, AdLoaderListener listener) {
        this.listener = listener;
        this.listener2 = new AdLoadListener(listener);

        // With a null size the constructor returns here: initAdapter is skipped and adSize stays
        // null, but listener is already set.
        if (checkAdSize(adSize)) {
            return;
        }
        initAdapter(context, appId);
    }

    public AdLoader(Context context, AdSize adSize, String appId, AdLoaderListener action, String slotId) {
        this.listener = action;
        this.listener2 = new AdLoadListener(action);

        if (checkAdSize(adSize)) {
            return;
        }
        // Same flow as the other constructor, but slotId is passed on to initAdapterWithSlot.
        initAdapterWithSlot(context, appId, slotId);
    }

    /**
     * 对广告尺寸进行检查
     * @param adSize 广告的尺寸对象
     * @return true 如果adSize为空
     */
    public final boolean checkAdSize(AdSize adSize) {
        // A null size logs, reports code 2001 through notifyError and falls through to return
        // true; otherwise the size is stored and false is returned.
        if(adSize == null) {
            LogUtils.logInfo("AdLoader", "初始化错误：参数adSize不能为空");
            notifyError(2001);
        }else {
            this.adSize = adSize;
            return false;
        }
        return true;
    }

    /**
     * Empty hook that loadAd calls with a non-null item; subclasses may override it.
     */
    public void onAdDataReady(AdItem adItem) {
    }

    public void setAdExtra(AdExtra adExtra) {
        this.adExtra = adExtra;
        // With no adapter yet the value is only stored; bindView calls this again so it reaches
        // the adapter after binding.
        if(adapter != null && adExtra != null) {
            ((OfferwallAdapter) adapter).setResultCallback(adExtra);
        }
    }

    @Override
    public void bindView(Object view) {
        bindView((OfferwallAdapter) view);
    }

    public void bindView(OfferwallAdapter view) {
        super.bindBase(view);
        view.loadPage(adType);
        view.setCount(adStyle);
        ((OfferwallAdapter) adapter).setCallback(adData);

        // Re-applies an extra that was set before binding, now that an adapter may exist.
        if(adExtra != null){
            setAdExtra(adExtra);
        }

        // 执行绑定前缓存的加载请求
        synchronized (pendingAdIds) {
            // Example: ids 3 and 7 queued with adItem null give setTimeout(3) and then
            // setTimeout(7); with a null adapter both are skipped.
            for (Integer pid : pendingAdIds) {
                if(adapter != null) {
                    if(adItem != null) {
                        ((OfferwallAdapter) adapter).showPage(pid, adItem);
                    }else {
                        ((OfferwallAdapter) adapter).setTimeout(pid);
                    }
                }
            }
            // Clearing inside the same lock that loadAd takes stops a new id from being added
            // between replay and clear, which would otherwise be lost.
            pendingAdIds.clear();
        }
    }

    public void loadAdById(int id) {
        loadAd(id, null);
    }

    public void loadAd(int id, AdItem adData) {
        // An unavailable loader drops the request, with no queueing and no callback.
        if (!isAvailable()) {
            return;
        }

        if(adData != null) {
            onAdDataReady(adData);
        }

        // Not ready yet: the id is queued under the list's lock for bindView to replay.
        if(!isReady()) {
            synchronized (pendingAdIds) {
                pendingAdIds.add(id);
            }
        }else {
            // Ready: the adItem field picks showPage or setTimeout, as in the replay; a missing
            // adapter only logs an error.
            if(adapter != null) {
                if(adItem != null) {
                    ((OfferwallAdapter) adapter).showPage(id, adItem);
                }else {
                    ((OfferwallAdapter) adapter).setTimeout(id);
                }
            }else {
                logError("loadAD");
            }
        }
    }

    @Override
    public void onAdFailed(int statusCode) {
        // The code is mapped with AdError2.fromCode and sent to onNoAD; with no listener the
        // failure is not reported.
        if(listener != null) {
            AdError2 error = AdError2.fromCode(statusCode);
            listener.onNoAD(error);
        }
    }
}

/*
 * Loads banners through the SDK by slot id and keeps the SDK ad object and the view it delivers in
 * two maps keyed by id. onAdReady caches the view and marks the slot ready. openBanner moves that
 * view into the host, or into the container named by the slot type. The SDK close event and
 * closeBanner both destroy the ad, clear both maps and release the slot, while a load failure
 * removes only the ad object.
 */
package ad.interstitial.plaque;

import ad.base.agent.AdItem;
import ad.base.agent.AdManager2;
import ad.base.agent.AdViewHost;
import app.ad.log.LogUtils;
import app.launch.SdkManager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * 横幅广告：加载后缓存广告view，打开时放进宿主或横幅容器
 */
public class BannerAdController {
    private static final String TAG = "BannerAdController";
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdItem item) {
        AdParams adParams = new AdParams.Builder(item.getPositionId()).build();
        // The SDK gets the top activity at load time, not the host's activity.
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(SdkManager.getInstance().getTopActivity(), adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                LogUtils.logDebug(TAG, "banner ready " + item.getId());
                // Stored so openBanner can place it later.
                bannerViews.put(item.getId(), view);
                item.reportReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                LogUtils.logDebug(TAG, "banner failed " + error.getCode() + " " + error.getMsg());
                bannerAds.remove(item.getId());
                item.reportLoadError(error.getCode() + "", error.getMsg());
            }

            @Override
            public void onAdShow() {
                item.reportShow();
                item.reportExposure();
            }

            @Override
            public void onAdClick() {
                item.reportClick();
            }

            @Override
            public void onAdClose() {
                closeBanner(item);
            }
        });
        bannerAds.put(item.getId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdItem item, AdViewHost host) {
        // The cached view stays in the map, so reopening reuses the same view until closeBanner.
        View view = bannerViews.get(item.getId());
        if (view == null) {
            item.reportFailure("openBanner", "no banner loaded");
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (host != null) {
            // The slot type is also the container name.
            host.addADView(view, item.getType());
        } else {
            AdManager2.obtain().addViewToContainer(view, item.getType());
        }
    }

    public void closeBanner(AdItem item) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(item.getId());
        // The view entry is cleared even when no ad object exists. reportFailure then marks the
        // slot FAILED without releasing it.
        bannerViews.remove(item.getId());
        if (bannerAd == null) {
            item.reportFailure("closeBanner", "no banner");
            return;
        }
        bannerAds.remove(item.getId());
        bannerAd.destroy();
        item.release();
    }

    public void clearTimeOutAd(AdItem item) {
        // Frees the SDK objects only; AdManager.checkTimeout releases and reloads the slot after
        // this.
        UnifiedVivoBannerAd bannerAd = bannerAds.get(item.getId());
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAds.remove(item.getId());
        bannerViews.remove(item.getId());
    }
}

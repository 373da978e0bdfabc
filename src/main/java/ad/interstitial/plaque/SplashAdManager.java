/*
 * Loads and shows splash ads through the vivo unified splash SDK, sending each ad event either to
 * an AdItem or, when there is no usable item, to static reports keyed by placement id. loadSplash
 * is the entry point: the first call may be delayed until three seconds after SDK init, and
 * fetchSplashAD then builds the request and starts loading. The listener's onAdReady stores the
 * view and calls openAd, while skip, time-over and failure all end in closeAd, which empties the
 * shared ad container. openSplash later shows a view that was stored for an item. mAdView and
 * mAdViewArray hold ready views between these calls.
 */
package ad.interstitial.plaque;

import ad.base.agent.AdItem;
import ad.base.agent.AdManager2;
import ad.base.agent.AdViewHost;
import app.launch.SdkManager;
import app.popup.PromoPopup;
import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import app.util.toast.AdViewCleaner;
import ad.ui.lookup.VivoAdInitializer;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashAdManager {
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Cleared on the first loadSplash call before the gap check, so only that first call can be
     * delayed.
     */
    private boolean isFirstTime = true;
    /**
     * View from the latest load that had no usable item; openAd shows it and closeAd sets it back
     * to null.
     */
    private View mAdView;
    /**
     * Ready views keyed by item id; filled in onAdReady, read by openSplash, removed in closeAd.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();
    private static final String TAG = null;

    private void fetchSplashAD(Activity activity, final String posId, final AdItem item, final AdViewHost host) {
        // A null item or an id of -1 counts as "no item" throughout this class; in that case a
        // promo view fills the container full-screen before the fetch starts.
        if (item == null || item.getId() == -1) {
            View view = PromoPopup.getInstance().createView(activity, PromoPopup.getInstance().isAutoPlay());
            AdManager2.obtain().getAdContainer(Base64DecryptUtils.decrypt(new byte[]{}, 109)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int timeOut = 3000;
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 104) + (item != null ? item.getId() : -1));
        AdParams.Builder builder = new AdParams.Builder(posId);
        builder.setFetchTimeout((int) timeOut);
        // The SDK gets orientation 2 for a screen that is not portrait, otherwise 1.
        if (!AdViewCleaner.isPortrait(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }
        AdParams adParams = builder.build();
        // A new splash object replaces the field on every fetch, so only the latest load is
        // referenced.
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 49));
                // Each callback branches the same way: a valid item receives the event itself,
                // otherwise a static event is reported with posId.
                if (item != null && item.getId() != -1) {
                    item.markShown();
                } else {
                    AdItem.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 181), AdItem.AdDataKey.show, posId);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 41));
                if (item != null && item.getId() != -1) {
                    item.markSkipped();
                } else {
                    // A skip with no item is reported as both skip and dismiss before the ad is
                    // closed.
                    AdItem.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 119), AdItem.AdDataKey.skip, posId);
                    AdItem.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 149), AdItem.AdDataKey.dismiss, posId);
                }
                closeAd(posId, item);
            }

            @Override
            public void onAdFailed(final VivoAdError vivoAdError) {
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 17) + vivoAdError.getCode() + Base64DecryptUtils.decrypt(new byte[]{}, 2) + vivoAdError.getMsg());
                if (item != null && item.getId() != -1) {
                    // The error code is passed as a string, built by concatenating with an empty
                    // string.
                    item.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 138), "", "" + vivoAdError.getCode(), vivoAdError.getMsg());
                } else {
                    AdItem.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 82), AdItem.AdDataKey.failed, posId);
                }
                closeAd(posId, item);
            }

            @Override
            public void onAdReady(View view) {
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 221));
                if (item != null && item.getId() != -1) {
                    // Storing the view under the item id lets openSplash show it again later; it
                    // is also shown at once through the host.
                    mAdViewArray.put(item.getId(), view);
                    item.markReady();
                    openAd(view, item, host);
                } else {
                    // With no item, the view is kept in mAdView, and openAd with a null host takes
                    // its mAdView branch.
                    mAdView = view;
                    AdItem.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 72), AdItem.AdDataKey.ready, posId);
                    openAd(mAdView, item, null);
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 254));
                if (item != null && item.getId() != -1) {
                    item.handleClick();
                } else {
                    AdItem.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 53), AdItem.AdDataKey.click, posId);
                }
            }

            @Override
            public void onAdTimeOver() {
                // Running out of display time is handled like a skip: the same events are reported
                // and the ad is closed.
                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 106));
                if (item != null && item.getId() != -1) {
                    item.markSkipped();
                } else {
                    AdItem.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 75), AdItem.AdDataKey.skip, posId);
                    AdItem.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 128), AdItem.AdDataKey.dismiss, posId);
                }
                closeAd(posId, item);
            }
        }, adParams);
        vivoSplashAd.loadAd();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Clears the container first so that only one ad view is attached. When both item and host are
     * present, the host adds the view. Otherwise the field mAdView, not the view argument, is
     * added full-screen, and any exception from addView is caught and printed.
     */
    private void openAd(View view, AdItem item, AdViewHost host) {
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 176) + (item != null ? item.getId() : -1));
        AdManager2.obtain().getAdContainer(HexDecryptUtils.decrypt(new byte[]{}, 127)).removeAllViews();
        if (item != null && host != null) {
            host.addADView(view, HexDecryptUtils.decrypt(new byte[]{}, 138));
        } else if (mAdView != null) {
            try {
                AdManager2.obtain().getAdContainer(Base64DecryptUtils.decrypt(new byte[]{}, 55)).addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 22));
        }

    }

    public void loadSplash(final String posId, final AdItem item, final AdViewHost host) {
        if (this.isFirstTime) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 73));
            this.isFirstTime = false;
            // Example: init was 1200 ms ago, so gap is 1200 and the fetch is posted 1800 ms later;
            // a gap of 0, a negative gap or one of 3000 or more fetches at once.
            long gap = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            // The first splash waits until 3 s have passed since the SDK was initialized
            if (gap < 3000L && gap > 0L) {
                MainThread.postDelayed2(new Runnable() {
                    public void run() {
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 51));
                        // The top activity is looked up when the runnable runs, not when it is
                        // scheduled.
                        SplashAdManager.this.fetchSplashAD(SdkManager.getInstance().getTopActivity(), posId, item, host);
                    }
                }, 3000L - gap);
                return;
            }
        }
        this.fetchSplashAD(SdkManager.getInstance().getTopActivity(), posId, item, host);
    }

    /**
     * With a valid item, its stored view is dropped and the item is released; otherwise a close
     * event is reported. Both paths then empty the container, and mAdView ends null.
     */
    private void closeAd(String posId, AdItem item) {
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 131));
        if (item != null && item.getId() != -1) {
            mAdView = mAdViewArray.get(item.getId());
            mAdViewArray.remove(item.getId());
            item.release();
        } else {
            AdItem.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 132), AdItem.AdDataKey.close, posId);
        }

        AdManager2.obtain().getAdContainer(Base64DecryptUtils.decrypt(new byte[]{}, 33)).removeAllViews();
        mAdView = null;
    }

    public void openSplash(AdItem item, AdViewHost host) {
        // Calls getId directly, so item must not be null; a view that never became ready or was
        // already closed leads to a missing report.
        View view = mAdViewArray.get(item.getId());
        if (view != null) {
            openAd(view, item, host);
        } else {
            item.reportMissing(Base64DecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 231), "", "");
        }

    }

    /**
     * Does nothing; stored views are removed only by closeAd.
     */
    public void clearTimeOutAd(AdItem item) {
    }
}

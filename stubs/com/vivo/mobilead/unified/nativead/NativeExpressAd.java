// Stand-in for the ad SDK's express ad base (com.vivo.mobilead.unified.nativead.NativeExpressAd), which each ad
// network's express ad extends: it keeps the context, the request's parameters and report ids, the app's
// listener and the ad model of a bidding result, and hands a load result to the listener: on success the
// subclass builds its view (bindFeedView) and the listener gets it (onAdReady), else onAdFailed.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.DensityUtil;

public abstract class NativeExpressAd implements IBidding {

    /** The ids the loads are reported with; the stand-in knows only the position id. */
    public static class ReportInfo {
        public String positionId;
        public String requestId;
        public String token;
    }

    protected final Context context;
    protected final AdParams adParams;
    protected final ReportInfo reportInfo = new ReportInfo();
    protected final long loadStartTime = System.currentTimeMillis();
    protected UnifiedVivoNativeExpressAdListener expressAdListener;
    protected VivoNativeExpressView expressView;
    protected AdModel adModel;
    protected boolean bidSuccess;

    public NativeExpressAd(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        if (adParams != null) {
            reportInfo.positionId = adParams.getPositionId();
        }
    }

    public void setExpressAdListener(UnifiedVivoNativeExpressAdListener listener) {
        this.expressAdListener = listener;
    }

    public abstract void loadAd();

    public abstract void loadAd(AdModel adModel, long loadTime);

    public abstract void bindFeedView();

    /** The bid price; the stand-in holds no bidding, so there is none (0). */
    public int getPrice() {
        return 0;
    }

    /** The express width the app asked for (dp) in pixels, or the value as it is when not set (<= 0). */
    protected int calculateWidth(Context context, int widthDp) {
        return widthDp > 0 ? DensityUtil.dp2px(context, widthDp) : widthDp;
    }

    protected void notifyLoadResult(AdErrorBuilder result) {
        if (expressAdListener == null) {
            return;
        }
        if (result.isSuccess()) {
            bindFeedView();
            expressAdListener.onAdReady(expressView);
        } else {
            expressAdListener.onAdFailed(new VivoAdError(result.getCode(), result.getMessage()));
        }
    }
}

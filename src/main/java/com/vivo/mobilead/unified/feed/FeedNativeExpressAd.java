/*
 * Adapts a KsAdSDK feed ad to the NativeExpressAd contract. loadAd either loads directly or, when
 * given an AdModel with bid info, marks the bid as won and passes its bid response into
 * loadFeedAd. loadFeedAd checks SDK readiness and the position id, builds a KsScene from the
 * numeric position id and asks the KsLoadManager for a feed ad; its callback keeps the first
 * returned ad and reports the outcome through notifyLoadResult and ReportUtils. bindFeedView needs
 * a successful load first, since it reads the kept ad, applies the video policy, attaches the
 * interaction listener and wraps the ad's view in expressView.
 */
package com.vivo.mobilead.unified.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.constants.SourceConstants;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.strings.StringTable;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.nativead.NativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.SdkStatusUtils;

import java.util.List;

public class FeedNativeExpressAd extends NativeExpressAd {

    /**
     * Set only in onFeedAdLoad, from the first list element; it stays null until a load succeeds,
     * so bindFeedView does nothing before then.
     */
    private KsFeedAd feedAd;



    public FeedNativeExpressAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /**
     * Installed by bindFeedView; its callbacks read expressAdListener and expressView, and
     * expressView exists only once bindFeedView has built it.
     */
    private KsFeedAd.AdInteractionListener interactionListener = new KsFeedAd.AdInteractionListener() {

        @Override
        public void onAdClicked() {

            // The host listener is cast to the unified express listener type; the click is
            // reported below even when no listener or view is present.
            if (expressAdListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) expressAdListener).onAdClick(expressView);
            }

            ReportUtils.reportClick(Base64DecryptUtils.decrypt(new byte[]{}, 202), String.valueOf(SourceConstants.AdCodeConstants.KS), reportInfo.token, reportInfo.requestId, reportInfo.positionId, 0, false, bidSuccess);
            ReportUtils.reportAdEvent(adModel, AdConstants.ReportEvent.CLICK, null);
        }

        @Override
        public void onAdShow() {

            if (expressAdListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) expressAdListener).onAdShow(expressView);
            }

            // Measured from loadStartTime to the show callback; for example, a load started at
            // 1000 ms and shown at 3500 ms reports 2500.
            long showCost = System.currentTimeMillis() - loadStartTime;
            ReportUtils.reportShow(HexDecryptUtils.decrypt(new byte[]{}, 1), String.valueOf(SourceConstants.AdCodeConstants.KS), reportInfo.token, reportInfo.requestId, reportInfo.positionId, showCost, 0, bidSuccess);
            ReportUtils.reportAdEvent(adModel, AdConstants.ReportEvent.SHOW, null);
        }

        @Override
        public void onDislikeClicked() {

            // Unlike click and show, dislike only notifies the host and sends no report; without a
            // listener it is ignored.
            if (expressAdListener == null) {
                return;
            }
            ((UnifiedVivoNativeExpressAdListener) expressAdListener).onAdClose(expressView);
        }

        // The download tip dialog callbacks are left empty, so these events are neither forwarded
        // nor reported.
        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }
    };

    /**
     * * 当展示广告为feed流广告时 在展示view之前对布局进行具体设置
     */
    @Override
    public void bindFeedView() {

        if (feedAd != null) {
            View view = feedAd.getFeedView(context);
            if (view != null) {

                // Policy 0 autoplays only when the network type code equals 100, policy 1 always
                // autoplays, and any other value leaves autoplay off.
                int policy = adParams.getVideoPolicy();
                boolean shouldAutoPlay = false;
                // 策略0时按网络状态决定是否自动播放，策略1时总是自动播放
                if (policy == 0) {
                    int current = AdCheckUtil.getNetworkType(context);
                    shouldAutoPlay = (current == 100);
                } else if (policy == 1) {
                    shouldAutoPlay = true;
                }
                // Sound is always off; only the autoplay decision above changes the config.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(shouldAutoPlay )
                        .build();
                feedAd.setVideoPlayConfig(config);
                feedAd.setAdInteractionListener(interactionListener);

                // expressView is replaced only when the ad yields a non-null view, so a null view
                // leaves the previous expressView in place.
                expressView = new VivoNativeExpressView(context, view, this);
            }
        }

    }

    @Override
    public void loadAd() {
        // Plain path: no bid response is passed, so the scene carries none and bidSuccess keeps
        // its current value.
        loadFeedAd(null);
    }

    /**
     *  快手SDK广告加载
     * @param bidResponse 竞价返回数据，可为空
     */
    public void loadFeedAd(String bidResponse) {

        // Both guards fail with code 402130 before any request is made, so no load request report
        // is sent for them.
        if (!SdkStatusUtils.isReady()) {
            AdErrorBuilder a = new AdErrorBuilder().setSource(SourceConstants.AdCodeConstants.KS).setCode(402130).setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 1)).setSuccess(false);
            notifyLoadResult(a);
            return;
        }

        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            AdErrorBuilder a = new AdErrorBuilder().setSource(SourceConstants.AdCodeConstants.KS).setCode(402130).setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 1)).setSuccess(false);
            notifyLoadResult(a);
            return;
        }

        try {
            // Long.parseLong throws for a non-numeric position id, and the catch below turns that
            // into a 402130 failure.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(adParams.getPositionId()));
            // Only a non-empty bid response is set on the scene, so null and an empty string both
            // give a plain request.
            if (!TextUtils.isEmpty(bidResponse)) {
                builder.setBidResponseV2(bidResponse);
            }
            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            loadManager.loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int errialCode, final String errialMsg) {
                    // The SDK error code goes through StringTable.parseHexIntC for the load
                    // result, while the raw code and message go into the load report.
                    AdErrorBuilder a = new AdErrorBuilder().setSource(SourceConstants.AdCodeConstants.KS).setCode(StringTable.parseHexIntC(errialCode)).setMessage(errialMsg).setSuccess(false);
                    notifyLoadResult(a);
                    ReportUtils.reportLoadResult(reportInfo.positionId, reportInfo.requestId, Base64DecryptUtils.decrypt(new byte[]{}, 15), reportInfo.token, 0, 1, 2, errialCode, errialMsg, SourceConstants.AdCodeConstants.KS, bidSuccess);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {

                    // A list counts as loaded only if its first element exists and yields a feed
                    // view; later elements are never examined.
                    if (list==null || list.size()<=0 || list.get(0) == null ||
                            list.get(0).getFeedView(context)==null){
                        AdErrorBuilder a = new AdErrorBuilder().setSource(SourceConstants.AdCodeConstants.KS).setCode(402130).setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 170)).setSuccess(false);
                        notifyLoadResult(a);
                        ReportUtils.reportLoadResult(reportInfo.positionId, reportInfo.requestId, HexDecryptUtils.decrypt(new byte[]{}, 100), reportInfo.token,0,1,2,402130,Base64DecryptUtils.decrypt(new byte[]{}, 254),SourceConstants.AdCodeConstants.KS,bidSuccess);
                        return;
                    }

                    // Only the first ad is kept; bindFeedView calls getFeedView on it again when
                    // binding.
                    FeedNativeExpressAd.this.feedAd = list.get(0);
                    AdErrorBuilder a = new AdErrorBuilder().setSource(SourceConstants.AdCodeConstants.KS).setSuccess(true);
                    notifyLoadResult(a);
                    ReportUtils.reportLoadResult(reportInfo.positionId,reportInfo.requestId,HexDecryptUtils.decrypt(new byte[]{}, 245), reportInfo.token,0,1,1,-10000,"",SourceConstants.AdCodeConstants.KS,bidSuccess);

                }
            });

            // The load request report is sent once loadConfigFeedAd returns, independent of which
            // callback fires.
            ReportUtils.reportLoadRequest(reportInfo.positionId, reportInfo.requestId, HexDecryptUtils.decrypt(new byte[]{}, 170), 1, 0,1,SourceConstants.AdCodeConstants.KS.intValue(),1,bidSuccess);

        } catch (Exception e) {
            // Any exception while building the scene or issuing the request is reported as a
            // 402130 failure with no load report.
            AdErrorBuilder a = new AdErrorBuilder().setSource(SourceConstants.AdCodeConstants.KS).setCode(402130).setMessage(HexDecryptUtils.decrypt(new byte[]{}, 181)).setSuccess(false);
            notifyLoadResult(a);
        }

    }

    @Override
    public void loadAd(AdModel adModel, long startTs) {
        // The bidding path needs an AdModel with bid info; otherwise it fails with 402130 without
        // loading anything.
        if (adModel != null && adModel.getBidInfo() != null) {
            try {
                // bidSuccess is set before loading so the reports in loadFeedAd and the listener,
                // and getPrice, treat the bid as won.
                bidSuccess=true;

                this.adModel = adModel;
                loadFeedAd(adModel.getBidInfo().getBidResponse());
            } catch (Exception e) {
                notifyLoadResult(new AdErrorBuilder().setMessage(HexDecryptUtils.decrypt(new byte[]{}, 107)).setCode(402130).setSuccess(false).setSource(SourceConstants.AdCodeConstants.KS));
            }

        } else {
            notifyLoadResult(new AdErrorBuilder().setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 205)).setCode(402130).setSuccess(false).setSource(SourceConstants.AdCodeConstants.KS));
        }
    }

    @Override
    public int getPrice() {
        // Without a won bid, getPrice returns -3003 instead of the inherited price.
        if (!bidSuccess){
            return -3003;
        }
        return super.getPrice();
    }
}

/*
 * Adapts an external ad loader to the NativeExpressAd contract. loadAd builds an AdLoader for the
 * configured position, and the inner listener turns the loader's callbacks into load results,
 * show, click and close callbacks, and reports. A load is either plain or driven by a bid result:
 * loadAd(AdModel, long) sets bidSuccess and adModel, then passes the bid response on as the ecpm
 * string. The first loaded view is kept in nativeAd and rendered. Success is signalled only once
 * rendering succeeds. bindFeedView must run after a successful load so that expressView exists,
 * because the exposure, click and close callbacks reach the user listener only when it is set.
 */
package com.vivo.mobilead.unified.feed;

import app.ads.sdk.core.util.AdError2;
import ads.sdk.core.common.data.AdExtra;
import app.ads.view.AdLoader;
import app.ads.view.AdSize;
import app.ads.view.AdViewBase;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.strings.StringTable;
import com.vivo.mobilead.unified.base.view.nativeexpress.ExpressVideoView;
import com.vivo.mobilead.unified.nativead.NativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.ReportUtils;

import java.util.List;

public class NativeExpressAdImpl extends NativeExpressAd {

    /**
     * Receives every loader callback. Each one reads the shared reportInfo and bidSuccess fields,
     * so both must already hold this request's values when the loader calls back.
     */
    private AdLoader.AdLoaderListener adListener = new AdLoader.AdLoaderListener() {
        public void onADLoaded(List<AdViewBase> adList) {
            // Only the first ad of the list is used. A null list, an empty list or a null first
            // entry counts as a failure with code 402116.
            if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                nativeAd = adList.get(0);
                // No success is reported here. The caller learns of success only when
                // onRenderSuccess fires.
                nativeAd.renderAdView();

            } else {
                notifyLoadResult(new AdErrorBuilder()
                        .setMessage(
                                Base64DecryptUtils.decrypt(new byte[]{}, 233))
                        .setCode(402116)
                        .setSuccess(false)
                        .setSource(BaseParser.AdCodeConstants.adCode));
                // Failure reports in this listener pass 2 in the argument position where
                // onRenderSuccess passes 1.
                ReportUtils.reportLoadResult(reportInfo.positionId,
                        reportInfo.requestId,
                        Base64DecryptUtils.decrypt(new byte[]{},
                                154),
                        reportInfo.token,
                        0,
                        1,
                        2,
                        402116,
                        HexDecryptUtils.decrypt(new byte[]{},
                                71),
                        BaseParser.AdCodeConstants.adCode,
                        bidSuccess
                );
            }
        }

        @Override
        public void onNoAD(AdError2 adError) {
            // When adError is null, the result and the report carry code -1 and an empty message.
            int code = -1;
            String message = "";
            if (adError != null) {
                code = adError.getErrorCode();
                message = adError.getErrorMsg();
            }

            // the SDK's error code is mapped to the internal one
            notifyLoadResult(new AdErrorBuilder()
                    .setMessage(message)
                    .setCode(StringTable.parseHexIntB(code))
                    .setSuccess(false)
                    .setSource(BaseParser.AdCodeConstants.adCode));

            // Unlike the listener result above, the report receives the loader's raw code, not the
            // mapped one.
            ReportUtils.reportLoadResult(reportInfo.positionId,
                    reportInfo.requestId,
                    Base64DecryptUtils.decrypt(new byte[]{},
                            174),
                    reportInfo.token,
                    0,
                    1,
                    2,
                    code,
                    message,
                    BaseParser.AdCodeConstants.adCode,
                    bidSuccess
            );
        }

        public void onADLeftApplication(AdViewBase ad) {

        }

        // The user callback fires only when both a listener and expressView exist, so an exposure
        // before bindFeedView is reported but not forwarded.
        public void onADExposure(AdViewBase ad) {
            if (expressAdListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) expressAdListener)
                        .onAdShow(expressView);
            }
            // Milliseconds between loadStartTime and this exposure. For example, a start time of
            // 1000 and an exposure at 3500 gives 2500.
            long delTime = System.currentTimeMillis() - loadStartTime;
            ReportUtils.reportShow(
                    Base64DecryptUtils.decrypt(new byte[]{},
                            223),
                    String.valueOf(BaseParser.AdCodeConstants.adCode),
                    reportInfo.token,
                    reportInfo.requestId,
                    reportInfo.positionId,
                    delTime,
                    0,
                    bidSuccess
            );
            // Sends the exposure event for the ad model held by this object. The bidding path
            // assigns it in loadAd(AdModel, long).
            ReportUtils.reportAdEvent(adModel, AdConstants.AdEventTypes.EXPOSURE, null);
        }

        public void onRenderSuccess(AdViewBase ad) {
            notifyLoadResult(new AdErrorBuilder()
                    .setSource(BaseParser.AdCodeConstants.adCode)
                    .setSuccess(true));
            // Success reports pass -10000 and an empty message where failure reports pass an error
            // code and message.
            ReportUtils.reportLoadResult(
                    reportInfo.positionId,
                    reportInfo.requestId,
                    Base64DecryptUtils.decrypt(new byte[]{},
                            97),
                    reportInfo.token,
                    0,
                    1,
                    1,
                    -10000,
                    "",
                    BaseParser.AdCodeConstants.adCode,
                    bidSuccess
            );
        }

        // The caller receives the failure result before the failed view is destroyed.
        public void onRenderFail(AdViewBase ad) {
            notifyLoadResult(new AdErrorBuilder()
                    .setMessage(HexDecryptUtils.decrypt(new byte[]{},
                            23))
                    .setCode(402116)
                    .setSuccess(false)
                    .setSource(BaseParser.AdCodeConstants.adCode));
            if (ad != null) {
                ad.destroy();
            }
            ReportUtils.reportLoadResult(
                    reportInfo.positionId,
                    reportInfo.requestId,
                    HexDecryptUtils.decrypt(new byte[]{},
                            122),
                    reportInfo.token,
                    0,
                    1,
                    2,
                    402116,
                    Base64DecryptUtils.decrypt(new byte[]{},
                            123),
                    BaseParser.AdCodeConstants.adCode,
                    bidSuccess
            );
        }

        // As with exposure, the click reaches the user listener only after bindFeedView has
        // created expressView.
        public void onADClicked(AdViewBase ad) {
            if (expressAdListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) expressAdListener).onAdClick(expressView);
            }
            ReportUtils.reportClick(
                    HexDecryptUtils.decrypt(new byte[]{},
                            224),
                    String.valueOf(BaseParser.AdCodeConstants.adCode),
                    reportInfo.token,
                    reportInfo.requestId,
                    reportInfo.positionId,
                    0,
                    false,
                    bidSuccess
            );
            ReportUtils.reportAdEvent(adModel, AdConstants.AdEventTypes.CLICK, null);
        }

        // Close events are only forwarded. Nothing is reported and no view is destroyed here.
        public void onADClosed(AdViewBase ad) {
            if (expressAdListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) expressAdListener).onAdClose(expressView);
            }
        }
    };
    /**
     * Set from the first ad of a successful onADLoaded. It stays null until then, which makes
     * bindFeedView do nothing.
     */
    private AdViewBase nativeAd;

    public NativeExpressAdImpl(Context context, AdParams params) {
        super(context, params);
    }

    /**
     * Returns the sentinel -3002 for plain loads. Only a load started through loadAd(AdModel,
     * long), which sets bidSuccess, defers to the superclass price.
     */
    @Override
    public int getPrice() {
        // no price unless the ad was loaded from a bidding result
        if (!bidSuccess) {
            return -3002;
        }
        return super.getPrice();
    }

    @Override
    public void bindFeedView() {
        // Wraps the loaded view together with the report identifiers. Before a load, expressView
        // keeps its previous value.
        if (nativeAd != null) {
            expressView = new ExpressVideoView(context, nativeAd,
                    reportInfo.positionId,
                    reportInfo.token,
                    reportInfo.requestId, this);
        }
    }

    @Override
    public void loadAd() {
        // A plain load passes no ecpm, so the loader is built without a bid string.
        loadAd((String) null);
    }

    public void loadAd(String ecpm) {
        // Without a context, params or a non-empty position id, the call fails with 402116 and
        // returns before any loader or request report is created.
        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            notifyLoadResult(new AdErrorBuilder()
                    .setSource(BaseParser.AdCodeConstants.adCode)
                    .setCode(402116)
                    .setMessage(HexDecryptUtils.decrypt(new byte[]{},
                            239))
                    .setSuccess(false));
            return;
        }
        // A width of zero or less keeps the default AdSize(-1, -2). For example, a computed width
        // of 360 gives AdSize(360, -2), so only the width changes.
        int width = calculateWidth(context, adParams.getNativeExpressWidth());
        AdSize adSize = new AdSize(-1, -2);

        if (width > 0) {
            adSize = new AdSize(width, -2);
        }

        AdLoader adLoader;
        // A non-empty ecpm, which is the bid response on the bidding path, selects the loader
        // constructor that takes it. A null or empty value selects the plain one.
        if (!TextUtils.isEmpty(ecpm)) {
            adLoader = new AdLoader(context, adSize,
                    adParams.getPositionId(), adListener, ecpm);
        } else {
            adLoader = new AdLoader(context, adSize,
                    adParams.getPositionId(), adListener);
        }

        // Video ads are set to autoplay muted, with the video policy taken from the caller's
        // params.
        AdExtra.Builder builder = new AdExtra.Builder();
        builder.setAutoPlay(true);
        builder.setVideoPolicy(adParams.getVideoPolicy());
        builder.setMuted(true);
        adLoader.setAdExtra(builder.build());
        // Starts the asynchronous load. Results arrive later through adListener.
        adLoader.loadAdById(1);

        // The request report is sent after the load has started, so it is sent even if the loader
        // calls back synchronously.
        ReportUtils.reportLoadRequest(reportInfo.positionId, reportInfo.requestId,
                Base64DecryptUtils.decrypt(new byte[]{},
                        29),
                1, 0, 1,
                BaseParser.AdCodeConstants.adCode, 1,
                bidSuccess);
    }

    @Override
    public void loadAd(AdModel adModel, long loadTime) {

        // A missing model or bid info fails with 402116 before bidSuccess is set, so getPrice
        // still returns -3002.
        if (adModel == null || adModel.getBidInfo() == null) {
            notifyLoadResult(new AdErrorBuilder()
                    .setMessage(HexDecryptUtils.decrypt(new byte[]{},
                            47))
                    .setCode(402116)
                    .setSuccess(false)
                    .setSource(BaseParser.AdCodeConstants.adCode));
            return;
        }
        try {
            // bidSuccess and adModel are set before loading so that every later report and
            // getPrice see the bidding state.
            bidSuccess = true;
            this.adModel = adModel;
            loadAd(adModel.getBidInfo().getBidResponse());
        } catch (Exception e) {
            // Any exception from reading the bid response or starting the load becomes a 402116
            // failure. bidSuccess stays true.
            notifyLoadResult(
                    new AdErrorBuilder()
                            .setMessage(Base64DecryptUtils.decrypt(new byte[]{},
                                    9))
                            .setCode(402116)
                            .setSuccess(false)
                            .setSource(BaseParser.AdCodeConstants.adCode));
        }
    }
}

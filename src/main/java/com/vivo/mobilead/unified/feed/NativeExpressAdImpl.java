package com.vivo.mobilead.unified.feed;

import app.ads.sdk.common.util.AdListener;
import app.ads.sdk.core.options.AdExtra;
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

    private AdLoader.AdLoaderListener adListener = new AdLoader.AdLoaderListener() {
        public void onADLoaded(List<AdViewBase> adList) {
            if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                nativeAd = adList.get(0);
                nativeAd.createAdView();

            } else {
                notifyResult(new AdErrorBuilder()
                        .setMessage(
                                Base64DecryptUtils.decrypt(new byte[]{}, 233))
                        .setCode(402116)
                        .setSuccess(false)
                        .setAdCode(BaseParser.AdCodeConstants.adCode));
                ReportUtils.reportEvent(reportInfo.adId,
                        reportInfo.slotId,
                        Base64DecryptUtils.decrypt(new byte[]{},
                                154),
                        reportInfo.reqId,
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
        public void onNoAD(AdListener adError) {
            int code = -1;
            String message = "";
            if (adError != null) {
                code = adError.getErrorCode();
                message = adError.getErrorMessage();
            }

            // the SDK's error code is mapped to the internal one
            notifyResult(new AdErrorBuilder()
                    .setMessage(message)
                    .setCode(StringTable.mapErrorCode(code))
                    .setSuccess(false)
                    .setAdCode(BaseParser.AdCodeConstants.adCode));

            ReportUtils.reportEvent(reportInfo.adId,
                    reportInfo.slotId,
                    Base64DecryptUtils.decrypt(new byte[]{},
                            174),
                    reportInfo.reqId,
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

        public void onADExposure(AdViewBase ad) {
            if (expressListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) expressListener)
                        .onAdShow(expressView);
            }
            long delTime = System.currentTimeMillis() - loadStartTime;
            ReportUtils.reportEvent(
                    Base64DecryptUtils.decrypt(new byte[]{},
                            223),
                    String.valueOf(BaseParser.AdCodeConstants.adCode),
                    reportInfo.reqId,
                    reportInfo.slotId,
                    reportInfo.adId,
                    delTime,
                    0,
                    bidSuccess
            );
            ReportUtils.reportEvent(adModel, AdConstants.AdEventTypes.EXPOSURE, null);
        }

        public void onRenderSuccess(AdViewBase ad) {
            notifyResult(new AdErrorBuilder()
                    .setAdCode(BaseParser.AdCodeConstants.adCode)
                    .setSuccess(true));
            ReportUtils.reportEvent(
                    reportInfo.adId,
                    reportInfo.slotId,
                    Base64DecryptUtils.decrypt(new byte[]{},
                            97),
                    reportInfo.reqId,
                    0,
                    1,
                    1,
                    -10000,
                    "",
                    BaseParser.AdCodeConstants.adCode,
                    bidSuccess
            );
        }

        public void onRenderFail(AdViewBase ad) {
            notifyResult(new AdErrorBuilder()
                    .setMessage(HexDecryptUtils.decrypt(new byte[]{},
                            23))
                    .setCode(402116)
                    .setSuccess(false)
                    .setAdCode(BaseParser.AdCodeConstants.adCode));
            if (ad != null) {
                ad.destroy();
            }
            ReportUtils.reportEvent(
                    reportInfo.adId,
                    reportInfo.slotId,
                    HexDecryptUtils.decrypt(new byte[]{},
                            122),
                    reportInfo.reqId,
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

        public void onADClicked(AdViewBase ad) {
            if (expressListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) expressListener).onAdClick(expressView);
            }
            ReportUtils.reportEvent(
                    HexDecryptUtils.decrypt(new byte[]{},
                            224),
                    String.valueOf(BaseParser.AdCodeConstants.adCode),
                    reportInfo.reqId,
                    reportInfo.slotId,
                    reportInfo.adId,
                    0,
                    false,
                    bidSuccess
            );
            ReportUtils.reportEvent(adModel, AdConstants.AdEventTypes.CLICK, null);
        }

        public void onADClosed(AdViewBase ad) {
            if (expressListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) expressListener).onAdClose(expressView);
            }
        }
    };
    private AdViewBase nativeAd;

    public NativeExpressAdImpl(Context context, AdParams params) {
        super(context, params);
    }

    @Override
    public int getPrice() {
        // no price unless the ad was loaded from a bidding result
        if (!bidSuccess) {
            return -3002;
        }
        return super.getPrice();
    }

    @Override
    public void createView() {
        if (nativeAd != null) {
            expressView = new ExpressVideoView(context, nativeAd,
                    reportInfo.reqId,
                    reportInfo.slotId,
                    reportInfo.adId, this);
        }
    }

    @Override
    public void loadAd() {
        loadAd((String) null);
    }

    public void loadAd(String ecpm) {
        if (context == null || params == null || TextUtils.isEmpty(params.getPositionId())) {
            notifyResult(new AdErrorBuilder()
                    .setAdCode(BaseParser.AdCodeConstants.adCode)
                    .setCode(402116)
                    .setMessage(HexDecryptUtils.decrypt(new byte[]{},
                            239))
                    .setSuccess(false));
            return;
        }
        int width = calculateWidth(context, params.getNativeExpressWidth());
        AdSize adSize = new AdSize(-1, -2);

        if (width > 0) {
            adSize = new AdSize(width, -2);
        }

        AdLoader adLoader;
        if (!TextUtils.isEmpty(ecpm)) {
            adLoader = new AdLoader(context, adSize,
                    params.getPositionId(), adListener, ecpm);
        } else {
            adLoader = new AdLoader(context, adSize,
                    params.getPositionId(), adListener);
        }

        AdExtra.Builder builder = new AdExtra.Builder();
        builder.setAutoPlay(true);
        builder.setVideoPolicy(params.getVideoPolicy());
        builder.setMuted(true);
        adLoader.setAdExtra(builder.build());
        adLoader.loadAdById(1);

        ReportUtils.reportEvent(reportInfo.adId, reportInfo.slotId,
                Base64DecryptUtils.decrypt(new byte[]{},
                        29),
                1, 0, 1,
                BaseParser.AdCodeConstants.adCode, 1,
                bidSuccess);
    }

    @Override
    public void loadAd(AdModel adModel, long loadTime) {

        if (adModel == null || adModel.getTokenConfig() == null) {
            notifyResult(new AdErrorBuilder()
                    .setMessage(HexDecryptUtils.decrypt(new byte[]{},
                            47))
                    .setCode(402116)
                    .setSuccess(false)
                    .setAdCode(BaseParser.AdCodeConstants.adCode));
            return;
        }
        try {
            bidSuccess = true;
            this.adModel = adModel;
            loadAd(adModel.getTokenConfig().getToken());
        } catch (Exception e) {
            notifyResult(
                    new AdErrorBuilder()
                            .setMessage(Base64DecryptUtils.decrypt(new byte[]{},
                                    9))
                            .setCode(402116)
                            .setSuccess(false)
                            .setAdCode(BaseParser.AdCodeConstants.adCode));
        }
    }
}

/*
 * Receives load results for one AdItem from the ad SDK and turns the first response into a
 * NativeAdData holding the icon, title, description, action-button text, images or a video view.
 * The data is attached to the AdItem and stored in the manager's mNativeBeans map under the item
 * id. It also installs a CloseCallback and a ViewRegisterCallback, so later close and view-binding
 * requests go back to the shared NativeAdManager through this listener. Show, click and no-ad
 * events are passed to the AdItem as notifications or error reports.
 */
package ad.interstitial.plaque;

import ad.base.agent.AdItem;
import ad.base.agent.AdManager2;
import app.ad.holder.NativeAdData;
import app.ad.log.LogUtils;
import app.launch.SdkManager;
import image.cache.loader.ImageLoader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

public class NativeAdLoadListener implements NativeAdListener {

    /**
     * The shared manager this listener writes into; CloseCallback and ViewRegisterCallback reach
     * the manager through this field.
     */
    public final NativeAdManager manager;
    /**
     * The request this listener serves; its id is the key for every manager map entry made on its
     * behalf.
     */
    public final AdItem adItem;

    public NativeAdLoadListener(NativeAdManager manager, AdItem adItem) {
        this.manager = manager;
        this.adItem = adItem;
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        // The item is marked loaded before the list is checked, so a null or empty result still
        // counts as loaded and is then reported as an error in the else branch.
        adItem.markLoaded();
        if (list != null && list.size() > 0) {
            // Only the first response is used; any further responses in the list are ignored.
            final NativeResponse nativeResponse = list.get(0);

            int materialMode = nativeResponse.getMaterialMode();
            final NativeAdData nativeAd = new NativeAdData(AdManager2.obtain().getApplication(), adItem);
            // The mark image loads asynchronously, so setBackupBitmap can run after this method
            // has returned and the data is already stored. If the load fails, only a log line is
            // written and the data has no backup bitmap.
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                ImageLoader.getInstance3().load2(AdManager2.obtain().getApplication(), nativeResponse.getAdMarkUrl(), new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        nativeAd.setBackupBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String message) {
                        android.util.Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 238));

                    }
                });
            }

            // A null icon URL leaves the icon unset rather than setting null.
            String iconUrlList = nativeResponse.getIconUrl();
            if (iconUrlList != null) {
                nativeAd.setIcon(iconUrlList);
            }
            nativeAd.setData(nativeResponse);
            nativeAd.setMetaTitle(nativeResponse.getTitle());
            nativeAd.setBackupTitle(nativeResponse.getDesc());
            int apkStatus = nativeResponse.getAPPStatus();
            // The action-button text depends on the app status: 0 and 1 each get their own fixed
            // text, and any other value gets a third.
            switch (apkStatus) {
                case 0: {
                    nativeAd.setMetaActionBtn(HexDecryptUtils.decrypt(new byte[]{}, 46));
                    break;
                }
                case 1: {
                    nativeAd.setMetaActionBtn(HexDecryptUtils.decrypt(new byte[]{}, 79));
                    break;
                }
                default:
                    nativeAd.setMetaActionBtn(HexDecryptUtils.decrypt(new byte[]{}, 7));
            }
            // Both callbacks hold this listener, so closing the slot and binding views later act
            // on the same manager and AdItem.
            adItem.setCloseCallback(new CloseCallback(this));
            nativeAd.setNativeAdInteractionListener(new ViewRegisterCallback(this, nativeAd));
            // The default case is written first but only applies when materialMode is neither 4
            // nor 1; for example, mode 2 with two image URLs lands here and gets the multi-image
            // type.
            switch (materialMode) {
                default:
                    // For this one source the type is set first; if image URLs are present, the
                    // image type set below replaces it.
                    if (TextUtils.equals(adItem.getSource(), HexDecryptUtils.decrypt(new byte[]{}, 233))) {
                        nativeAd.setType(HexDecryptUtils.decrypt(new byte[]{}, 138));
                    }
                    // With a non-null first URL, the type follows the count: more than one URL
                    // gives the multi-image type and exactly one gives the single-image type.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {

                        if (nativeResponse.getImgUrl().size() > 1) {
                            nativeAd.setType(HexDecryptUtils.decrypt(new byte[]{}, 113));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            nativeAd.setType(Base64DecryptUtils.decrypt(new byte[]{}, 181));
                        }
                        nativeAd.setMetaImageNum(nativeResponse.getImgUrl());


                    }else if (!TextUtils.equals(adItem.getSource(),HexDecryptUtils.decrypt(new byte[]{}, 249))) {
                        // Reached when there is no usable image URL and the source differs from
                        // the fixed string. The load is reported as an error and the method
                        // returns before addNativeAd and before the data goes into mNativeBeans. A
                        // source equal to that string falls through and is added without images.
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 66));
                        adItem.reportError(HexDecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 207), "", "");
                        return;
                    }
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 77) + adItem.getId());
                    adItem.addNativeAd(nativeAd);

                    break;
                // For video material, image URLs are kept when present, but the type is always the
                // video type.
                case 4: {
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                        nativeAd.setMetaImageNum(nativeResponse.getImgUrl());
                    }
                    nativeAd.setType(HexDecryptUtils.decrypt(new byte[]{}, 30));
                    // The view is made from the application context and stored on the data;
                    // NativeAdManager.registerView later reads it through getMediaView and hands
                    // it to the response.
                    NativeVideoView mediaView = new NativeVideoView(SdkManager.getInstance().getApplication());
                    nativeAd.setMetaVideo(mediaView);
                    // Each player event is logged and forwarded only if the data has a media
                    // listener at that moment. The listener is read on every event, so one set
                    // after loading still gets later events.
                    mediaView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoCached() {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 123));
                        }

                        @Override
                        public void onVideoStart() {
                            /*
                             * 视频开始
                             */
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 173));
                            // A start is reported to the data's listener twice, first as loaded
                            // and then as start-play, in that order.
                            if (nativeAd.getMediaListener() != null) {
                                nativeAd.getMediaListener().onVideoLoad();
                                nativeAd.getMediaListener().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            /*
                             * 视频继续播放
                             */
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 21));
                            if (nativeAd.getMediaListener() != null) {
                                nativeAd.getMediaListener().onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            /*
                             * 视频暂停
                             */
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 108));
                            if (nativeAd.getMediaListener() != null) {
                                nativeAd.getMediaListener().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoError(VivoAdError error) {
                            /*
                             * 视频播放错误
                             */
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 202) + error.getCode() + Base64DecryptUtils.decrypt(new byte[]{}, 228) + error.getMsg());
                            // The SDK error code and message are forwarded unchanged.
                            if (nativeAd.getMediaListener() != null) {
                                nativeAd.getMediaListener().onVideoError(error.getCode(), error.getMsg());
                            }
                        }

                        @Override
                        public void onVideoCompletion() {
                            /*
                             * 视频播放结束
                             */
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 238));
                            if (nativeAd.getMediaListener() != null) {
                                nativeAd.getMediaListener().onVideoAdComplete();
                            }
                        }
                    });
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 167) + adItem.getId());
                    adItem.addNativeAd(nativeAd);

                    break;
                }
                // Unlike the default case, the first URL is not checked for null. An absent or
                // empty list is reported through reportMissingImage and returns without storing
                // the data.
                case 1: {
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0) {
                        if (nativeResponse.getImgUrl().size() > 1) {

                            nativeAd.setType(HexDecryptUtils.decrypt(new byte[]{}, 204));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            nativeAd.setType(HexDecryptUtils.decrypt(new byte[]{}, 211));
                        }
                        nativeAd.setMetaImageNum(nativeResponse.getImgUrl());
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 86) + adItem.getId());
                        adItem.addNativeAd(nativeAd);
                    }else {
                        adItem.reportMissingImage(HexDecryptUtils.decrypt(new byte[]{}, 185),HexDecryptUtils.decrypt(new byte[]{}, 175));
                        return;
                    }
                    break;
                }
            }
            // Every case that did not return ends here; a later load with the same id replaces the
            // entry, and CloseCallback and clearTimeOutAd remove it.
            manager.mNativeBeans.put(adItem.getId(), nativeAd);
        } else {
            // A null or empty response list is reported as an error with empty code and message.
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 225));
            adItem.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 180), "", "");
        }
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 234));
        // The show event is logged with a stack trace and then reported to the item; clicks below
        // follow the same pattern.
        adItem.notifyShow();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 194));
        adItem.notifyClick();
    }

    @Override
    public void onNoAD(AdError adError) {
        // 失败回调
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 231) + adError.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 243) + adError.getErrorMsg());
        // The numeric error code becomes a string by concatenation with an empty string, and the
        // second detail argument is left empty.
        adItem.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 72), "", "" + adError.getErrorCode(), adError.getErrorMsg());
    }
}

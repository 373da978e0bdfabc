/*
 * Manages vivo float icon ads, each kept in a map under its AdItem id from load until it is
 * closed, fails, is cleared for timeout, or everything is destroyed. loadIconAD builds and loads
 * an ad. Its listener reports ready, show, click, close and failure back to the same AdItem, and
 * routes a close through closeIconAd. The canLoadIconAD flag is cleared once an ad is ready, and
 * while it is cleared a new load request is parked in tADParam. closeIconAd replays the parked
 * request after reopening the flag. openIconAd shows a stored ad at a left/top position read from
 * the item's parameters.
 */
package ad.interstitial.plaque;

import ad.base.agent.AdItem;
import ad.base.agent.AdViewHost;
import app.ad.log.LogUtils;
import app.launch.SdkManager;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

/**
 * 浮标广告管理
 */
public class FloatIconAdManager {
    private final static String TAG = null;
    /**
     * Becomes true when openIconAd calls showAd and false when the ad closes. onAdFailed uses it
     * to report a show error rather than a load error.
     */
    private boolean openADed;
    /**
     * Holds only one deferred request, so a second request made while loading is blocked replaces
     * the first.
     */
    private AdItem tADParam;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<UnifiedVivoFloatIconAd>();
    private boolean canLoadIconAD = true;

    /**
     * Does nothing if no ad is stored for this id. Unlike closeIconAd, it reopens loading without
     * replaying a parked request and reports nothing to the item.
     */
    public void clearTimeOutAd(final AdItem entity) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(entity.getId());
        if (unifiedVivoFloatIconAd != null) {
            unifiedVivoFloatIconAd.destroy();
            iconAdArray.remove(entity.getId());
            canLoadIconAD = true;
        }
    }

    /**
     * 关闭浮标
     */
    public void closeIconAd(final AdItem entity) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(entity.getId());
        // Closing an id with no stored ad only reports a failure and leaves the flag and the
        // parked request unchanged.
        if (unifiedVivoFloatIconAd == null) {
            entity.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 221),
                    HexDecryptUtils.decrypt(new byte[]{}, 128), "", "");
            return;
        }
        entity.reportClosed();
        unifiedVivoFloatIconAd.destroy();
        iconAdArray.remove(entity.getId());
        canLoadIconAD = true;

        if (tADParam != null) {
            final AdItem entityParam = tADParam;
            // The field is emptied before the replay, so a request parked during the replay is
            // kept rather than wiped.
            tADParam = null;
            loadIconAD(entityParam);
        }

    }

    /**
     * 加载Icon
     */
    public void loadIconAD(final AdItem entity) {
        // The flag is false only between onAdReady and a close, timeout clear or failure, so the
        // request is parked rather than dropped.
        if (!canLoadIconAD) {//避免同时加载多个广告
            tADParam = entity;
            return;
        }
        AdParams adParams = new AdParams.Builder(entity.getPositionId())
                .build();
        // The ad is created against the SDK's current top activity at load time, while openIconAd
        // later shows it in the container's activity.
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd_ = new UnifiedVivoFloatIconAd(SdkManager.getInstance().getTopActivity(), adParams, new UnifiedVivoFloatIconAdListener() {
            /**
             * 广告物料加载成功，可在此回调后进行广告展示
             */
            @Override
            public void onAdReady() {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 250),
                        HexDecryptUtils.decrypt(new byte[]{}, 34) + entity.getId());

                // From here on, further loadIconAD calls are deferred until this ad is closed,
                // cleared or fails.
                canLoadIconAD = false;
                entity.reportReady();
                entity.notifyListeners();
            }

            /**
             * 广告曝光
             */
            @Override
            public void onAdShow() {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 74),
                        Base64DecryptUtils.decrypt(new byte[]{}, 229));
                entity.reportShow();
                entity.reportExposure();
            }

            /**
             * 广告点击
             */
            @Override
            public void onAdClick() {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 201),
                        Base64DecryptUtils.decrypt(new byte[]{}, 104));
                entity.reportClick();
            }

            /**
             * 广告关闭
             */
            @Override
            public void onAdClose() {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 36),
                        HexDecryptUtils.decrypt(new byte[]{}, 235));
                openADed = false;
                // Going through closeIconAd reports the close, destroys and removes the ad, and
                // loads any parked request.
                closeIconAd(entity);
            }

            /**
             * 广告物料加载失败，可查看失败原因
             *
             * @param adError 广告错误信息
             */
            @Override
            public void onAdFailed(VivoAdError adError) {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 232),
                        HexDecryptUtils.decrypt(new byte[]{}, 71) + adError.getCode()
                        + HexDecryptUtils.decrypt(new byte[]{}, 10) + adError.getMsg());
                iconAdArray.remove(entity.getId());
                canLoadIconAD = true;

                // openADed being true means showAd was already called, so the failure is reported
                // as a show error followed by a close.
                if (openADed) {//已经打开广告
                    entity.reportShowError(adError.getCode() + "", adError.getMsg());
                    entity.reportClosed();
                } else {
                    entity.reportLoadError(adError.getCode() + "", adError.getMsg());
                }
            }
        });
        // The ad is stored before loadAd so openIconAd, closeIconAd and clearTimeOutAd can find it
        // by id even before onAdReady fires.
        iconAdArray.put(entity.getId(), unifiedVivoFloatIconAd_);

        unifiedVivoFloatIconAd_.loadAd();

    }

    public void onDestroy() {
        // Destroys every stored ad, then clears the map, without touching canLoadIconAD, openADed
        // or tADParam.
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.valueAt(i);
            if (unifiedVivoFloatIconAd != null) {
                unifiedVivoFloatIconAd.destroy();
            }
        }
        iconAdArray.clear();
    }

    /**
     * 打开浮标
     */
    public void openIconAd(final AdItem entity, final AdViewHost container) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(entity.getId());

        // The checks run in order: container, then its activity, then a stored ad. The first check
        // that fails reports a failure and stops the call.
        if (container == null) {
            entity.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 52),
                    HexDecryptUtils.decrypt(new byte[]{}, 2), "", "");
            return;
        }

        if (container.getActivity() == null) {
            entity.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 167),
                    HexDecryptUtils.decrypt(new byte[]{}, 95), "", "");
            return;
        }

        if (unifiedVivoFloatIconAd == null) {
            entity.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 157),
                    HexDecryptUtils.decrypt(new byte[]{}, 35), "", "");
            return;
        }

        //设置尺寸
        String sWidth = entity.getParam(HexDecryptUtils.decrypt(new byte[]{}, 225));
        int iWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
        // An empty parameter keeps WRAP_CONTENT (-2). Otherwise the text is parsed, so "120" gives
        // 120 and non-numeric text throws NumberFormatException.
        if (sWidth.length() > 0) {
            iWidth = Integer.parseInt(sWidth);
        }

        String sHeight = entity.getParam(HexDecryptUtils.decrypt(new byte[]{}, 217));
        int iHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (sHeight.length() > 0) {
            iHeight = Integer.parseInt(sHeight);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iWidth, iHeight);

        //设置位置
        String sLeft = entity.getParam(HexDecryptUtils.decrypt(new byte[]{}, 44));
        // Left and top also default to WRAP_CONTENT's value. An empty left therefore reaches
        // showAd as -2.
        int iLeft = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (sLeft.length() > 0) {
            iLeft = Integer.parseInt(sLeft);
        }

        String sTop = entity.getParam(HexDecryptUtils.decrypt(new byte[]{}, 29));
        int iTop = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (sTop.length() > 0) {
            iTop = Integer.parseInt(sTop);
        }

        // 设置其参数
        params.setMargins(iLeft, iTop, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 131),
                Base64DecryptUtils.decrypt(new byte[]{}, 118) + entity.getTag()
                + Base64DecryptUtils.decrypt(new byte[]{}, 134) + iLeft
                + HexDecryptUtils.decrypt(new byte[]{}, 216) + iTop
                + Base64DecryptUtils.decrypt(new byte[]{}, 16) + iWidth
                + HexDecryptUtils.decrypt(new byte[]{}, 101) + iHeight);

        // The flag is set before showAd, so a failure raised while the ad is showing is reported
        // as a show error.
        openADed = true;
        // Only the activity and the left/top values reach showAd. For example, left "30" and top
        // "" show the icon at 30, -2.
        unifiedVivoFloatIconAd.showAd(container.getActivity(), iLeft, iTop);


    }

}

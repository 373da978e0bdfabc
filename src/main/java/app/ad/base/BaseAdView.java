/*
 * Renders one native ad inside a view and hands it to a host for display. If isReady() holds at
 * construction, the view binds its content by trying three sources in turn: the holder's own media
 * view, a cached large bitmap, and finally an image downloaded from the first non-empty image URL
 * or the icon URL. Once content is present, loaded becomes true, and either showAd or the image
 * callback registers the layer built by adCallback and calls loadAd. loadAd updates and reports
 * the ad item's state, then attaches this view to the given host or to the AdManager2 container.
 * adHolder, adData, adCallback, loaded and childViews are state inherited from AdBaseView.
 */
package app.ad.base;

import app.ad.holder.AdData;
import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;
import app.ad.log.LogUtils;
import app.util.toast.DensityUtils;
import ad.base.agent.AdItem;
import ad.base.agent.AdManager2;
import ad.base.agent.AdViewHost;
import image.cache.loader.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.gwdmm.vivo.R;

import java.util.List;

public abstract class BaseAdView extends AdBaseView{
    public BaseAdView(@NonNull Context context, NativeAdData data) {
        this(context,null,data);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData data) {
        this(context, attrs,0, data);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData data) {
        super(context, attrs, defStyleAttr, data);
        // Binding runs with a null host, so when the image arrives asynchronously the callback's
        // loadAd falls back to the AdManager2 container rather than a host passed later to showAd.
        if (isReady()){
            bindAdRequest(null);
        }
    }
    /**
     * 广告展示
     */
    @Override
    public void showAd(AdViewHost host){
        // Does nothing until content is bound; on the download path, loadAd is called from the
        // image callback instead, so a showAd call made before the download finishes has no
        // effect.
        if (loaded){//广告加载成功
            if (adCallback!=null){
                bindAdLayer(adCallback.build());
            }
            loadAd(host,getAdType());
        }
    }
    /**
     * Images are center-cropped to fill their bounds; with no bitmap, a solid background color is
     * shown instead of an empty view.
     */
    public ImageView createImageView(Context context, Bitmap bitmap){
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(HexDecryptUtils.decrypt(new byte[]{}, 49));
        if (bitmap!=null){
            imageView.setImageBitmap(bitmap);
        }else {
            imageView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 95)));
        }
        return imageView;
    }

    /**
     * 使用自定义的加载方式加载图片
     */
    public void loadImage(String url, ImageLoader.ImageCallback callback){
        // The result arrives through the callback, which bindAdRequest uses to continue binding
        // once the bitmap is ready.
        ImageLoader.getInstance3().loadFromUrl(getContext(),url,callback);
}
    @Override
    public void loadAd(AdViewHost host,String adType) {
        // The item is advanced with startLoading and updateState before its status is read, so the
        // status checked is the updated one.
        final AdItem adItem = adData;
        if (adItem != null) {
            adItem.startLoading();
            adItem.updateState();
            int status = adItem.getStatus();
            // A status other than -1 calls reportStatus only when none of the four parameter
            // values matches its expected string, ignoring case; a missing parameter counts as no
            // match. Status -1 instead reports a LOAD event tagged with the item's tag.
            if (status != -1) {
                String paramKey = Base64DecryptUtils.decrypt(new byte[]{}, 163);
                if (!HexDecryptUtils.decrypt(new byte[]{}, 255).equalsIgnoreCase(adItem.getParam(paramKey))&&
                        !HexDecryptUtils.decrypt(new byte[]{}, 171).equalsIgnoreCase(adItem.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 30)))
                        &&!Base64DecryptUtils.decrypt(new byte[]{}, 37).equalsIgnoreCase(adItem.getParam(HexDecryptUtils.decrypt(new byte[]{}, 1)))
                        &&!Base64DecryptUtils.decrypt(new byte[]{}, 35).equalsIgnoreCase(adItem.getParam(HexDecryptUtils.decrypt(new byte[]{}, 98)))){
                    adItem.reportStatus();
                }
            } else{
                String paramValue = adItem.getParam(HexDecryptUtils.decrypt(new byte[]{}, 197));
                AdItem.reportEvent(paramValue, AdItem.AdDataKey.LOAD, adItem.getTag());
            }
        }
        // The view is attached even when adData is null; any exception during attachment is logged
        // and swallowed, so showAd and the image callback never throw from here.
        try {
            if (host != null) {
                host.addADView(this,adType);
            } else {
                AdManager2.obtain().addViewToContainer(this,adType);
            }
        } catch (Exception e) {
            LogUtils.logDebugThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 46), e);
        }
    }

    /**
     * 添加广告来源个广告logo
     * @param container 容器布局
     */
    public void addSourceAndLogo( LinearLayout container){
        // Without a holder nothing is added to the container, not even the logo.
        AdData nativeAdData = adHolder;
        if (nativeAdData == null){
            return;
        }
        // The source label is added only for a non-empty source, so the logo can end up as the
        // container's only child.
        if (!TextUtils.isEmpty(nativeAdData.getAdSource())){
            TextView source = new TextView(getContext());
            source.setId(R.id.tv_source);
            source.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 1)));
            source.setText(nativeAdData.getAdSource());
            source.setPadding(DensityUtils.dpToPx(getContext(),5),0,DensityUtils.dpToPx(getContext(),5),0);
            source.setGravity(Gravity.CENTER);
            source.setTextColor(Color.WHITE);
            source.setTextSize(10);
            source.setText(nativeAdData.getAdSource());
            container.addView(source,new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int layoutHeight = DensityUtils.dpToPx(getContext(),15);
        ImageView adLogo = new ImageView(getContext());
        int imageWidth;
        // The logo is scaled to a 15dp height while keeping its aspect ratio, multiplying before
        // dividing so integer math keeps precision; for example, a 60x20 bitmap at 45px height
        // gives 60*45/20 = 135px wide.
        if (nativeAdData.getAdLogo() != null){
            imageWidth = nativeAdData.getAdLogo().getWidth()*layoutHeight/nativeAdData.getAdLogo().getHeight();
            adLogo.setImageBitmap(nativeAdData.getAdLogo());
        }else {
            // With no logo bitmap, the bundled drawable is shown in a fixed 30dp-wide slot.
            imageWidth = DensityUtils.dpToPx(getContext(),30);
            adLogo.setImageResource(R.drawable.p4m);
        }
        adLogo.setId(R.id.yc3);
        // The height is 15dp, the same value as layoutHeight, and a 10dp left margin separates the
        // logo from the source label.
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(imageWidth,DensityUtils.dpToPx(getContext(),15));
        logoLayoutParams.leftMargin = DensityUtils.dpToPx(getContext(),10);
        container.addView(adLogo,logoLayoutParams);
    }

    /**
     * 绑定广告层
     */
    @Override
    public void bindAdLayer(NativeAdViewHolder adHelper) {
        // Two registration forms are tried, each in its own try block, so a failure in the first
        // (for instance, layout params that are not FrameLayout.LayoutParams) does not prevent the
        // second.
        try {
            adHolder.registerView(adHelper,childViews, (FrameLayout.LayoutParams) adHelper.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.logDebugThrowable(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 53), e);
        }

        try {
            adHolder.registerView((ViewGroup) adHelper.getView(), childViews, adHelper.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.logDebugThrowable(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 148), e);
        }
    }

    /**
     * 绑定广告请求
     */
    @Override
    public void bindAdRequest(AdViewHost host) {
        //有广告视图直接展示广告
        View mediaView = adHolder.getMediaView();
        // A View can have only one parent, so the media view is detached from any previous parent
        // before addAdView; otherwise adding it would throw IllegalStateException.
        if (mediaView != null){
            if(mediaView.getParent()!=null){
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            loaded = true;
            addAdView(mediaView);
        }else{
            String adUrl = getImageUrl();
            // Reusing the bitmap cached in the holder skips the download when the same ad is bound
            // again.
            if (adHolder.getBigBitmap() != null){
                loaded = true;
                renderBitmap(adHolder.getBigBitmap());
            }else {
                if (!TextUtils.isEmpty(adUrl)) {
                    loadImage(adUrl, new ImageLoader.ImageCallback() {
                        // A null bitmap and a recycled bitmap are reported as separate events;
                        // only a usable bitmap is cached, rendered, bound to the layer and passed
                        // to loadAd with the host given to bindAdRequest.
                        @Override
                        public void onBitmapLoaded(String url, Bitmap bitmap) {
                            AdItem adItem = adData;
                            if (adItem != null) {
                                if (bitmap == null) {
                                    adItem.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 195), "","");
                                } else if (bitmap.isRecycled()) {
                                    adData.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 154), "", "");
                                } else {
                                    adHolder.setBigBitmap(bitmap);
                                    loaded = true;
                                    renderBitmap(bitmap);
                                    if (adCallback != null) {
                                        bindAdLayer(adCallback.build());
                                    }
                                    loadAd(host, getAdType());
                                }
                            } else {
                                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 182));
                            }
                        }

                        // A failure follows the same status split as loadAd: a normal status
                        // reports the loader's error text, while status -1 reports a REQUEST
                        // event.
                        @Override
                        public void onLoadFailed(String url, String error) {
                            AdItem adItem = adData;
                            if (adItem != null) {
                                if (adItem.getStatus() != -1) {
                                    adData.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 222), error, "", "");
                                } else {
                                    String paramValue = adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 18));
                                    AdItem.reportEvent(paramValue, AdItem.AdDataKey.REQUEST, adData.getTag());
                                }
                            } else {
                                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 42));
                            }
                        }
                    });
                } else {
                    // With no image URL at all, the ad is reported in the same way as a failed
                    // download.
                    if (adData.getStatus() != -1) {
                        adData.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 190), "", "");
                    } else {
                        String paramValue = adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 8));
                        AdItem.reportEvent(paramValue, AdItem.AdDataKey.REQUEST, adData.getTag());
                    }
                }
            }
        }
    }


    /**
     * 获取广告图片的url
     */
    public String getImageUrl() {
        // Returns the first non-empty image URL; for example, ["", "b"] gives "b". If the list is
        // null, empty or all blank, it returns the icon URL, which may itself be empty or null. It
        // returns null only when there is no holder.
        AdData nativeAdData = adHolder;
        if(nativeAdData!=null){
            List<String> imgList = nativeAdData.getImageList();
            if (imgList != null && imgList.size() > 0){
                for (String url: imgList) {
                    if (!TextUtils.isEmpty(url)){
                        return url;
                    }
                }
            }
            return nativeAdData.getIconUrl();
        }
        return null;
    }
    /**
     * A negative parameter value is replaced by 1000; zero and positive values are returned
     * unchanged.
     */
    public int readIntParam(AdItem adItem) {
        int value = adItem.getIntParam(HexDecryptUtils.decrypt(new byte[]{}, 228));
        if (value<0){
            value = 1000;
        }
        return value;
    }
    /**
     * Installs a new download listener on the holder so the given text view tracks the download;
     * each callback checks the text view for null, so a null argument only disables the text
     * updates.
     */
    public void bindDownloadButton(TextView downloadTxt){
        adHolder.setDownloadListener(new AdData.DownloadListener() {

            @Override
            public void appInstalled() {
                if (downloadTxt!=null){
                    downloadTxt.setText(HexDecryptUtils.decrypt(new byte[]{}, 63));
                }
            }

            @Override
            public void downloadActive(int percent) {
                if (downloadTxt!=null){
                    // Progress text is the percent value placed between two fixed strings.
                    downloadTxt.setText(Base64DecryptUtils.decrypt(new byte[]{}, 227)+percent+Base64DecryptUtils.decrypt(new byte[]{}, 225));
                }
            }

            @Override
            public void downloadFailed(int percent,  String fileName) {
                // On failure, the holder's button text is restored only if it is non-empty;
                // otherwise the last progress text stays visible.
                if (downloadTxt!=null&&!TextUtils.isEmpty(adHolder.getButtonText())){
                    downloadTxt.setText(adHolder.getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                if (downloadTxt!=null){
                    downloadTxt.setText(Base64DecryptUtils.decrypt(new byte[]{}, 12));
                }
            }
        });
    }
}

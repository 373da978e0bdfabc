/*
 * Holds one self-rendered ad's texts, image URLs, bitmaps, media view and listeners. Subclasses
 * fill the protected fields, and the getters here only read them. View registration and clicks are
 * forwarded to their listeners when those are set. destory() releases the media view and drops the
 * references that tie the ad to views.
 */
package app.ad.holder;

import ad.base.agent.AdItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自渲染广告数据的基类：广告的文字、图片、媒体view及其监听
 */
public class AdData {

    protected Context mContext;
    protected String mTitle;
    protected String mDesc;
    protected String mButtonText;
    protected String mIconUrl;
    /**
     * Starts as an empty list, so getImageList() returns an empty list rather than null unless a
     * subclass replaces it.
     */
    protected List<String> mImageList = new ArrayList<>();
    protected Bitmap mLogoBitmap;
    protected Bitmap mBigBitmap;
    protected Object data;
    protected View mediaView;
    protected String renderType;
    protected AdItem mADParam;
    protected MediaListener mMediaListener;
    protected RegisterListener mRegisterListener;
    protected BinderRegisterListener mRegisterViewListener;
    protected DownloadListener mDownloadListener;

    public AdData(Context context, AdItem param) {
        this.mContext = context;
        this.mADParam = param;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public View getMediaView() {
        return mediaView;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public String getAdSource() {
        // getAdSource and getAdCompany both give the item's source, or "" when no AdItem was
        // passed in.
        return mADParam != null ? mADParam.getSource() : "";
    }

    public Bitmap getBigBitmap() {
        return mBigBitmap;
    }

    public void setBigBitmap(Bitmap bitmap) {
        this.mBigBitmap = bitmap;
    }

    public String getRenderType() {
        return renderType;
    }

    public AdItem getADParam() {
        return mADParam;
    }

    public String getAdName() {
        // Gives the title, the same value that getTitle() returns.
        return mTitle;
    }

    public String getAdCompany() {
        return mADParam != null ? mADParam.getSource() : "";
    }

    public String getAdVersion() {
        // Always empty in this class.
        return "";
    }

    public void setDownloadListener(DownloadListener listener) {
        this.mDownloadListener = listener;
    }

    /**
     * 注册广告view：交给平台把view登记为曝光与点击区域
     */
    public void registerView(NativeAdViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams params) {
        // Does nothing unless a subclass has set mRegisterViewListener; after destory() the
        // listener is null again.
        if (mRegisterViewListener != null) {
            mRegisterViewListener.registerAd(holder, clickViews, params);
        }
    }

    public void registerView(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params) {
        // Wraps the container in a NativeAdViewHolder. Layout params of any type other than
        // FrameLayout.LayoutParams are passed on as null.
        registerView(new NativeAdViewHolder.Builder(container).build(), clickViews,
                params instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) params : null);
    }

    public void onViewClick(AdAction.AdActionType type, View view) {
        if (mRegisterListener != null) {
            mRegisterListener.onViewClick(type, view);
        }
    }

    public void destory() {
        // A media view that is the SDK's NativeVideoView is released before the reference is
        // dropped.
        if (mediaView instanceof com.vivo.mobilead.unified.base.view.NativeVideoView) {
            ((com.vivo.mobilead.unified.base.view.NativeVideoView) mediaView).release();
        }
        mediaView = null;
        data = null;
        mBigBitmap = null;
        mRegisterViewListener = null;
        // The texts, image list, logo bitmap and the media and register listeners are kept.
        mDownloadListener = null;
    }

    public interface BinderRegisterListener {
        void registerAd(NativeAdViewHolder holder, List<View> children, FrameLayout.LayoutParams innerParams);
    }

    public interface RegisterListener {
        void onViewClick(AdAction.AdActionType type, View view);
    }

    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoError(int code, String msg);

        void onVideoAdComplete();
    }

    public interface DownloadListener {
        void appInstalled();

        void downloadActive(int percent);

        void downloadFailed(int percent, String fileName);

        void downloadFinished();
    }

    public static class AdAction {
        public enum AdActionType {
            INTRODUCE, PRIVACY, PERMISSION
        }
    }
}

/*
 * Holds the content of one self-rendered native ad: title, description, button text, icon URL,
 * image list, media view and a logo bitmap, plus a raw data object and listeners. Adapter code
 * fills it through the setters, and rendering code reads it back through the getters overridden
 * from AdData.
 */
package app.ad.holder;

import ad.base.agent.AdItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * 标准自渲染广告
 */
public class NativeAdData extends AdData {

    public NativeAdData(Context context, AdItem param) {
        super(context, param);
    }

    /**
     * Stores the bitmap in mLogoBitmap, the logo field, not in a separate backup slot.
     */
    public void setBackupBitmap(Bitmap mLogoBitmap) {
        this.mLogoBitmap = mLogoBitmap;
    }

    public void setMetaTitle(String title) {
        mTitle = title;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setRegisterListener(RegisterListener mRegisterListener) {
        this.mRegisterListener = mRegisterListener;
    }

    public MediaListener getMediaListener() {
        return mMediaListener;
    }

    /**
     * Writes mDesc, so the value comes back from getDesc() rather than from getTitle().
     */
    public void setBackupTitle(String mDesc) {
        this.mDesc = mDesc;
    }

    public Object getData() {
        return data;
    }

    public AdItem getAdParam() {
        return mADParam;
    }

    /**
     * 获取广告的文字按钮
     *
     * @return 广告的文字按钮
     */
    @Override
    public String getButtonText() {
        return mButtonText;
    }

    /**
     * 获取广告的文字描述
     *
     * @return 广告的文字描述
     */
    @Override
    public String getDesc() {
        return mDesc;
    }

    /**
     * 返回广告的媒体view
     *
     * @return View
     */
    @Override
    public View getMediaView() {
        return mediaView;
    }

    /**
     * 获取广告标题
     *
     * @return 广告标题
     */
    @Override
    public String getTitle() {
        return mTitle;
    }


    public void setIcon(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    /**
     * Appends to the existing image list instead of replacing it, so two calls keep the entries of
     * both lists, duplicates included.
     */
    public void setMetaImageNum(List<String> mImages) {
        this.mImageList.addAll(mImages);
    }


    public void setMetaVideo(View mediaView) {
        this.mediaView = mediaView;
    }

    public void setMetaActionBtn(String mButtonText) {
        this.mButtonText = mButtonText;
    }

    /**
     * The argument is stored as renderType, the value later used to pick how the ad is laid out by
     * whatever reads it.
     */
    public void setType(String imgNum) {
        this.renderType = imgNum;
    }

    public void setNativeAdInteractionListener(BinderRegisterListener mRegisterViewListener) {
        this.mRegisterViewListener = mRegisterViewListener;
    }

}

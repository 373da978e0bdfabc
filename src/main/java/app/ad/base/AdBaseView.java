/*
 * Provides an abstract FrameLayout base for native ad views that subclasses finish by supplying
 * layout, loading, rendering and display. The constructor stores the given NativeAdData and, only
 * when it carries an AdItem, keeps that item and runs the subclass's initLayout. show refuses to
 * display when no item is held or the view already has a parent, and otherwise hands off to
 * showAd. releaseAd tears down the animation, child views and bitmap reference; with type 1, which
 * close uses, it also notifies the close listener, reports the closure and drops every ad
 * reference. onClick asks NativeAdManager to close the ad by id after a delay.
 */
package app.ad.base;

import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;
import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import app.util.toast.AdViewCleaner;
import ad.base.agent.AdItem;
import ad.base.agent.AdViewHost;
import ad.nativeview.NativeAdManager;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AdBaseView extends FrameLayout implements AdLayer {
    /**
     * Set only in the constructor when the holder supplies an item; a null value means there was
     * no ad or it has been released, which show and onClick both check.
     */
    public AdItem adData;
    public NativeAdData adHolder;
    public List<View> childViews = new ArrayList<>();
    public AdCloseListener closeListener;
    public List<NativeAdData> adParamList;
    public Bitmap cachedBitmap;
    public List<AdItem> adInfos;
    public boolean loaded;
    public Animator animator;
    public NativeAdViewHolder.Builder adCallback;

    public AdBaseView(@NonNull Context context, NativeAdData nativeAdData) {
        this(context, null, nativeAdData);
    }

    public AdBaseView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData nativeAdData) {
        this(context, attrs, 0, nativeAdData);
    }

    public AdBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData nativeAdData) {
        super(context, attrs, defStyleAttr);
        this.adHolder = nativeAdData;
        // With no holder or no item, initLayout is skipped and adData stays null, so a later show
        // only logs and returns.
        if (nativeAdData == null || nativeAdData.getADParam() == null) {
            return;
        }
        this.adData = nativeAdData.getADParam();
        // This subclass method runs from the superclass constructor, so subclass fields with
        // initializers are not yet assigned when initLayout executes.
        initLayout();
    }

    @Override
    public void setCloseListener(AdCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Each teardown step has its own try, so one failure does not stop the rest; any type other
     * than 1 clears only the visual state and keeps the listener, item and holder.
     */
    public void releaseAd(int type) {
        try {
            if (this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }
        } catch (Exception e) {
            LogUtils.logDebugThrowable(HexDecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 113), e);
        }
        try {
            removeAllViews();
            AdViewCleaner.clearView(this);
            this.childViews.clear();
        } catch (Exception e) {
            LogUtils.logDebugThrowable(HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 79), e);
        }
        // Only the reference is dropped; the bitmap itself is not recycled here.
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap = null;
        }
        // Type 1 is the full close path, the one close uses.
        if (type == 1) {
            try {
                if (this.closeListener != null) {
                    this.closeListener.onClose();
                }
                if (adData != null) {
                    int id = this.adData.getId();
                    // An id of -1 takes the other branch, which reports three of the item's
                    // parameters under the primary, secondary and tertiary keys instead of calling
                    // reportClosed.
                    if (id != -1) {
                        this.adData.reportClosed();
                    } else {
                        AdItem.reportEvent(this.adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 125)), AdItem.AdDataKey.PRIMARY, this.adData.getTag());
                        AdItem.reportEvent(this.adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 55)), AdItem.AdDataKey.SECONDARY, this.adData.getTag());
                        AdItem.reportEvent(this.adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 108)), AdItem.AdDataKey.TERTIARY, this.adData.getTag());
                    }
                    // Release follows the reporting so the reports can still read the item's data.
                    this.adData.release();
                }
            } catch (Exception e) {
                LogUtils.logDebugThrowable(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 203), e);
            }
            try {
                if (adHolder != null) {
                    this.adHolder.destory();
                    this.adHolder = null;
                }
                // Clearing adData makes later show calls log and return, and makes a pending
                // onClick task skip its close request.
                this.closeListener = null;
                this.adCallback = null;
                this.adData = null;
            } catch (Exception e) {
                LogUtils.logDebugThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 78), e);
            }
        }
    }

    @Override
    public void show(AdViewHost host) {
        if (adData == null) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 0));
            return;
        }
        // A view that already has a parent is not shown again; an event is reported instead.
        if (getParent() != null) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 104) + this);
            adData.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 101), "", "");
            return;
        }
        showAd(host);
    }

    public abstract String getAdType();
    public abstract void loadAd(AdViewHost host, String str);
    public abstract void showAd(AdViewHost host);
    public abstract void renderBitmap(Bitmap bitmap);
    public abstract void initLayout();

    @Override
    public void close() {
        releaseAd(1);
    }

    @Override
    public void onClick() {
        // The task runs 500 ms later and reads adData only then, so if a full close happened in
        // between it finds null and requests nothing.
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adData != null) {
                        NativeAdManager.getInstance().closeNativeAdById(adData.getId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 222) + e);
                }
            }
        }, 500L);
    }

    public abstract boolean isReady();
    public abstract void bindAdRequest(AdViewHost host);
    public abstract void bindAdLayer(NativeAdViewHolder adLayer);
    public abstract void addAdView(View view);

    /**
     * Only defers to FrameLayout; detaching does not release the ad, so close or releaseAd must
     * still be called.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

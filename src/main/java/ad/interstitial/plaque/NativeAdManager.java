/*
 * Loads native ads for AdItems through the ad SDK and binds loaded ads into the app's views.
 * loadAD may hold back the first request until three seconds after SDK init, and loadNativeAD then
 * starts a request whose NativeAdLoadListener fills mNativeBeans. Later, ViewRegisterCallback
 * calls registerView, which wraps the host view in an SDK container and registers it with the ad
 * response. One video view at a time is kept in tVideoView; closeMsg, onPause, onResume and
 * onDestroy act on it, and onResume also runs when the activity that last registered a view
 * resumes. The SparseArrays are keyed by AdItem id and shared with CloseCallback.
 */
package ad.interstitial.plaque;

import ad.base.agent.AdItem;
import ad.base.agent.AdManager2;
import ad.ui.lookup.VivoAdInitializer;
import app.ad.holder.NativeAdData;
import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import app.launch.SdkManager;
import app.util.toast.AdViewCleaner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.yh.gwdmm.vivo.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    private static final String TAG = null;
    /**
     * Loaded ad data keyed by AdItem id; NativeAdLoadListener writes it, and CloseCallback and
     * clearTimeOutAd remove entries, which is why it is package-private.
     */
    SparseArray<NativeAdData> mNativeBeans = new SparseArray<>();
    /**
     * Views keyed by AdItem id; clearTimeOutAd hands an entry to AdViewCleaner before removing it.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Items whose ad was registered with a video view, keyed by id and removed on timeout.
     */
    private SparseArray<AdItem> msgParams = new SparseArray<>();
    /**
     * Only the first loadAD call can be delayed; the flag is cleared on that first call.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;
    /**
     * Holds only the most recently registered video; a second registration replaces the reference,
     * so pause, resume and release act on the newest one.
     */
    private NativeVideoView tVideoView;
    /**
     * Set during the layout pass after a video registration; when true, onResume starts the video
     * without pausing it first.
     */
    public boolean isQQVideo;
    /**
     * The activity current at the last registerView; only a resume of that same activity triggers
     * onResume.
     */
    private Activity currentActivity;

    public NativeAdManager() {
        // Each manager registers its own application-wide callback, and only the resume event does
        // anything.
        SdkManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            	if (currentActivity != null && currentActivity == activity) {

            		onResume();
                }
            }
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    final void registerView(ViewGroup nativeContainer, List<View> registerView, AdItem adItem, ViewGroup.LayoutParams params, NativeAdData nativeAd) {

// 获取广告响应数据
        NativeResponse nativeResponse = (NativeResponse) nativeAd.getData();
        // Without a response there is nothing to bind, so a load failure is reported before any
        // view is moved.
        if(nativeResponse==null){
            adItem.reportLoadFailed(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 148), "", "");
            return;
        }

        currentActivity = AdManager2.obtain().getCurrentActivity();
        VivoNativeAdContainer container = new VivoNativeAdContainer(SdkManager.getInstance().getApplication());

        // If the host view has a parent, the container takes its place in that parent, using
        // params when given or else the host's own layout params, and the host goes inside it at
        // wrap_content. Otherwise the host's children move into the container, which is added back
        // into the host, full width and centered.
        ViewGroup oldParent = (ViewGroup) nativeContainer.getParent();
        if (oldParent != null) {
            ViewGroup.LayoutParams lp = null;
            if (params == null) {
                lp = nativeContainer.getLayoutParams();
            } else {
                lp = params;
            }
            oldParent.removeView(nativeContainer);
            oldParent.addView(container, lp);
            container.addView(nativeContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {

            List<View> views = new ArrayList<View>();
            List<ViewGroup.LayoutParams> oldParamsList = new ArrayList<ViewGroup.LayoutParams>();
            // Children and their params are collected first and moved in a second loop, because
            // removing inside an index loop would shift the indices and skip children.
            for (int i = 0; i < nativeContainer.getChildCount(); i++) {
                views.add(nativeContainer.getChildAt(i));
                oldParamsList.add(nativeContainer.getChildAt(i).getLayoutParams());

            }
            for (int i = 0; i < views.size(); i++) {
                // A child that fails to move is logged and skipped, and the remaining children are
                // still moved.
                try {
                    View cView = views.get(i);
                    nativeContainer.removeView(cView);
                    container.addView(cView, oldParamsList.get(i));
                } catch (Exception e) {
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 38) + e.getMessage());
                }
            }


            FrameLayout.LayoutParams containerLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            containerLayoutParam.gravity = Gravity.CENTER;
            nativeContainer.addView(container, containerLayoutParam);
        }
        // The media view is treated as a video view only for a matching render type. Other types,
        // or a null media view, register the container with no video.
        if(TextUtils.equals(nativeAd.getRenderType(), HexDecryptUtils.decrypt(new byte[]{}, 106))){
            NativeVideoView videoView = (NativeVideoView) nativeAd.getMediaView();

            if (videoView != null) {
                tVideoView = videoView;
                // The listener removes itself on the first layout pass, so the check runs once per
                // registration. If the container has a child and holds a view with id yc3,
                // isQQVideo is set by whether the first child's class name contains a fixed
                // string; otherwise it keeps its old value.
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View yc3 = container.findViewById(R.id.yc3);
                        if(container.getChildCount()>0&&yc3!=null){
                            // The cast assumes the first child is a ViewGroup.
                            ViewGroup viewGroup = (ViewGroup) container.getChildAt(0);
                            String className = viewGroup.getClass().getName();
                            if(className.contains(Base64DecryptUtils.decrypt(new byte[]{}, 176))){
                                isQQVideo=true;
                            }else {
                                isQQVideo=false;
                            }
                        }
                    }
                });
                msgParams.put(adItem.getId(), adItem);
                nativeResponse.registerView(container, container, videoView);
            } else {
                nativeResponse.registerView(container, container);
            }
        }else {
            nativeResponse.registerView(container, container);
        }


    }
    /**
     * The view is handed to AdViewCleaner before its map entry is removed, since after removal it
     * could no longer be found by id.
     */
    public void clearTimeOutAd(AdItem adItem) {
        int id = adItem.getId();
        mNativeBeans.remove(id);
        msgParams.remove(id);
        AdViewCleaner.clearView(mNativeViews.get(id));
        mNativeViews.remove(adItem.getId());
    }

    public void closeMsg(final AdItem adItem) {
        // Pauses and releases the current video, then clears the reference so onPause, onResume
        // and onDestroy do nothing until another video is registered; isQQVideo is reset even when
        // there is no video.
        if(tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 247));
        }
        isQQVideo=false;
    }

    public void loadAD(final AdItem adItem) {
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 52) + adItem.getId() + HexDecryptUtils.decrypt(new byte[]{}, 237) + adItem.getSource());

        if (isFirstTime) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 98));
            isFirstTime = false;
            // For example, if init was 1200 ms ago, time is 1200 and the load is posted after 1800
            // ms. If 3000 ms or more have passed, or time is 0 or negative, the load runs at once.
            long time = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            if (time < 3000 && time > 0) {
                MainThread.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 254));
                        loadNativeAD(adItem);
                    }
                }, 3000 - time);
                return;
            }
        }
        loadNativeAD(adItem);
    }
    public void loadNativeAD(final AdItem adItem) {
        // An item whose parameter equals this fixed value is skipped completely: no request is
        // made and nothing is reported.
        if(TextUtils.equals(adItem.getParam(HexDecryptUtils.decrypt(new byte[]{}, 200)), Base64DecryptUtils.decrypt(new byte[]{}, 43))){
            return;
        }
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 140) + adItem.getId() + HexDecryptUtils.decrypt(new byte[]{}, 181) + adItem.getSource());
        // The request uses only the item's position id; each call creates a new listener and a new
        // SDK ad object.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(adItem.getPositionId());
        NativeAdParams nativeAdParams = builder.build();
        VivoNativeAd nativeAd = new VivoNativeAd(SdkManager.getInstance().getTopActivity(), nativeAdParams, new NativeAdLoadListener(this,adItem));
        nativeAd.loadAd();
    }

    public void onDestroy() {
        if(tVideoView!=null) {
            // Releases the video without pausing it first and without clearing tVideoView;
            // isQQVideo is reset only when a video exists.
            tVideoView.release();
            isQQVideo=false;
        }
    }
    /**
     * Pauses only; the video stays registered and can be restarted by onResume.
     */
    public void onPause() {
        if(tVideoView!=null) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 116));
            tVideoView.pause();
        }
    }

    /**
     * When isQQVideo is false, the video is paused before start; when true, start is called
     * directly. Any Throwable is printed and swallowed.
     */
    public void onResume() {
        if(tVideoView!=null){
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 185)+isQQVideo);
            try {
                if(!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}

/*
 * Runs a per-scene queue of timed float-layer overlays for an ad. bind supplies a map from scene
 * id to a queue of FloatLayerConfig. Each call to fetchView with an elapsed-second value may
 * return the overlay view for the head config once its start time is reached, or may drop that
 * config once its end time has passed. While an overlay is up, the content view is hidden. For the
 * ending scene, startPolling drives fetchView itself once per second on the main thread. reset,
 * release, resetScene and finish tear the overlay down, using the shared flags layerShowing and
 * shown.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.appcard.AdContainer;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.FloatLayerConfig;
import com.vivo.ad.view.AdContentView;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerAdManager;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FloatLayerView extends FrameLayout {

    private RelativeLayout currentLayer;
    private Handler mainHandler;
    private FloatLayerConfig floatLayerConfig;
    private ScheduledExecutorService scheduler;
    private FloatLayerAdManager floatLayerHelper;
    private AdWidgetClickListener adCallback;
    private int sequence;
    private AdModel adInfo;
    private LinkedHashMap<Integer, LinkedList<FloatLayerConfig>> floatLayerConfigs;
    private FloatLayerListener listener;
    private FloatLayerAdView floatLayerAdView;
    private View contentView;
    private int showCount;
    private int scene;
    private boolean viewHidden;
    private boolean layerShowing;
    private boolean shown;

    /**
     * Scene 2 is polled by startPolling. In this scene, losing window focus resets the scene, and
     * an empty queue stops the scheduler.
     */
    public static int getFloatlayerEndingScene() {
        return 2;
    }

    public double getAngel() {
        // Each of these motion getters returns 0 while no overlay view exists.
        return floatLayerAdView != null ? floatLayerAdView.getAngel() : 0d;
    }

    public double getSpeed() {
        return floatLayerAdView != null ? floatLayerAdView.getSpeed() : 0d;
    }

    public double getDistance() {
        return floatLayerAdView != null ? floatLayerAdView.getDistance() : 0d;
    }

    public FloatLayerConfig getFloatLayerConfigInfo() {
        return floatLayerConfig;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (scene == getFloatlayerEndingScene() && !hasWindowFocus) {
            // resetScene only tears anything down if an overlay is showing and the scene's queue
            // is non-empty.
            resetScene();
        }
    }

    // 清除当前浮层
    private void reset() {
        // Because the config is cleared, the next fetchView reads the queue head again. The
        // scheduler keeps running here; release stops it as well.
        if (floatLayerAdView != null) {
            floatLayerAdView.destroy();
            floatLayerAdView = null;
        }
        if (listener != null) {
            listener.onSceneReset(scene);
        }
        layerShowing = false;
        floatLayerConfig = null;
    }

    private void pauseContent() {
        // Only an AdContentView can be paused. Other content views are just hidden by fetchView.
        if (contentView instanceof AdContentView) {
            ((AdContentView) contentView).pause();
        }
    }

    private void stopScheduler() {
        if (scheduler != null) {
            // shutdownNow stops the repeating task, and clearing the field lets startPolling
            // create a new scheduler.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    public FloatLayerView(Context context) {
        super(context);
    }

    public RelativeLayout getCurrentFloatLayer() {
        return currentLayer;
    }

    // 绑定广告数据与回调
    public void bind(AdModel adInfo, FloatLayerAdManager floatLayerHelper, AdWidgetClickListener adCallback, FloatLayerListener listener) {
        this.adInfo = adInfo;
        LinkedHashMap<Integer, LinkedList<FloatLayerConfig>> tempConfigs = adInfo.getFloatLayerConfigs();
        // A null or empty map from the model leaves the previously bound queues in place.
        if (tempConfigs != null && tempConfigs.size() > 0) {
            floatLayerConfigs = tempConfigs;
        }
        this.floatLayerHelper = floatLayerHelper;
        this.adCallback = adCallback;
        this.listener = listener;
    }

    // 清除浮层并停止轮询
    public void release() {
        reset();
        stopScheduler();
    }


    // 重置当前场景的浮层状态
    public void resetScene() {
        // Clearing shown lets fetchView work again even when nothing is torn down below.
        shown = false;
        if (floatLayerConfigs != null) {
            LinkedList<FloatLayerConfig> floatLayerConfigs = this.floatLayerConfigs.get(scene);
            if (floatLayerConfigs != null && floatLayerConfigs.size() > 0 && layerShowing) {
                // Clearing the queue means this scene shows no further overlays. The listener is
                // notified before release clears the current config, so the id is still available.
                floatLayerConfigs.clear();
                notifyListener(Base64DecryptUtils.decrypt(new byte[]{}, 214), floatLayerConfig != null ? floatLayerConfig.getId() : "");

                release();
            }
        }
    }

    // 结束浮层展示
    public void finish() {
        // After shown is set, fetchView only stops the scheduler and returns null, until
        // resetScene clears the flag.
        showCount = 0;
        shown = true;
        if (layerShowing) {
            // The content is restored only if it was hidden through the single-config path, which
            // sets viewHidden.
            if (viewHidden) {
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                    viewHidden = false;
                }
            }
        }
        // The listener is notified before release, because release clears floatLayerConfig and the
        // id would be lost.
        notifyListener(HexDecryptUtils.decrypt(new byte[]{106}, 91), floatLayerConfig != null ? floatLayerConfig.getId() : "");
        release();
    }

    private void notifyListener(String action, String floatLayerId) {
        if (listener != null) {
            listener.onAction(action, floatLayerId);
        }
    }


    // 核心取view逻辑
    public View fetchView(long second, int scene, View contentView) {
        // The content view is stored even when shown is set, but scene only changes while not
        // shown.
        this.contentView = contentView;
        if (!shown) {
            this.scene = scene;
            LinkedList<FloatLayerConfig> floatLayerConfigs = this.floatLayerConfigs != null ? this.floatLayerConfigs.get(scene) : null;
            if (floatLayerConfigs != null) {
                int mLength = floatLayerConfigs.size();
                if (!layerShowing) {
                    if (mLength > 0) {
                        // The head config stays cached in floatLayerConfig across ticks until it
                        // is shown or dropped.
                        if (floatLayerConfig == null) {
                            floatLayerConfig = floatLayerConfigs.get(0);
                            if (floatLayerConfig == null) {
                                return null;
                            }
                        }
                        if (floatLayerConfig.isValid()) {
                            long start = floatLayerConfig.getStartTime();
                            // For example, with start time 3, calls at seconds 0, 1 and 2 return
                            // null, and the call at second 3 returns the overlay.
                            if (start <= second) {
                                layerShowing = true;
                                // With more than one config queued, the content is paused and
                                // stays hidden. A lone config marks the content as hidden so it
                                // can be made visible again later.
                                if (mLength > 1) {
                                    pauseContent();
                                } else {
                                    viewHidden = true;
                                }
                                if (contentView != null) {
                                    contentView.setVisibility(View.GONE);
                                }
                                floatLayerAdView = new FloatLayerAdView(getContext(), adInfo, DensityUtil.getOrientation(getContext()), adCallback, floatLayerConfig, floatLayerHelper);
                                // showCount counts overlays created since the last reset of the
                                // counter, and it is passed to onReport.
                                showCount++;
                                if (floatLayerAdView.getFloatLayer() != null) {
                                    currentLayer = floatLayerAdView.getFloatLayer();
                                    // The listener is removed first, so the report fires once, on
                                    // the overlay's first draw.
                                    currentLayer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                        @Override
                                        public boolean onPreDraw() {
                                            currentLayer.getViewTreeObserver().removeOnPreDrawListener(this);
                                            if (listener != null) {
                                                listener.onReport(showCount, floatLayerConfig.getCloseTime(), floatLayerConfig.getId());
                                            }
                                            return true;
                                        }
                                    });
                                    // Only this path returns a view. If getFloatLayer is null,
                                    // layerShowing stays true and nothing is returned.
                                    return currentLayer;
                                }
                            }
                        } else {
                            // An invalid head is dropped, and the next call checks the new head.
                            floatLayerConfigs.remove(0);
                            floatLayerConfig = null;
                        }
                    } else {
                        if (this.scene == getFloatlayerEndingScene()) {
                            // An empty ending-scene queue ends polling.
                            stopScheduler();
                        }
                    }
                } else {
                    // The comparison is strict. With end time 8, the overlay is still up at second
                    // 8 and is removed at second 9.
                    if (floatLayerConfig != null && floatLayerConfig.getEndTime() < second) {
                        String floatLayerId = floatLayerConfig.getId();
                        notifyListener(HexDecryptUtils.decrypt(new byte[]{121}, 75), floatLayerId);

                        reset();
                        // reset has already cleared the config, so removing the head makes the
                        // next entry the candidate on the next call.
                        floatLayerConfigs.remove(0);
                        shown = false;
                    }
                    // This runs on every call while an overlay is showing. Once the queue is
                    // empty, hidden content comes back and polling stops.
                    if (floatLayerConfigs.size() == 0) {
                        if (viewHidden && contentView != null) {
                            contentView.setVisibility(View.VISIBLE);
                        }
                        stopScheduler();
                        showCount = 0;
                    }
                }
            }
        } else {
            stopScheduler();
        }
        return null;
    }

    /**
     * These static accessors expose private state to callers outside the instance.
     */
    public static RelativeLayout getLayer(FloatLayerView floatLayerView) {
        return floatLayerView.currentLayer;
    }

    public static FloatLayerListener getListener(FloatLayerView floatLayerView) {
        return floatLayerView.listener;
    }

    public static int getShowCount(FloatLayerView floatLayerView) {
        return floatLayerView.showCount;
    }

    public static FloatLayerConfig getConfig(FloatLayerView floatLayerView) {
        return floatLayerView.floatLayerConfig;
    }

    public static int nextSequence(FloatLayerView floatLayerView) {
        // The post-increment returns the old value, so the first call yields 0.
        return floatLayerView.sequence++;
    }

    public static Handler getHandler(FloatLayerView floatLayerView) {
        return floatLayerView.mainHandler;
    }

    /**
     * 开始轮询
     *
     * @param container 容器，每次轮询会添加到里面去
     */
    public void startPolling(final AdContainer container) {
        if (floatLayerConfigs != null) {
            // Only the ending scene's queue is polled. With no configs for it, nothing is
            // scheduled.
            LinkedList<FloatLayerConfig> floatLayerConfigs = this.floatLayerConfigs.get(getFloatlayerEndingScene());
            if (floatLayerConfigs != null && floatLayerConfigs.size() > 0) {
                resetScene();
                sequence = 0;// 轮询计数归零
                // The show count also starts over, so reports for this polling run begin at 1.
                showCount = 0;
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                // A single thread runs the task right away and then every second.
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.scheduleAtFixedRate(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // The tick runs on the pool thread, so the view work is posted to the main
                        // looper.
                        mainHandler.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // The tick count stands in for elapsed seconds, so the third tick
                                // passes 2. No content view is given, so nothing is hidden.
                                View view = fetchView(sequence++, getFloatlayerEndingScene(), null);
                                if (view != null && container != null) {
                                    // The overlay is added only when the container's view is a
                                    // ViewGroup, and the container is told after the add.
                                    View v = container.getView();
                                    if (v instanceof ViewGroup) {
                                        ((ViewGroup) v).addView(view);
                                        container.notifyViewAdded();
                                    }
                                }
                            }
                        });

                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * onSceneReset comes from reset, onReport from the overlay's first draw, and onAction from
     * finish, resetScene and overlay expiry.
     */
    public interface FloatLayerListener {
        void onSceneReset(int scene);

        void onReport(int showCount, int closeTime, String floatLayerId);

        void onAction(String action, String floatLayerId);
    }
}

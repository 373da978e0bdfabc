/*
 * Keeps a registry of ad slot views keyed by each slot's key and routes control calls to them.
 * setContext must run before either create method, since both return null without a context.
 * destroy closes every registered slot and clears the context. Every per-view method ignores views
 * that are not AdSlotView instances and prints exceptions instead of throwing them.
 */
package app.ad.floating;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.wrapper.ZkViewSDK;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AdViewManager {

    public synchronized void setContext(Context contexts) {
        this.context = contexts;
    }

    /**
     * Shared by every slot created later; delayed creation reads it again on the main thread.
     */
    public Context context;

    /**
     * Used by destroy and destroyView; a second slot with the same key replaces the first entry,
     * so destroy no longer reaches the earlier slot.
     */
    public HashMap<String, AdSlotView> views = new HashMap<>();

    /**
     * After this runs, both create methods return null until setContext is called again.
     */
    public void destroy() {
        try {
            if (views != null) {
                Collection<AdSlotView> list = views.values();
                for (AdSlotView adSlotView : list) {
                    adSlotView.close();
                }
                views.clear();
            }

            this.context = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public synchronized void pauseView(View view) {
        try {
            if (view != null && view instanceof AdSlotView) {
                ((AdSlotView) view).pause();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the banner slot at once, but sizing, registration and start are posted to the main
     * looper. If the context is cleared before that runnable runs, the returned slot is never
     * sized, registered or started.
     */
    public View createDelayedAdView(Activity activity, String key, final int width, final int height, final boolean start, HashMap<ZkViewSDK.KEY, Object> params, ZkViewSDK.ActionCallBack callBack, int time, Map attributes, int adType) {
        if (context == null) {
            return null;
        }
        final AdSlotView slot = new AdBannerView(activity, context, adType, key, params, time, attributes, callBack);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (slot == null || context == null) {
                        return;
                    }
                    slot.setSize(width, height);
                    if (views != null) {
                        views.put(slot.getKey(), slot);
                    }
                    if (start) {
                        slot.start();
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }

            }
        });
        return slot;
    }

    /**
     * Returns null for non-slot views or when the lookup throws.
     */
    public View findChildView(View view, String key) {
        try {
            if (view != null && view instanceof AdSlotView) {
                return ((AdSlotView) view).findChild(key);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The duration goes to the slot's setIndex before show is called.
     */
    public void showView(View view, int duration) {
        try {
            if (view != null && view instanceof AdSlotView) {
                ((AdSlotView) view).setIndex(duration);
                ((AdSlotView) view).show();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Like createDelayedAdView but with a plain AdSlotView, sized, registered and optionally
     * started on the calling thread before it is returned.
     */
    public View createAdView(final Activity activity, String path, final int width, final int height, final boolean start, HashMap<ZkViewSDK.KEY, Object> attrs, ZkViewSDK.ActionCallBack callBack, int index, Map map, int type) {
        if (context == null) {
            return null;
        }
        final AdSlotView slot = new AdSlotView(activity, context, type, path, attrs, index, map, callBack);
        slot.setSize(width, height);
        if (views != null) {
            views.put(slot.getKey(), slot);
        }
        if (start) {
            slot.start();
        }

        return slot;
    }

    public void resizeView(View view, int width, int height) {
        try {
            if (view != null && view instanceof AdSlotView) {
                ((AdSlotView) view).resize(width, height);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void updateParams(View view, java.util.HashMap<com.wrapper.ZkViewSDK.KEY, Object> newParams) {
        try {
            if (view != null && view instanceof AdSlotView) {
                ((AdSlotView) view).updateParams(newParams);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void setViewVisible(View view, boolean enable) {
        try {
            if (view != null && view instanceof AdSlotView) {
                ((AdSlotView) view).setVisible(enable);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public synchronized void startView(View view) {
        try {
            if (view != null && view instanceof AdSlotView) {
                ((AdSlotView) view).start();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Destroys the slot first, then removes its key from the registry so destroy() will not close
     * it again.
     */
    public synchronized void destroyView(View view) {
        try {
            if (view != null && view instanceof AdSlotView) {
                ((AdSlotView) view).destroy();
                if (views != null && views.containsKey((((AdSlotView) view).getKey()))) {
                    views.remove((((AdSlotView) view).getKey()));
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}

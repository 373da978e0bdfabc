/*
 * Process-wide registry of ad slots parsed from config, keyed by slot id, plus per-activity
 * overlay containers where ad views are placed by name. Containers sit on the activity's content
 * view and are kept in a WeakHashMap keyed by activity. One lifecycle callback, registered when
 * the first container map is made, drops an activity's map when the activity is destroyed. Hosts
 * from createAdListener, and controllers with no host, place views here through
 * addViewToContainer.
 */
package ad.base.agent;

import ad.nativeview.NativeAdManager;
import app.ad.holder.AdData;
import app.launch.SdkManager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 广告位列表与广告容器：按id保存配置的广告位，按名字在当前界面上提供广告容器
 */
public class AdManager2 {

    private static AdManager2 instance;

    private final SparseArray<AdItem> adItems = new SparseArray<>();
    /**
     * Weak keys plus the destroy callback keep destroyed activities and their views from being
     * held here.
     */
    private final WeakHashMap<Activity, Map<String, ViewGroup>> containers = new WeakHashMap<>();
    private boolean lifecycleRegistered;
    private final Application.ActivityLifecycleCallbacks destroyCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            containers.remove(a);
        }
    };

    public static synchronized AdManager2 obtain() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public Application getApplication() {
        return SdkManager.getInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        // Falls back to the top activity when no current one is set; the result may still be null.
        return activity != null ? activity : SdkManager.getInstance().getTopActivity();
    }

    /**
     * 解析广告位配置（JSON数组，每项一个广告位的键值表），并按id登记
     */
    public List<AdItem> parseAdList(String json) {
        // Example: [{"id":"2"},{"name":"x"}] yields two items but registers only id 2, since the
        // second has id -1. A later item with the same id replaces the earlier one in the
        // registry, while both stay in the list.
        List<AdItem> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> params = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, object.optString(key));
                }
                AdItem item = new AdItem(params);
                if (item.getId() >= 0) {
                    adItems.put(item.getId(), item);
                }
                list.add(item);
            }
        } catch (JSONException e) {
            // A malformed array or a non-object element stops parsing; items read before it are
            // still returned.
            e.printStackTrace();
        }
        return list;
    }

    public AdItem getAdItemById(int id) {
        return adItems.get(id);
    }

    public List<AdItem> getAdItems() {
        // Snapshot in ascending id order, so callers may change the registry while iterating it.
        List<AdItem> list = new ArrayList<>();
        for (int i = 0; i < adItems.size(); i++) {
            list.add(adItems.valueAt(i));
        }
        return list;
    }

    /**
     * 按广告位id取已加载的原生广告数据
     */
    public AdData getAdById(int id) {
        // Reads what AdItem.addNativeAd stored under the same id.
        return (AdData) NativeAdManager.getInstance().getNativeDataById(id);
    }

    /**
     * 广告位已加载的原生广告数据
     */
    public AdData loadAdSource(AdItem item) {
        return item != null ? item.getNativeAd() : null;
    }

    /**
     * 当前界面上名为 name 的广告容器，没有时在内容区上层创建
     */
    public ViewGroup getAdContainer(String name) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            // Without an activity, a new detached FrameLayout is returned each time; it is neither
            // cached nor attached to any window.
            return new FrameLayout(getApplication());
        }
        Map<String, ViewGroup> byName = containers.get(activity);
        if (byName == null) {
            if (!lifecycleRegistered) {
                // Registered once, on the application of the first activity that gets a container
                // map.
                lifecycleRegistered = true;
                activity.getApplication().registerActivityLifecycleCallbacks(destroyCallbacks);
            }
            byName = new HashMap<>();
            containers.put(activity, byName);
        }
        ViewGroup container = byName.get(name);
        if (container == null) {
            container = new FrameLayout(activity);
            // Added last to the content view with MATCH_PARENT, so it covers the whole content
            // area and is drawn above existing content. The same name returns this container
            // afterwards.
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(container, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            byName.put(name, container);
        }
        return container;
    }

    public void addViewToContainer(View view, String name) {
        // A View can have only one parent; addView throws IllegalStateException if the view is
        // still attached elsewhere.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        getAdContainer(name).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 没有游戏提供的宿主时，广告放进当前界面的广告容器
     */
    public AdViewHost createAdListener(AdItem item) {
        return new AdViewHost() {
            @Override
            public void addADView(View adview, String bindtype) {
                // bindtype is the container name, so each distinct bind type gets its own overlay.
                addViewToContainer(adview, bindtype);
            }

            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }
        };
    }
}

/*
 * Singleton entry point that passes application and activity lifecycle calls to the AdAdapter
 * platform adapter and owns the ad config, read once from assets. applicationOnCreate and the
 * first activityOnCreate both try to load the config, and only the first attempt reads it. The
 * first activity then initializes the adapter, gives it the config and starts loading every
 * configured slot. openAD and closeAD send a slot to the native ad view when it has native data or
 * a native view, and otherwise to the adapter. checkTimeout releases and reloads expired slots.
 */
package ad.base.agent;

import ad.nativeview.NativeAdManager;
import app.ad.log.LogUtils;
import com.app.ad.adapter.AdAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 广告入口：读取广告配置，把应用生命周期交给平台适配器，首个界面创建时初始化平台并预加载各广告位
 */
public class AdManager {

    private static final String TAG = "AdManager";
    /** 广告配置：{"appId": ..., "ads": [广告位, ...]}，每个广告位是 AdItem 的键值表 */
    public static final String CONFIG_FILE = "ad_config.json";

    private static AdManager instance;

    private final BaseAdManager adapter = new AdAdapter();
    private final AdConfig adConfig = new AdConfig();
    private final List<AdViewController> adHandlers = new ArrayList<>();
    private List<AdItem> adItems = new ArrayList<>();
    private boolean configLoaded;
    private boolean started;

    public static synchronized AdManager obtainManager() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init() {
        LogUtils.logDebug(TAG, "init " + adapter.getName());
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        adapter.applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        loadConfig(application);
        adapter.applicationOnCreate(application);
    }

    /**
     * 首个界面创建时初始化平台、初始化SDK并预加载全部广告位
     */
    public void activityOnCreate(Activity activity) {
        // Only the first activity starts the adapter; later activities return here.
        if (started) {
            return;
        }
        started = true;
        loadConfig(activity.getApplication());
        adapter.init(activity);
        adapter.loadAdSource(adConfig);
        for (AdItem item : adItems) {
            adapter.loadAD(item);
        }
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void destroyActivity(Activity activity) {
    }

    public void loadAD(AdItem item) {
        adapter.loadAD(item);
    }

    /**
     * 已加载成原生广告数据的广告交给原生广告view展示，其余交给平台
     */
    public void openAD(AdItem item, AdViewHost host) {
        // Non-null means AdItem.addNativeAd has stored native data on the item.
        if (AdManager2.obtain().loadAdSource(item) != null) {
            NativeAdManager.getInstance().dispatchNativeAd(item, host);
        } else {
            adapter.openAD(item, host);
        }
    }

    public void closeAD(AdItem item) {
        // Chosen by whether a native view is registered for the slot id.
        if (NativeAdManager.getInstance().getBaseNativeViewById(item.getId()) != null) {
            NativeAdManager.getInstance().closeNativeAdById(item.getId());
        } else {
            adapter.closeAD(item);
        }
    }

    public boolean onBackPressed() {
        return adapter.onBackPressed();
    }

    /**
     * 清除就绪后过期的广告并重新加载
     */
    public void checkTimeout() {
        long now = System.currentTimeMillis();
        // Iterates a snapshot of the registered slots, so only items with an id of 0 or more are
        // checked.
        for (AdItem item : AdManager2.obtain().getAdItems()) {
            if (item.isTimeOut(now)) {
                LogUtils.logDebug(TAG, "ad timed out " + item.getId());
                // SDK objects are cleared first. release then reports close and runs the close
                // callback, and finally the slot is requested again.
                adapter.clearTimeOutAd(item);
                item.release();
                adapter.loadAD(item);
            }
        }
    }

    public void removeAdHandler(AdViewController handler) {
        adHandlers.remove(handler);
    }

    private void loadConfig(Application application) {
        if (configLoaded || application == null) {
            return;
        }
        // Set before reading, so a missing or malformed file is not read again on the next call.
        configLoaded = true;
        try (InputStream input = application.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            HashMap<String, String> params = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Top-level non-array values become adConfig.params as strings. Array values, such
                // as ads, are left out and parsed below.
                if (!(json.get(key) instanceof org.json.JSONArray)) {
                    params.put(key, json.optString(key));
                }
            }
            adConfig.params = params;
            // optString turns the ads array back into JSON text. parseAdList also registers items
            // that have an id in AdManager2.
            adItems = AdManager2.obtain().parseAdList(json.optString("ads"));
            for (AdItem item : adItems) {
                // Slots without their own appId take adConfig.getAppId().
                if (item.getAppId().isEmpty()) {
                    item.putParam(AdItem.KEY_APP_ID, adConfig.getAppId());
                }
            }
        } catch (IOException | JSONException e) {
            // On any failure adItems remains the empty list, so activityOnCreate loads no slots.
            LogUtils.logInfo(TAG, "no ad config: " + e);
        }
    }
}

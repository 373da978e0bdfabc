// Stand-in for SolarEngine's SDK entry (com.reyun.solar.engine, not served by any registry). The
// attribution service is not rebuilt: initialize succeeds (status 0) on the caller's thread and tells
// the attribution listener that no attribution is available (error -1). Every event the app tracks is
// kept in order so it can be seen; nothing is sent.
package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class SolarEngineManager {
    private static final SolarEngineManager instance = new SolarEngineManager();

    public String appKey;
    public String channel;
    public SolarEngineConfig config;
    public boolean initialized;
    public final String distinctId = UUID.randomUUID().toString();
    public final List<Object> tracked = Collections.synchronizedList(new ArrayList<>());

    public static SolarEngineManager getInstance() {
        return instance;
    }

    public void preInit(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        this.appKey = appKey;
        this.config = config;
        initialized = true;
        if (callback != null) {
            callback.onInitializationCompleted(0);
        }
        if (config != null && config.attributionListener != null) {
            config.attributionListener.onAttributionFail(-1);
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public JSONObject getAttribution() {
        return null;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void trackAppRegister(SERegisterEventModel event) {
        tracked.add(event);
    }

    public void trackPurchase(SEPurchaseEventModel event) {
        tracked.add(event);
    }

    public void track(SECustomEventModel event) {
        tracked.add(event);
    }
}

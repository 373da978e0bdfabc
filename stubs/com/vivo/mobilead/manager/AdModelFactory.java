// Stand-in for the vendor ad service's ad-model factory: it wraps the ad's JSON without reading it.
package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdModel;

import org.json.JSONObject;

public class AdModelFactory {
    private static final AdModelFactory INSTANCE = new AdModelFactory();

    public static AdModelFactory getInstance() {
        return INSTANCE;
    }

    public AdModel parseAdModel(JSONObject json) {
        return json == null ? null : new AdModel(json);
    }
}

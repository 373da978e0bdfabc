// Stand-in for the vendor ad service's ad model of a single ad request: it keeps the ad's JSON.
package com.vivo.mobilead.model;

import org.json.JSONObject;

public class AdModel {
    private final JSONObject json;

    public AdModel(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}

// Stand-in for the vendor ad service's ad-list item: an ad model made from one entry of the list, which it
// keeps as it came.
package com.vivo.ad.model;

import org.json.JSONObject;

public class AdItem extends AdModel {
    private final JSONObject json;

    public AdItem(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}

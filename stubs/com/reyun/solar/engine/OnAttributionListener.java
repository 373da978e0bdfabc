// Stand-in for SolarEngine's attribution callback (com.reyun.solar.engine, not served by any registry).
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int errorCode);
}

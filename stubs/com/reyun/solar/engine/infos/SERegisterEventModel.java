// Stand-in for SolarEngine's register event (com.reyun.solar.engine.infos, not served by any registry).
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel {
    public final String registerType;
    public final String registerStatus;
    public final JSONObject customProperties;

    public SERegisterEventModel(String registerType, String registerStatus, JSONObject customProperties) {
        this.registerType = registerType;
        this.registerStatus = registerStatus;
        this.customProperties = customProperties;
    }
}

// Stand-in for SolarEngine's init callback (com.reyun.solar.engine, not served by any registry).
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int status);
}

// Stand-in for the vendor ad service's light-component listener: what a web ad's light components report to
// (the ad views call none of its events).
package com.vivo.mobilead.unified.base.callback;

public interface LightComponentsListener {
}

// Stand-in for the vendor ad service (not rebuilt): the ad SDK's current scene.
package com.vivo.mobilead.sdk.state;

public class SdkState {
    public static int scene;
}

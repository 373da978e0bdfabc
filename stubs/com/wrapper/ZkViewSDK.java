// Stand-in for the outside ad-view wrapper SDK (com.wrapper.ZkViewSDK), which no registry serves.
// Only the members the app's code names: the KEY type of the slot parameters and the ActionCallBack
// through which a slot reports what its scene asks for.
package com.wrapper;

public class ZkViewSDK {

    /**
     * Keys of the parameters handed to a slot. The app's code names no key, so none is listed.
     */
    public enum KEY {
    }

    /**
     * Told of each command a slot's scene runs (for example the one that closes the ad).
     */
    public interface ActionCallBack {
        void onAction(String action);
    }
}

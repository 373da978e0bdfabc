/*
 * Abstract callbacks for an ad's load, error and binding to an AdViewHost.
 */
package app.ad.view.base;

import ad.base.agent.AdItem;
import ad.base.agent.AdViewHost;

public abstract class AdCallbackHandler extends AdViewBase {
    public abstract void onLoad(AdItem ad);

    public abstract void onError(AdItem ad);


    // 广告绑定
    public abstract void onBind(AdItem ad, AdViewHost host);


}

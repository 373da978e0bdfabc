/*
 * Abstract callbacks limited to an ad's load, error and click events.
 */
package app.ad.view.base;

import ad.base.agent.AdItem;

public abstract class AdMinimalEventHandler extends AdViewBase {

    public abstract void onLoad(AdItem ad);

    public abstract void onError(AdItem ad);


    // 广告被点击
    public abstract void onClick(AdItem ad);
}

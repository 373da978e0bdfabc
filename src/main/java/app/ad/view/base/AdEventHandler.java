/*
 * Abstract callbacks for an ad's load, error, click, close and open events, each given the AdItem.
 */
package app.ad.view.base;

import ad.base.agent.AdItem;

public abstract class AdEventHandler extends AdViewBase {

    // 加载成功
    public abstract void onLoad(AdItem ad);

    public abstract void onError(AdItem ad);


    // 广告被点击
    public abstract void onClick(AdItem ad);

    // 广告被关闭
    public abstract void onClose(AdItem ad);

    // 广告打开
    public abstract void onOpen(AdItem ad);


}

/*
 * Abstract presenter that binds an AdItem to an AdViewHost, handles closing, reports events as
 * strings and holds an AdLoader.
 */
package app.ad.view.base;

import ad.base.agent.AdItem;
import ad.base.agent.AdViewHost;

public abstract class AdPresenter extends AdViewBase {
    public AdLoader loader;

    public abstract void bindView(AdItem ad, AdViewHost adViewHost);

    public abstract void onClose(AdItem adItem);

    public abstract void reportEvent(String event, String msg, String from, String type);

    public abstract void destroy();

}

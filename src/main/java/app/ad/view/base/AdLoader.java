/*
 * Abstract loader taking an AdConfig and an AdLoadCallback, with a public loading flag.
 */
package app.ad.view.base;

import ad.base.agent.AdConfig;

public abstract class AdLoader {
    public boolean loading;

    public abstract void load(AdConfig adParams, AdLoadCallback callback);

    public interface AdLoadCallback {}
}

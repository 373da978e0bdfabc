/*
 * Base for an ad platform adapter. It keeps the application from the attach and create callbacks
 * and the activity from init, and leaves loading, showing, closing and timeout cleanup of slots to
 * subclasses.
 */
package ad.base.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 广告平台适配器的基类：AdManager 通过它把生命周期与广告请求交给具体平台
 */
public abstract class BaseAdManager {

    protected Application application;
    protected Activity activity;

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public boolean init(Activity activity) {
        this.activity = activity;
        // Always reports success here; AdManager does not read the result.
        return true;
    }

    public abstract String getName();

    public abstract void loadAdSource(AdConfig adConfig);

    public abstract void loadAD(AdItem adItem);

    public abstract void openAD(AdItem adItem, AdViewHost adViewHost);

    public abstract void closeAD(AdItem adItem);

    public abstract void checkAD(AdItem adItem);

    public abstract void clearTimeOutAd(AdItem adItem);

    public abstract boolean onBackPressed();

    public abstract void openSplash(String posId, String appId, String location, String networkType);
}

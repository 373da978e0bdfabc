// Stand-in for the vendor's VirtualView engine (com.vivo.advv, the ad service's template views; not rebuilt):
// the context views are built in, with its string ids and pixel scale.
package com.vivo.advv.vaf.framework;

import android.content.Context;
import android.content.res.Resources;

import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

public class VafContext {
    private final Context context;
    private final StringLoader stringLoader = new StringLoader();
    private final ViewManager viewManager;
    private final EventManager eventManager = new EventManager();

    public VafContext(Context context) {
        this.context = context;
        this.viewManager = new ViewManager(context);
    }

    public Context forViewConstruction() {
        return context;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }
}

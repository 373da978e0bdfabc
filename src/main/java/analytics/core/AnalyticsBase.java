/*
 * Defines the contract an analytics backend fills: setup from a Context, activity lifecycle hooks,
 * events keyed by name with an optional value or parameter map, and two payment reports.
 */
package analytics.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AnalyticsBase {
    public abstract boolean init(Context ctx);
    public abstract void onResume(Activity act);
    public abstract void onPause(Activity act);
    public abstract void onCreate(Activity act);
    public abstract void onDestroy(Activity act);
    public abstract void onActivityResult(Activity act, int req, int res, Intent data);
    public abstract void event(Context ctx, String key);
    public abstract void event(Context ctx, String key, String val);
    public abstract void event(Context ctx, String key, HashMap<String, String> params);
    public abstract void pay(double amt, String curr, int qty, double total, int method);
    public abstract void pay(double a, double b, int c);
    /**
     * The default does nothing, so a subclass that does not override it drops these events without
     * any error.
     */
    public void trackEvent(Context ctx, String key, HashMap<String, String> params) {}
}

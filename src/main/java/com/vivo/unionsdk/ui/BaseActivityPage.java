/*
 * Base class for a page: the host Activity forwards lifecycle calls here, and subclasses override
 * the empty hooks they need.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

/**
 * 在宿主 Activity 里显示的一页，生命周期由宿主转交
 */
public abstract class BaseActivityPage {
    protected final Activity activity;
    protected final Map<String, String> extras;

    public BaseActivityPage(Activity activity, Map<String, String> extras) {
        this.activity = activity;
        // Extras are never null, so subclasses can read them without checking.
        this.extras = extras == null ? new HashMap<String, String>() : extras;
    }

    public int getType() {
        return 0;
    }

    public void initOrientation() {
    }

    public void onCreate() {
        // A subclass that overrides onCreate must call super, or orientation setup is skipped.
        initOrientation();
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void finish() {
        // Closes the whole host Activity, not only this page.
        activity.finish();
    }
}

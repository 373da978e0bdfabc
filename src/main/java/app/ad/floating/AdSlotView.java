/*
 * The slot itself is only a FrameLayout holder. The ad it opens lives as a FloatingAdView among
 * the children of the window's decor view, and is found again by matching its floatingDir against
 * the slot key. start() builds RevealOptions from the key, type and attributes and hands them to
 * CircularRevealHelper, which is expected to call onRevealEnd(). pause, show, setVisible, close
 * and destroy each act on that floating ad as well as on the slot.
 */
package app.ad.floating;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * One floating-ad slot. The key is the folder of the ad's scenes (its "floating/" and "close/"
 * folders). start() opens the ad through CircularRevealHelper: the reveal plays, then the floating
 * ad shows. The attributes may give "reveal" (the "cx,cy,r0,r1,ms" spec), "scale" and "mode"
 * (CircularRevealHelper.MODE_OVERLAY plays the reveal on the close scene).
 */
public class AdSlotView extends FrameLayout {
    public Activity activity;
    public Context appContext;
    public int type;
    public String key;
    public HashMap<ZkViewSDK.KEY, Object> params;
    /**
     * A plain value here; AdBannerView uses it as the delay in ms before opening, and setIndex
     * replaces it.
     */
    public int index;
    public Map attributes;
    public ZkViewSDK.ActionCallBack callBack;
    public boolean started;
    public boolean revealed;

    public AdSlotView(Activity activity, Context context, int type, String key, HashMap<ZkViewSDK.KEY, Object> params, int index, Map attributes, ZkViewSDK.ActionCallBack callBack) {
        super(activity);
        this.activity = activity;
        this.appContext = context;
        this.type = type;
        this.key = key;
        // Never null after this, so updateParams can merge into it directly.
        this.params = params != null ? params : new HashMap<ZkViewSDK.KEY, Object>();
        this.index = index;
        this.attributes = attributes;
        this.callBack = callBack;
    }

    public void setSize(int width, int height) {
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public String getKey() {
        return key;
    }

    /**
     * Opens the ad once.
     */
    public void start() {
        // started is never reset in this class, so once the slot has started, later start() calls,
        // and show() without a floating ad, do not open the ad again.
        if (started) {
            return;
        }
        started = true;
        CircularRevealHelper.getInstance().show(this, appContext, activity, revealOptions());
    }

    public final CircularRevealHelper.RevealOptions revealOptions() {
        CircularRevealHelper.RevealOptions options = new CircularRevealHelper.RevealOptions();
        options.baseUrl = key;
        options.type = type;
        // The default is CircularRevealHelper.activeMode as read at this moment; a "mode"
        // attribute overrides it.
        options.mode = CircularRevealHelper.activeMode;
        if (attributes != null) {
            // Example: attributes with reveal "100,200,0,800,300", scale "1.5" and mode "1" give
            // rectString "100,200,0,800,300", scale 1.5f and mode 1. A non-numeric scale or mode
            // throws NumberFormatException out of start().
            Object reveal = attributes.get("reveal");
            if (reveal != null) options.rectString = reveal.toString();
            Object scale = attributes.get("scale");
            if (scale != null) options.scale = Float.parseFloat(scale.toString());
            Object mode = attributes.get("mode");
            if (mode != null) options.mode = Integer.parseInt(mode.toString());
        }
        return options;
    }

    public void onRevealEnd() {
        revealed = true;
        if (callBack != null) {
            callBack.onAction("reveal_end");
        }
    }

    /**
     * The floating ad of this slot, found among the views of the activity's window.
     */
    public FloatingAdView findFloatingAd() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only direct children of the decor view are checked, and the first match wins.
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof FloatingAdView && ((FloatingAdView) child).floatingDir != null
                    && ((FloatingAdView) child).floatingDir.startsWith(key)) {
                return (FloatingAdView) child;
            }
        }
        return null;
    }

    public void pause() {
        FloatingAdView floating = findFloatingAd();
        if (floating != null && floating.engine != null) {
            floating.engine.pauseAll();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        FloatingAdView floating = findFloatingAd();
        if (floating != null) {
            floating.show();
        } else {
            // With no floating ad, start() is tried, and it returns at once if the slot has
            // already started.
            start();
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void resize(int width, int height) {
        setSize(width, height);
        requestLayout();
    }

    public void updateParams(HashMap<ZkViewSDK.KEY, Object> newParams) {
        if (newParams != null) {
            params.putAll(newParams);
        }
    }

    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden slot takes no layout space.
        setVisibility(visible ? View.VISIBLE : View.GONE);
        FloatingAdView floating = findFloatingAd();
        if (floating != null) {
            floating.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public View findChild(String childKey) {
        // Matches a tag equal to childKey on this view or on any descendant.
        return findViewWithTag(childKey);
    }

    /**
     * Takes the slot and its floating ad off the screen.
     */
    public void close() {
        FloatingAdView floating = findFloatingAd();
        if (floating != null) {
            if (floating.engine != null) {
                // The engine is paused before its view leaves the window.
                floating.engine.pauseAll();
            }
            ((ViewGroup) floating.getParent()).removeView(floating);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (callBack != null) {
            // Reported only after both views have been removed.
            callBack.onAction("close");
        }
    }

    public void destroy() {
        // Looked up before close(), because close() removes the floating ad from the decor view,
        // and a later lookup would find nothing to release.
        FloatingAdView floating = findFloatingAd();
        close();
        if (floating != null && floating.engine != null) {
            floating.engine.release();
        }
    }
}

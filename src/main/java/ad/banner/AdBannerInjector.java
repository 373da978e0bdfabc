/*
 * Adds a colored banner strip at the bottom of the first matching container in an activity's
 * content view, and pushes that container's content up with a bottom margin of the same height.
 * initWithInset or initialize records the inset in statusBarHeight, probes three class names with
 * isClassAvailable, then posts insertBanner to the main looper. insertAdIntoContent posts a
 * depth-first walk over the content view, and searchViews reports at most one match through
 * GroupCallback, because adInserted is a static latch that nothing in this class resets. The
 * callback runs attachBannerBelow, which sets the margin and hands a new TextView to
 * addBannerToParent. A true result then triggers GameManager.openAd.
 */
package ad.banner;

import app.launch.SdkManager;
import app.popup.PromoPopup;
import app.ad.log.LogUtils;
import app.callback.GameManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Finds a suitable container in the activity's content view and adds a colored
 * placeholder view at its bottom, shifting the content up by the same height.
 */
public class AdBannerInjector {
    /**
     * Handler bound to the main looper, so initialize may be called from any thread while the
     * insertion itself runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * initialize sets this and the next two flags from isClassAvailable, and each one gates a
     * single name check in searchViews. When a flag is false, its name is never matched.
     */
    public static boolean hasPrimaryAdClass = false;
    public static boolean hasSecondaryAdClass = false;
    public static boolean hasTertiaryAdClass = false;
    /**
     * Latch shared by every traversal. Once a match is reported, searchViews returns at once on
     * every later call, including calls for the remaining siblings of the same walk.
     */
    public static boolean adInserted = false;
    /**
     * Makes initWithInset a one-shot. It is set only after initialize's null checks pass, so a
     * call made while there is no top activity can be retried.
     */
    public static boolean initialized = false;
    /**
     * Inset as passed to initialize. attachBannerBelow treats it as dp and converts it to pixels
     * for both the margin and the banner height.
     */
    public static int statusBarHeight = 0;

    static {
        // Results are not used.
        Base64DecryptUtils.decrypt(new byte[]{},
                225);
        HexDecryptUtils.decrypt(new byte[]{}, 162);
        Base64DecryptUtils.decrypt(new byte[]{}, 158);
        HexDecryptUtils.decrypt(new byte[]{}, 48);
        HexDecryptUtils.decrypt(new byte[]{},
                64);
    }

    /**
     * Receives the container chosen by searchViews. The flag is true when the matched view is
     * itself the group and false when a leaf matched and its parent is passed; the callback in
     * insertAdIntoContent ignores it.
     */
    public interface GroupCallback {
        void onGroupFound(ViewGroup parent, boolean insertBefore);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast. For example, 50 dp at density
     * 2.75 gives 137.5 + 0.5 = 138 px.
     */
    public static int dpToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Adds the banner at the bottom of the parent, with layout params matching the parent's type.
     */
    public static boolean addBannerToParent(ViewParent parent, TextView banner) {
        // Returns false without adding anything when the matched view has no parent, for example a
        // detached view.
        if (parent == null) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 97));
            return false;
        }
        Base64DecryptUtils.decrypt(new byte[]{}, 32);
        // An exact class-name match is tested before the instanceof checks and gets the same
        // bottom-centered FrameLayout params.
        String parentClassName = parent.getClass().getName();
        ViewGroup.MarginLayoutParams layoutParams = null;
        if (HexDecryptUtils.decrypt(new byte[]{}, 44).equals(parentClassName)) {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 18));
            // -2 is WRAP_CONTENT in both dimensions, so the banner's size comes from setWidth and
            // setHeight in createBannerView. Gravity 81 is Gravity.BOTTOM | CENTER_HORIZONTAL (80
            // | 1).
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams = frameLayoutParams;
            frameLayoutParams.gravity = 81;
        } else if (parent instanceof FrameLayout) {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 108));
            FrameLayout.LayoutParams frameLayoutParams2 = new FrameLayout.LayoutParams(-2, -2);
            layoutParams = frameLayoutParams2;
            frameLayoutParams2.gravity = 81;
        } else if (parent instanceof ConstraintLayout) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 111));
            ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(-2, -2);
            layoutParams = layoutParams2;
            // 0 is ConstraintLayout.LayoutParams.PARENT_ID, which pins the banner's bottom edge to
            // the parent's bottom.
            layoutParams2.bottomToBottom = 0;
        } else if (parent instanceof LinearLayout) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 175));
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams = layoutParams3;
            // 80 is Gravity.BOTTOM. In a LinearLayout the banner is still appended after the last
            // child.
            layoutParams3.gravity = 80;
        } else {
            // Any other parent type leaves layoutParams null, so the method returns false below.
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 30));
        }
        if (layoutParams == null) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 63));
            return false;
        } else if (parent instanceof ViewGroup) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 131));
            ((ViewGroup) parent).addView(banner, layoutParams);
            return true;
        } else {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 166));
            return false;
        }
    }

    /**
     * Class.forName also initializes the class when it is found. Only ClassNotFoundException is
     * caught, so linkage or initializer errors propagate to the caller.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 77) + String.valueOf(e));
            return false;
        }
    }

    /**
     * Gives the view a bottom margin and fills that space with a banner in its parent.
     */
    public static boolean attachBannerBelow(View contentView, Activity activity) {
        if (contentView == null) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 173));
            return false;
        }
        // The same pixel value is both the bottom margin and the banner height, so the banner
        // exactly fills the space freed at the bottom. For example, statusBarHeight 24 at density
        // 3 gives 72 px.
        int dpToPx = dpToPx(activity, statusBarHeight);
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 98) + dpToPx);
        // Requires the view's layout params to be non-null MarginLayoutParams; any other type
        // makes this cast throw.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        marginLayoutParams.bottomMargin = dpToPx;
        contentView.setLayoutParams(marginLayoutParams);
        contentView.invalidate();
        // The width is read before any relayout, so it is the view's current laid-out width. The
        // banner goes into the view's own parent and becomes its sibling rather than its child.
        return addBannerToParent(contentView.getParent(), createBannerView(activity, contentView.getWidth(), dpToPx));
    }

    public static void traverseViews(View view, GroupCallback callback) {
        searchViews(view, callback);
    }

    /**
     * Posting to the content view queues the walk on the UI thread, and if the view is not yet
     * attached the runnable waits until it is.
     */
    public static void insertAdIntoContent(Activity activity) {
        View findViewById = activity.findViewById(android.R.id.content);
        if (findViewById == null) {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 16));
            return;
        }
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 227) + String.valueOf(findViewById.getClass()));
        findViewById.post(new Runnable() {
            @Override
            public void run() {
                AdBannerInjector.traverseViews(findViewById, new GroupCallback() {
                    @Override
                    public void onGroupFound(ViewGroup parent, boolean hasSibling) {
                        if (parent == null) {
                            return;
                        }
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 116) + String.valueOf(parent.getClass()));
                        // attachBanner gives the matched group a bottom margin and adds the banner
                        // to that group's parent, not inside the group.
                        boolean attachBanner = AdBannerInjector.attachBanner(parent, activity);
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 25) + attachBanner);
                        // The ad is opened only when the banner was actually added. A false result
                        // still leaves adInserted set, so no other container is tried.
                        if (attachBanner) {
                            GameManager.getInstance().openAd(HexDecryptUtils.decrypt(new byte[]{}, 76));
                        }
                    }
                });
            }
        });
    }

    public static boolean attachBanner(View contentView, Activity activity) {
        return attachBannerBelow(contentView, activity);
    }

    public static void insertBanner(Activity activity) {
        insertAdIntoContent(activity);
    }

    /**
     * Creates the banner view; its color comes from the config, with a light gray fallback.
     */
    @NonNull
    public static TextView createBannerView(Activity activity, int width, int height) {
        // -1645340 is 0xFFE6E4E4 as ARGB, an opaque light gray kept when the config value is empty
        // or fails to parse.
        int backgroundColor = -1645340;
        String value = PromoPopup.getInstance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 159));
        if (!TextUtils.isEmpty(value)) {
            // A value without the expected prefix gets one prepended before parsing, so the config
            // may hold the color with or without it.
            if (!value.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 179))) {
                value = HexDecryptUtils.decrypt(new byte[]{}, 145) + value;
            }
            try {
                // Color.parseColor throws IllegalArgumentException on unknown formats. The catch
                // keeps the fallback gray and only logs the error.
                backgroundColor = Color.parseColor(value);
            } catch (Exception e) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 209) + String.valueOf(e));
            }
        }
        // Plain TextView with no text. setWidth and setHeight fix its size in pixels, which the
        // WRAP_CONTENT params from addBannerToParent then respect.
        TextView textView = new TextView(activity);
        textView.setBackgroundColor(backgroundColor);
        textView.setWidth(width);
        textView.setHeight(height);
        return textView;
    }

    public static void initialize(Activity activity, int statusHeight) {
        // A null activity, for example when SdkManager has no top activity, returns before
        // initialized is set.
        if (activity == null || activity.getResources() == null) {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 227));
            return;
        }
        // The flags are written before the post, so searchViews, which runs later on the main
        // thread, sees their final values.
        initialized = true;
        statusBarHeight = statusHeight;
        hasPrimaryAdClass = isClassAvailable(HexDecryptUtils.decrypt(new byte[]{}, 219));
        hasSecondaryAdClass = isClassAvailable(Base64DecryptUtils.decrypt(new byte[]{}, 198));
        hasTertiaryAdClass = isClassAvailable(HexDecryptUtils.decrypt(new byte[]{}, 110));
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 238) + hasPrimaryAdClass + Base64DecryptUtils.decrypt(new byte[]{}, 120) + hasSecondaryAdClass + Base64DecryptUtils.decrypt(new byte[]{}, 80) + hasTertiaryAdClass);
        // Posting to mainHandler defers the insertion to a later main-thread turn even when
        // initialize is already running on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBannerInjector.insertBanner(activity);
            }
        });
    }

    /**
     * The parameter shadows the static field, and its value reaches that field only through
     * initialize. Repeat calls after a successful initialize do nothing.
     */
    public static void initWithInset(int statusBarHeight) {
        if (initialized) {
            return;
        }
        initialize(SdkManager.getInstance().getTopActivity(), statusBarHeight);
    }

    /**
     * Walks the view tree until a known container class is found, then reports it once.
     */
    public static void searchViews(View view, GroupCallback callback) {
        // A null root or null child only logs. adInserted short-circuits every call made after the
        // first match.
        if (view == null) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 162));
        } else if (adInserted) {
        } else {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 112) + adInserted);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                String name = viewGroup.getClass().getName();
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 52) + name + HexDecryptUtils.decrypt(new byte[]{}, 91) + childCount);
                // A group is reported only if the primary class was found and its exact class name
                // matches. Otherwise the walk recurses depth first in child order and returns.
                if (!hasPrimaryAdClass || !HexDecryptUtils.decrypt(new byte[]{}, 2).equals(name)) {
                    for (int i = 0; i < childCount; i++) {
                        searchViews(viewGroup.getChildAt(i), callback);
                    }
                    return;
                }
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 108));
                adInserted = true;
                // The children of a matched group are not searched.
                callback.onGroupFound(viewGroup, true);
            } else {
                String name2 = view.getClass().getName();
                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 108) + name2);
                // When the secondary class is present, the tertiary name is never checked, even
                // for a view that does not match the secondary name. The tertiary check runs only
                // when the secondary class is missing.
                if (hasSecondaryAdClass) {
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 83).equals(name2)) {
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 226));
                        adInserted = true;
                        // A leaf match reports its parent. Any view reached through getChildAt has
                        // a ViewGroup parent, so the cast holds for views below the root.
                        callback.onGroupFound((ViewGroup) view.getParent(), false);
                    }
                } else if (hasTertiaryAdClass && HexDecryptUtils.decrypt(new byte[]{}, 232).equals(name2)) {
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 92));
                    adInserted = true;
                    callback.onGroupFound((ViewGroup) view.getParent(), false);
                }
            }
        }
    }
}

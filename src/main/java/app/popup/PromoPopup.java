/*
 * Lazily created singleton that holds the name and manifest orientation of the app's launcher
 * activity, along with display flags, and offers helpers for dialogs and their windows.
 * getInstance calls load with the SdkManager context on every call, but load stops doing work once
 * it has found a launcher component and set loaded. The immersive flag decides whether setupWindow
 * goes full screen and hides the system bars. This class never assigns immersive, autoPlay,
 * closeStyle, popupType, items or rawConfig itself, so they keep their defaults unless written
 * through their public fields.
 */
package app.popup;

import app.launch.SdkManager;
import com.yh.gwdmm.vivo.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The app's screen settings for its own popups and dialogs: the game activity and its orientation, the
 * consent dialog's items and age tip, and the window set-up the dialogs share.
 */
public class PromoPopup {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static PromoPopup instance = null;

    public String actionText;
    public int layoutMode = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public boolean immersive;
    public boolean autoPlay;
    public int closeStyle;
    public int popupType;
    public String rawConfig = "";
    public String[] items;
    public boolean loaded;

    public static PromoPopup getInstance() {
        if (instance == null) {
            synchronized (PromoPopup.class) {
                if (instance == null) {
                    instance = new PromoPopup();
                }
            }
        }
        // Runs on every call, not only at creation. A null context or a missing launcher entry
        // leaves loaded false, so a later call tries again.
        instance.load(SdkManager.getInstance().getContext());
        return instance;
    }

    // Takes the game activity and its orientation from the launcher entry of the manifest.
    public void load(Context context) {
        if (loaded || context == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component == null) {
            return;
        }
        // Set before the orientation lookup, so a failed lookup still stops further loads, with
        // layoutMode left unspecified.
        loaded = true;
        String className = component.getClassName();
        String packageName = context.getPackageName();
        // A class name inside the app package loses the package prefix: package com.example with
        // launcher com.example.ui.Main gives ui.Main. A class outside the package is kept whole.
        actionText = className.startsWith(packageName + ".") ? className.substring(packageName.length() + 1) : className;
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(component, 0);
            layoutMode = info.screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openLink(Activity activity, String url) {
        // A null activity or an empty URL does nothing. When no app can handle the view intent,
        // the exception is only logged.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getConfigValue(String key) {
        XmlDomReader config = SdkManager.getInstance().getConfig();
        // Without a loaded config every key reads as the empty string; otherwise the empty string
        // is passed as the default.
        return config != null ? config.getValue(key, "") : "";
    }

    public String getActionText() {
        // Never returns null, even before load has found a launcher.
        return actionText != null ? actionText : "";
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getCloseStyle() {
        return closeStyle;
    }

    public int getPopupType() {
        return popupType;
    }

    public String getRawConfig() {
        return rawConfig;
    }

    public String[] getItems() {
        return items;
    }

    // The age tip for the age icon the consent dialog shows for this popup type.
    public String getButtonLabel(Activity activity, int type) {
        // Types 1 to 3 map to their own string resources; any other type gives the empty string.
        switch (type) {
            case 1:
                return activity.getString(R.string.promo_age_tip_1);
            case 2:
                return activity.getString(R.string.promo_age_tip_2);
            case 3:
                return activity.getString(R.string.promo_age_tip_3);
            default:
                return "";
        }
    }

    public void showTipDialog(Activity activity, String tips) {
        new AlertDialog.Builder(activity)
                .setMessage(tips)
                .setPositiveButton(R.string.promo_tip_ok, null)
                .show();
    }

    // Window of the app's dialogs and popups: no title, and the game's full screen when it is immersive.
    public void setupWindow(Activity activity) {
        // requestWindowFeature only takes effect before the activity sets its content, so this
        // must be called early, before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (immersive) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Cutout mode exists from API 28 on; SHORT_EDGES lets the window draw into the cutout
            // area on the short edges.
            if (Build.VERSION.SDK_INT >= 28) {
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            hideSystemUi(activity);
        }
    }

    public void hideSystemUi(Activity activity) {
        if (activity == null) {
            return;
        }
        // IMMERSIVE_STICKY shows the bars only briefly after a swipe and then hides them again.
        // The LAYOUT flags lay content out as if the bars were gone, so it does not jump when they
        // appear.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // The view shown in place of a splash ad when none is configured: the app's icon.
    public View createView(Activity activity, boolean autoPlay) {
        ImageView view = new ImageView(activity);
        // CENTER shows the icon at its own size without scaling.
        view.setScaleType(ImageView.ScaleType.CENTER);
        Drawable icon = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
        view.setImageDrawable(icon);
        // This parameter shadows the autoPlay field. Only an icon that is Animatable is started; a
        // plain icon just shows.
        if (autoPlay && icon instanceof Animatable) {
            ((Animatable) icon).start();
        }
        return view;
    }
}

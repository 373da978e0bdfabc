/*
 * Plays an Android circular reveal either on an ad slot view moved into the activity's decor view
 * or, in overlay mode, on a RevealLayout whose engine-driven content signals when the reveal
 * should begin. show picks the path from options.mode, and both paths go through runReveal, which
 * hands the options' spec string and scale to startCircularReveal. When the animation ends, the
 * animated view is hidden and a callback shows a FloatingAdView; when the mode equals activeMode,
 * the callback also calls onRevealEnd on the slot view. The class keeps one shared instance and
 * two static mode values.
 */
package app.ad.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public class CircularRevealHelper {
    public static CircularRevealHelper instance = null;

    /**
     * Creates the helper on the first call and returns that same object afterwards, as long as the
     * public instance field is not reassigned.
     */
    public static CircularRevealHelper getInstance() {
        if (instance == null) {
            instance = new CircularRevealHelper();
        }
        return instance;
    }

    /**
     * Any exception on either path is caught and printed, so the caller gets no failure signal.
     */
    public void show(final AdSlotView slotView, final Context context, final Activity activity, final RevealOptions options) {
        try {
            final FloatingAdView floatingView;
            ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
            // The floating view is built here but only shown by the callback below, after the
            // reveal animation finishes.
            floatingView = new FloatingAdView(context, viewGroup, options.baseUrl);
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (floatingView != null) {
                        floatingView.show();
                    }
                    // With activeMode at its initial 0, only mode 0 gets the onRevealEnd
                    // notification, and the overlay mode (1) never does unless activeMode is
                    // changed.
                    if (options.mode == activeMode && slotView != null) {
                        slotView.onRevealEnd();
                    }
                }
            };
            if (options.mode == MODE_OVERLAY) {
                // The constructor already builds the engine view and attaches the layout to the
                // decor view; the reveal itself waits until the engine reports "anim_end".
                final RevealLayout revealLayout = new RevealLayout(context, viewGroup, options.baseUrl);
                revealLayout.setEndAction(new Runnable() {
                    @Override
                    public void run() {
                        CircularRevealHelper.this.runReveal(revealLayout, options, runnable);
                    }
                });
                // The constructor has already opened the layout; this resumes its engine (AdEngine.resumeAll).
                revealLayout.close();
            } else if (slotView != null) {
                // The slot view is detached from its current parent first, because addView on a
                // view that already has a parent throws.
                ViewGroup parent = (ViewGroup) slotView.getParent();
                if (parent != null) {
                    parent.removeView(slotView);
                }
                viewGroup.addView(slotView);
                runReveal(slotView, options, runnable);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Plays a circular reveal on the view. The spec is "centerX,centerY,startRadius,endRadius,durationMs";
     * the first four values are multiplied by the scale factor.
     */
    public final void startCircularReveal(final View view, String spec, float scale, final Runnable runnable) {
        try {
            // createCircularReveal needs API 21; on older versions the method returns at once and
            // the callback never runs, so the floating view is not shown.
            if (Build.VERSION.SDK_INT < 21) {
                return;
            }
            int centerX = 0;
            int centerY = 0;
            // Without a usable spec, the defaults shrink a circle centred on the top-left corner
            // from radius 2500 to 0 over one second.
            int startRadius = 2500;
            int endRadius = 0;
            int duration = 1000;
            if (!TextUtils.isEmpty(spec)) {
                String[] split = spec.split(",");
                // Exactly five parts are required; any other count keeps all the defaults.
                if (split != null && split.length == 5) {
                    // Values parsed before a malformed entry are kept.
                    try {
                        // Each scaled value is rounded by adding 0.5 before truncating; for
                        // example, "101,40,0,800,500" with scale 1.5 gives centre (152,60) and
                        // radii 0 and 1200, while the duration 500 stays unscaled.
                        centerX = (int) ((((float) Integer.parseInt(split[0])) * scale) + 0.5f);
                        centerY = (int) ((((float) Integer.parseInt(split[1])) * scale) + 0.5f);
                        startRadius = (int) ((((float) Integer.parseInt(split[2])) * scale) + 0.5f);
                        endRadius = (int) ((((float) Integer.parseInt(split[3])) * scale) + 0.5f);
                        duration = Integer.parseInt(split[4]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
            createCircularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
            createCircularReveal.setDuration(duration);
            createCircularReveal.setStartDelay(0);
            view.setVisibility(View.VISIBLE);
            createCircularReveal.start();
            createCircularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    try {
                        // At the end the view is hidden whatever the radii were, and then the
                        // callback runs; exceptions from either step are caught here.
                        view.setVisibility(View.INVISIBLE);
                        if (runnable != null) {
                            runnable.run();
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void runReveal(View view, RevealOptions revealOptions, Runnable runnable) {
        try {
            // The options' rectString and scale become the spec and scale factor of the reveal.
            startCircularReveal(view, revealOptions.rectString, revealOptions.scale, runnable);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Settings read by show and runReveal: mode selects the path, baseUrl feeds both the floating
     * view and the overlay, and rectString with scale describes the reveal.
     */
    public static class RevealOptions {
        public boolean animated = false;
        public String baseUrl;
        public boolean blockTouch = false;
        public boolean dismissOnOutside = false;
        public boolean hideOnBack = false;
        public int mode;
        public float scale = 1.0f;
        public String rectString;
        public int type;
    }

    /**
     * Mode whose reveal end also calls slotView.onRevealEnd; the field is public and mutable, so
     * changing it changes which mode is notified.
     */
    public static int activeMode = 0;
    /**
     * Mode that selects the RevealLayout path in show.
     */
    public static int MODE_OVERLAY = 1;
}

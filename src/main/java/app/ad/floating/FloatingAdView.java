/*
 * Builds a floating ad container that loads its content through an AdEngine from the floating
 * subfolder of a package path and stays hidden until shown. When the engine reports its stop, the
 * listener reads the ad's size and position from the session. On the main thread it then adds this
 * view to the anchor view with those bounds. show makes the container visible and resumes the
 * engine, while measuring and layout pass straight through to the loaded content.
 */
package app.ad.floating;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.view.anim.core.GestureListener;

import java.util.Map;

public class FloatingAdView extends FrameLayout {
    /**
     * The anchor is later cast to ViewGroup when the ad attaches itself. Both "base" and "base/"
     * become "base/floating/".
     */
    public FloatingAdView(Context context, View anchor, String packagePath) {
        super(context);
        this.context = context;
        try {
            if (!packagePath.endsWith("/")) {
                floatingDir = packagePath + "/floating/";
            } else {
                floatingDir = packagePath + "floating/";
            }
            anchorView = anchor;
            this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setVisibility(View.GONE);
            // Field initializers have already run, so listener is set when loadAd passes it to the
            // engine.
            this.initAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View currentView = null;
    public String floatingDir = null;
    public Context context = null;
    public View anchorView;
    public AdEngine engine;

    /**
     * Only onStop acts; every other callback ignores what it is given.
     */
    public GestureListener listener = new GestureListener() {
        @Override
        public void reportEvent(String name, int first, int second, int third, Map data) {
        }

        @Override
        public void reportTiming(String name, int first, int second, int third, Map data) {
        }

        @Override
        public void reportMetric(String name, int first, int second, int third, Map data) {
        }

        @Override
        public void onViewAttached(View attached, Map data) {
        }

        @Override
        public void onAction(String name, int first, int second, Map extras) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onNavigate(String path) {
        }

        @Override
        public void onStop() {
            try {
                // Session values are floats truncated to int pixels; they are read on the calling
                // thread, while the attach waits for the main thread.
                final int width = (int) engine.getSession().getFloatValue("ad_width");
                final int height = (int) engine.getSession().getFloatValue("ad_height");
                final int x = (int)engine.getSession().getFloatValue("ad_x");
                final int y = (int)engine.getSession().getFloatValue("ad_y");

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    public void run() {
                        try {
                            // The parent check keeps repeated stop callbacks from adding the view
                            // twice, so an attached view keeps its first size and offset.
                            if (getParent() == null) {
                                setLayoutParams(new FrameLayout.LayoutParams(width, height));
                                ((ViewGroup) anchorView).addView(FloatingAdView.this);
                                setTranslationX(x);
                                setTranslationY(y);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTouchMove(MotionEvent event, int first, int second) {
        }

        @Override
        public void onFormSubmit(String payload, int formId, String callbackId) {
        }

        @Override
        public void onLongPress(MotionEvent event, int first, int second) {
        }

        @Override
        public void onFling(MotionEvent motion, MotionEvent otherMotion, float velocityX, float velocityY) {
        }
    };

    public void show() {
        this.setVisibility(View.VISIBLE);
        this.resume();
    }


    /**
     * Does nothing until loadAd has created the engine.
     */
    public synchronized void resume() {
        if (engine == null) {
            return;
        }
        this.engine.resumeAll();
    }

    public synchronized void loadAd() {
        try {
            if (engine == null) {
                // Density 1 and a 0 by 0 size make the engine measure the screen itself.
                engine = new AdEngine(context, 1, 0, 0);
            }
            currentView = engine.createView(floatingDir, listener);
            // Adds the content only if it has no parent, since createView returns the same view on
            // every call.
            if (currentView != null && (currentView.getParent() == null)) {
                addView(currentView);
                invalidate();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void initAd() {
        loadAd();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Places the content at the container's top-left corner at its measured size.
        if (currentView != null) {
            currentView.layout(0, 0, currentView.getMeasuredWidth(), currentView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            if (currentView != null) {
                // The content and each of its direct children get the container's own specs; if
                // the content is not a ViewGroup, the cast throws after the content itself was
                // measured and the children are skipped.
                currentView.measure(widthMeasureSpec, heightMeasureSpec);
                ViewGroup test = (ViewGroup)currentView;
                for(int i=0; i<test.getChildCount(); i++) {
                    View t = test.getChildAt(i);
                    t.measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

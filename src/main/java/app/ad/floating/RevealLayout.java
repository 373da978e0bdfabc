/*
 * Hosts a full-screen overlay whose content is a view that an AdEngine creates from a URL derived
 * from a base URL, and passes one event from that content back to the caller. The constructor
 * builds the URL and opens the overlay at once: it creates the engine if needed, adds the engine's
 * view as a child and attaches the layout to the parent view. close resumes the engine, and when
 * the content submits the payload "anim_end", the stored end action runs once. Measuring and
 * layout pass this layout's size specs down to the content view and its direct children, and place
 * the content at the top-left corner.
 */
package app.ad.floating;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class RevealLayout extends FrameLayout {
    public Context context;
    public View contentView = null;
    public String loadUrl = null;
    public Runnable endAction;
    /**
     * Only onFormSubmit reacts, and every other callback is ignored; an "anim_end" payload runs
     * endAction and then clears it, so later "anim_end" events do nothing until a new action is
     * set.
     */
    public app.view.anim.core.GestureListener eventListener = new app.view.anim.core.GestureListener() {
        @Override
        public void onFormSubmit(String payload, int formId, String callbackId) {
            if (payload != null && payload.equals("anim_end") && RevealLayout.this.endAction != null) {
                RevealLayout.this.endAction.run();
                RevealLayout.this.endAction = null;
            }
        }

        @Override
        public void onAction(String str, int i, int i2, Map map) {
        }

        @Override
        public void onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        }

        @Override
        public void onLongPress(MotionEvent motionEvent, int i, int i2) {
        }

        @Override
        public void onViewAttached(View view, Map map) {
        }

        @Override
        public void onNavigate(String str) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onTouchMove(MotionEvent motionEvent, int i, int i2) {
        }

        @Override
        public void reportEvent(String str, int i, int i2, int i3, Map map) {
        }

        @Override
        public void reportMetric(String str, int i, int i2, int i3, Map map) {
        }

        @Override
        public void reportTiming(String str, int i, int i2, int i3, Map map) {
        }
    };
    public AdEngine engine;
    public View parentView;

    public RevealLayout(Context context, View parent, String baseUrl) {
        super(context);
        this.context = context;
        // If baseUrl is null, endsWith throws and the exception is printed, so the overlay is
        // never opened and loadUrl, parentView and engine stay null.
        try {
            // Both "ads" and "ads/" become "ads/close/", so exactly one slash separates the base
            // from "close/".
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/close/";
            } else {
                baseUrl = baseUrl + "close/";
            }
            this.loadUrl = baseUrl;
            this.parentView = parent;
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until showOverlay has created the engine; it locks on this layout, as
     * showOverlay does.
     */
    public synchronized void closeOverlay() {
        if (this.engine == null) {
            return;
        }
        this.engine.resumeAll();
    }

    public synchronized void showOverlay() {
        try {
            if (this.engine == null) {
                // The engine is created once and reused by later calls.
                this.engine = new AdEngine(this.context, 1, 0, 0);
            }
            this.contentView = this.engine.createView(this.loadUrl, this.eventListener);
            // The content view is added only when it has no parent yet, because a view can have
            // just one parent.
            if (this.contentView != null && this.contentView.getParent() == null) {
                addView(this.contentView);
                invalidate();
            }
            // The parent must be a ViewGroup; it receives this layout, sized by the MATCH_PARENT
            // params set in the constructor.
            if (this.parentView != null) {
                ((ViewGroup) this.parentView).addView(this);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void close() {
        closeOverlay();
    }

    public void open() {
        showOverlay();
    }

    public void setEndAction(Runnable runnable) {
        // The listener consumes this action on "anim_end", and setting it again re-arms it.
        this.endAction = runnable;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.contentView != null) {
            // After the normal frame layout, the content is placed again at the top-left corner at
            // its measured size.
            this.contentView.layout(0, 0, this.contentView.getMeasuredWidth(), this.contentView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            if (this.contentView != null) {
                // The content and each of its direct children get this layout's own specs, not
                // specs reduced for padding; if the content is not a ViewGroup, the cast throws
                // after the content has been measured, and the exception is printed.
                this.contentView.measure(widthMeasureSpec, heightMeasureSpec);
                ViewGroup viewGroup = (ViewGroup) this.contentView;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    viewGroup.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package app.ad.floating;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Full-size layout that loads the base URL with "close/" appended into engine content and attaches
 * itself to the given parent.
 */
public class RevealLayout extends FrameLayout {
    public Context context;
    public View contentView = null;
    public String loadUrl = null;
    public Runnable endAction;
    public app.view.anim.core.GestureListener eventListener = new app.view.anim.core.GestureListener() {
        @Override
        public void onFormSubmit(String str, int i, String str2) {
            // endAction is cleared after running, so repeated "anim_end" events run it only once.
            if (str != null && str.equals("anim_end") && RevealLayout.this.endAction != null) {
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
    public AdEngine options;
    public View parentView;

    /**
     * If any step throws, the exception is printed and loadUrl stays null. Later steps, including
     * open, are skipped.
     */
    public RevealLayout(Context context2, View view, String str) {
        super(context2);
        this.context = context2;
        try {
            // Both "base" and "base/" become "base/close/".
            if (!str.endsWith("/")) {
                str = str + "/close/";
            } else {
                str = str + "close/";
            }
            this.loadUrl = str;
            this.parentView = view;
            setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void closeOverlay() {
        // This does nothing until showOverlay has created the engine.
        if (this.options == null) {
            return;
        }
        this.options.resumeAll();
    }

    public synchronized void showOverlay() {
        try {
            if (this.options == null) {
                this.options = new AdEngine(this.context, 1, 0, 0);
            }
            this.contentView = this.options.createView(this.loadUrl, this.eventListener);
            // Content is added only while it has no parent, because a view cannot belong to two
            // parents.
            if (this.contentView != null && this.contentView.getParent() == null) {
                addView(this.contentView);
                invalidate();
            }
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
        this.endAction = runnable;
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        if (this.contentView != null) {
            // Content is pinned at the top-left corner at its measured size, whatever bounds this
            // layout gets.
            this.contentView.layout(0, 0, this.contentView.getMeasuredWidth(), this.contentView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        try {
            if (this.contentView != null) {
                // The content and each of its direct children get this layout's own measure specs.
                // A non-ViewGroup content throws here, and the exception is caught below.
                this.contentView.measure(i, i2);
                ViewGroup viewGroup = (ViewGroup) this.contentView;
                for (int i3 = 0; i3 < viewGroup.getChildCount(); i3++) {
                    viewGroup.getChildAt(i3).measure(i, i2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

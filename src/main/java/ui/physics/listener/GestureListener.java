/*
 * Callbacks for touch gestures (down, drag, scroll, fling, release, cancel), plus enabled and
 * point-consumed checks.
 */
package ui.physics.listener;

public interface GestureListener {
        void onFling(float velocityX, float velocityY);
        void onScroll(float velocityX, float velocityY);
        void onDrag(float dragDistance, float upDistance);
        void onCancel();
        void onDown(float x, float y);
        boolean isEnabled();
        void onRelease();
        boolean isConsumed(float x, float y); 
}

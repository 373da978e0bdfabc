/*
 * Receives per-view animation settings such as offsets, scale, rotation, pivot, speed, size,
 * alpha, label and translation, has start, end and cancel hooks, and exposes its AnimationHost.
 */
package ui.physics.listener;

import app.animation.host.AnimationHost;

public interface ViewController {
        void onStart();
        void setOffsetX(float offsetX);
        void setOffsetY(float offsetY);
        void onEnd(); 
        void onCancel();
        void setScale(float scale);
        void setRotation(float degrees);
        void setPivot(float x, float y);
        void setSpeed(float speed);
        AnimationHost getTransform(); 
        void setSize(float width, float height);
        void setAlpha(float alpha);
        void setLabel(String text);
        void setTranslation(float x, float y);
}

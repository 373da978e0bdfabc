/*
 * Wraps an AnimationHost built from the given context and callback, forwarding index, count,
 * enable, start, reset and finish calls to it. The label, limit, index, velocity and capacity
 * getters read the host's fields fresh on each call. The view helpers act only on views of the
 * expected type, and variable reads and writes go through the host's VariableStore.
 */
package app.animation.host;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import app.layer.image.LabelView;
import app.layer.image.MaskableImageView;
import app.view.anim.core.GestureListener;
import app.view.anim.core.BitmapProvider;
import app.view.anim.core.BrowserCallback;
import app.xml.binder.VariableStore;

public class ScrollController {

    public AnimationHost engine;
    public ScrollController(Context context, BrowserCallback listener) {
                            engine = new AnimationHost(context, listener); }
        

    /**
     * Views that are not LabelView instances, including null, are silently ignored.
     */
    public void setViewText(View view, String text) { if (view != null && view instanceof LabelView) ((LabelView) view).setText(text); }

    public void setIndex(int value) { engine.setIndex(value); }

    public View findView(String id) { return engine.findViewByName(id); }

    public void reset() { engine.reset(); }

    public void setViewImage(View view, String name, Bitmap bitmap) { 
    if (view != null && view instanceof MaskableImageView) ((MaskableImageView) view).setBitmap(name, bitmap); }

    public void start() { engine.start(); }

    /**
     * Returns null when the host has no variable store, rather than failing.
     */
    public String resolveString(String value) {
        VariableStore store = engine.variables;
        if (store != null) {
                return store.getValue (value); }
        return null; }

    public String getLabel() { return engine.label; }

    /**
     * Hands the provider to the host as its bitmap provider.
     */
    public void setFrameListener(BitmapProvider provider) { engine.setBitmapProvider(provider); }

    public View createView(String id, GestureListener context) {
                    return engine.createView(id, context); }

    public float getFloatValue(String id) { return engine.getFloat(id); }

    /**
     * Like resolveString, this does nothing when the host has no variable store.
     */
    public void setAttribute(String name, String value) { VariableStore store = engine.variables; if (store != null) store.setValue (name, value); }

    public void setEnabled(boolean enabled) { engine.setEnabled(enabled); }
    
    public int getLimit() { return engine.limit; }

    public int getIndex() { return engine.index; }

    public float getVelocity() { return engine.velocity; }

    public int getCapacity() { return engine.capacity; }

    public void setCount(int count) { engine.setCount(count); }

    public void finish() { engine.finish(); }
}

/*
 * Reset, show and hide hooks, plus creating named views bound to an AnimationHost.
 */
package ui.physics.listener;

import android.view.View;
import app.animation.host.AnimationHost;

public interface ViewHost {
    void onReset();
    View createView(String name, AnimationHost transform);
    void onShow();
    void onHide(); }

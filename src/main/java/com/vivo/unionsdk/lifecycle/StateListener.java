/*
 * Callback that receives a new state as an int when notified.
 */
package com.vivo.unionsdk.lifecycle;

public interface StateListener {
    void onStateChanged(int state);
}

/*
 * Declares a no-argument callback that AppUtils runs before ending the app.
 */
package app.callback2;

public interface ActionCallback {

    void execute();
}

/*
 * Shared base of the ad handler and presenter classes, offering onStateChanged(int).
 */
package app.ad.view.base;

public class AdViewBase {

    public void onStateChanged(int state) {
        throw null;
    }
}

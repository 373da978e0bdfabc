/*
 * Declares the single callback that AdBaseView.releaseAd invokes when a view is fully closed with
 * type 1.
 */
package app.ad.base;

public interface AdCloseListener {
    void onClose();
}

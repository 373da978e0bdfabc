/*
 * Receives the outcome of a consent request: accepted or rejected.
 */
package app.consent;

public interface ConsentCallback {
    public void onAccepted();
    public void onRejected();
}

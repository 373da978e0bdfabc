/*
 * Declares one no-argument onFinish callback that carries no result data.
 */
package listener;

public interface CompleteListener {
    void onFinish();
}

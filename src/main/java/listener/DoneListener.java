/*
 * Declares one no-argument onFinish callback; implementers receive no result data.
 */
package listener;

public interface DoneListener {
    void onFinish();
}

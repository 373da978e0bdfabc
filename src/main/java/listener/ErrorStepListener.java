/*
 * Declares one onProgress callback that takes an int step value.
 */
package listener;

public interface ErrorStepListener {
    void onProgress(int step);
}

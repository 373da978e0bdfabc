/*
 * A callback that reports whether an operation succeeded, with an accompanying message.
 */
package app.listener;

public interface ResultListener {

    void onResult(boolean isSuccess, String msg);
}

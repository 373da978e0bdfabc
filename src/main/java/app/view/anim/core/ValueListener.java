/*
 * Receives reset, text, numeric and removal notifications for keyed values.
 */
package app.view.anim.core;

public interface ValueListener {
    void onReset();
    void onTextChanged(String text);
    void onNumberChanged(String key, float value);
    void onRemoved(String key);
}

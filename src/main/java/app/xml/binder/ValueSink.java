/*
 * Callback that receives a variable's path and its new string value.
 */
package app.xml.binder;

public interface ValueSink {
    void onTextChanged(String varPath, String value);
}

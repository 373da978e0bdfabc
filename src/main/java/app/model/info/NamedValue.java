/*
 * Immutable pair of a string key and an integer code.
 */
package app.model.info;

/**
 * 一个事件名与它的状态码
 */
public class NamedValue {
    public final String key;
    public final int code;

    public NamedValue(String key, int code) {
        this.key = key;
        this.code = code;
    }
}

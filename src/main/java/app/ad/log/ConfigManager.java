/*
 * Converts strings to Base64 text with Base64Codec and back, using the platform default charset
 * both ways.
 */
package app.ad.log;

/**
 * 字符串编码与解码的工具类
 */
public final class ConfigManager {

    /**
     * Returns an empty string when Base64Codec.decode yields null.
     */
    public static String decode(String val) {
        byte[] arr = Base64Codec.decode(val);
        if (arr != null) {
            return new String(arr);
        }

        return "";
    }

    public static String encode(String val) {
        return Base64Codec.encode(val.getBytes());
    }
}

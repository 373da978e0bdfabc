// Stand-in for the outside string-hiding library (com.android.lib.string.decrypt), which no registry serves.
// It decodes nothing and holds no text of the original: each call gives an opaque token made from this
// class and the key, the same token for the same call, so that different keys stay different.
package com.android.lib.string.decrypt;

public final class Base64DecryptUtils {
    private Base64DecryptUtils() {
    }

    public static String decrypt(byte[] bytes, int key) {
        return "Base64DecryptUtils#" + key + (bytes == null || bytes.length == 0 ? "" : "/" + java.util.Arrays.hashCode(bytes));
    }
}

// Stand-in for Umeng's crash SDK helpers (com.umeng.umcrash, not served by any registry).
package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

public class UMCrashUtils {
    /** The longest prefix of text whose UTF-8 form fits in maxBytes bytes. */
    public static String splitByByte(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int end = 0;
        int bytes = 0;
        while (end < text.length()) {
            int cp = text.codePointAt(end);
            int len = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (bytes + len > maxBytes) {
                break;
            }
            bytes += len;
            end += Character.charCount(cp);
        }
        return text.substring(0, end);
    }
}

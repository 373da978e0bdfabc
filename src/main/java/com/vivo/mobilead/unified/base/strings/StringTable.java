/*
 * Holds a static table of integer keys to decrypted strings and fills it on the first lookup that
 * finds it empty. It also offers helpers that build an integer from a decrypted prefix plus a
 * number. lookupString and lookupOrDefault share the same lazy fill. They differ only for a key
 * with no entry or an empty entry: lookupString returns a fixed decrypted string, lookupOrDefault
 * the caller's value. The parse methods do not touch the table.
 */
package com.vivo.mobilead.unified.base.strings;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class StringTable {

    // Each parse method prepends a decrypted prefix; on a parse failure the input is returned unchanged.
    public static int parseHexIntA(int i) {
        try {return Integer.parseInt(HexDecryptUtils.decrypt(new byte[]{}, 188) + i);} catch (Exception e) {}
        return i;
    }
    
    /**
     * Shared by both lookups; the keys are sparse (2, 4, 5, then 20001 upward), which a
     * SparseArray maps by int directly.
     */
    private static SparseArray<String> strings = new SparseArray<>();

    public static int parseHexIntB(int i) {
        try {return Integer.parseInt(HexDecryptUtils.decrypt(new byte[]{}, 191) + i);} catch (Exception e) {}
        return i;
    }

    public static int parseHexIntC(int i) {
        try {return Integer.parseInt(HexDecryptUtils.decrypt(new byte[]{}, 34) + i);} catch (Exception e) {}
        return i;
    }

    /**
     * Puts nine entries, so the table is no longer empty afterwards and later lookups reuse the
     * stored strings instead of decrypting again.
     */
    private static void fillEntries() {
    	strings.put(2, Base64DecryptUtils.decrypt(new byte[]{}, 155));
        strings.put(4, Base64DecryptUtils.decrypt(new byte[]{}, 185));
        strings.put(5, HexDecryptUtils.decrypt(new byte[]{}, 5));
        strings.put(20001, Base64DecryptUtils.decrypt(new byte[]{}, 9));
        strings.put(20002, HexDecryptUtils.decrypt(new byte[]{}, 48));
        strings.put(20003, Base64DecryptUtils.decrypt(new byte[]{}, 12));
        strings.put(20005, HexDecryptUtils.decrypt(new byte[]{}, 75));
        strings.put(20006, Base64DecryptUtils.decrypt(new byte[]{}, 5));
        strings.put(20007, Base64DecryptUtils.decrypt(new byte[]{}, 68));
    }

    public static int parseBase64Int(int i) {
        try {return Integer.parseInt(Base64DecryptUtils.decrypt(new byte[]{}, 240) + i);} catch (Exception e) {}
        return i;
    }

    public static String lookupString(int stringKey) {
        if (strings.size() == 0) {
            fillEntries();
        }
        String value = strings.get(stringKey);
        // A missing key (get returns null) and an empty stored value both reach the same decrypted
        // fallback; for example key 20004, which fillEntries never puts, takes this path.
        if (TextUtils.isEmpty(value)) {
            return HexDecryptUtils.decrypt(new byte[]{}, 49);
        }

        return value;

    }

    public static int parseHexIntF(int i) {
        try {return Integer.parseInt(HexDecryptUtils.decrypt(new byte[]{}, 150) + i);} catch (Exception e) {}
        return i;
    }

    public static String lookupOrDefault(int stringKey, String value) {
        if (strings.size() == 0) {
            fillEntries();
        }

        String result = strings.get(stringKey);
        // Same null-or-empty test as lookupString, but the fallback is the caller's value, which
        // may itself be null.
        if (TextUtils.isEmpty(result)) {
            return value;
        }

        return result;
    }
}

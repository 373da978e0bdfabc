/*
 * Hashes a string with a MessageDigest algorithm whose name is built at run time and returns the
 * digest as hexadecimal text, two characters per digest byte.
 */
package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    // Digest of the string's bytes, written as lower-case hex
    public static final String digestHex(String text) throws NoSuchAlgorithmException {
        char[] hexDigits = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            // getBytes() with no argument uses the platform default charset, so the same text can
            // give a different digest where that default differs.
            byte[] bytes = text.getBytes();
            MessageDigest instance = MessageDigest.getInstance(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{
                    126, 58, 15
            }, 51));
            instance.update(bytes);
            byte[] digest = instance.digest();
            int length = digest.length;
            char[] chars = new char[(length * 2)];
            int i = 0;
            int pos = 0;
            while (i < length) {
                byte b = digest[i];
                int lowPos = pos + 1;
                // The & 15 drops the sign bits that b >>> 4 carries in through int promotion; for
                // byte 0xAF (-81) the high nibble picks index 10 ('A') and the low nibble index 15
                // ('F'), which toLowerCase later turns into "af".
                chars[pos] = hexDigits[(b >>> 4) & 15];
                pos = lowPos + 1;
                chars[lowPos] = hexDigits[b & 15];
                i++;
            }
            return new String(chars).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}

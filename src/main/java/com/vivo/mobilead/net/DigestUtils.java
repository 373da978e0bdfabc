package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    // Digest of the string's bytes, written as lower-case hex
    public static final String digestHex(String str) throws NoSuchAlgorithmException {
        char[] hexDigits = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            byte[] bytes = str.getBytes();
            MessageDigest instance = MessageDigest.getInstance(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{
                    126, 58, 15
            }, 51));
            instance.update(bytes);
            byte[] digest = instance.digest();
            int length = digest.length;
            char[] chars = new char[(length * 2)];
            int i = 0;
            int i2 = 0;
            while (i < length) {
                byte b = digest[i];
                int i3 = i2 + 1;
                chars[i2] = hexDigits[(b >>> 4) & 15];
                i2 = i3 + 1;
                chars[i3] = hexDigits[b & 15];
                i++;
            }
            return new String(chars).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}

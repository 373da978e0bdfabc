/*
 * Encrypts and decrypts strings with a javax.crypto Cipher, and wraps the results in Base64 text.
 * Every operation first runs the key string through padKey, so any key string becomes exactly 16
 * bytes. Those 16 bytes serve as both the secret key and the IV, so a decrypt only works with the
 * same key string that was used to encrypt. Failures never throw to the caller: the byte-array
 * methods return null, and the Base64 methods return "".
 */
package app.ad.log;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static Charset CHARSET = Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 11));

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 217);
        HexDecryptUtils.decrypt(new byte[]{}, 64);
    }

    /**
     * Copies up to the first 16 bytes of the key's CHARSET encoding and fills any remaining slots
     * with the ASCII byte '0'. For example, a key that encodes to 3 bytes keeps those 3 bytes and
     * gets 13 '0' bytes. A key longer than 16 bytes is cut off at byte 16, so two long keys that
     * share their first 16 bytes give the same result.
     */
    public static byte[] padKey(String key) {
        byte[] keyBytes = key.getBytes(CHARSET);
        byte[] padded = new byte[16];
        for (int i = 0; i < padded.length; i++) {
            if (keyBytes.length > i) {
                padded[i] = keyBytes[i];
            } else {
                padded[i] = (byte) '0';
            }
        }
        return padded;
    }

    public static String encryptToBase64(String originText, String key) {
        byte[] result = encrypt(originText, key);
        // A null result from encrypt becomes "". NO_WRAP keeps the Base64 text on a single line,
        // with no line breaks.
        return result != null ? new String(Base64.encode(result, Base64.NO_WRAP)) : "";
    }

    /**
     * Returns "" for null or empty input, for Base64 that fails to decode, and for a failed
     * decryption, because every exception is swallowed.
     */
    public static String decryptFromBase64(String cipherText, String key) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        String result = "";
        try {
            byte[] base64 = Base64.decode(cipherText.getBytes(), Base64.NO_WRAP);
            if (base64 != null) {
                byte[] bytes = decrypt(base64, key);
                if (bytes != null) {
                    result = new String(bytes);
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static byte[] encrypt(String originText, String key) {
        try {
            byte[] rawKey = padKey(key);
            SecretKeySpec secretKey = new SecretKeySpec(rawKey, HexDecryptUtils.decrypt(new byte[]{}, 101));
            // A new Cipher instance is created on every call, so calls from different threads
            // share no cipher state.
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 150));
            IvParameterSpec iv = new IvParameterSpec(rawKey);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            // Any Throwable, including the NullPointerException from a null text or key, is
            // caught, and the method returns null.
            return cipher.doFinal(originText.getBytes(CHARSET));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    public static byte[] decrypt(byte[] cipherText, String key) {
        try {
            byte[] rawKey = padKey(key);
            SecretKeySpec secretKey = new SecretKeySpec(rawKey, HexDecryptUtils.decrypt(new byte[]{}, 147));
            // Must use the same algorithm and transformation as encrypt; otherwise, text produced
            // by encrypt will not decrypt.
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 245));
            IvParameterSpec iv = new IvParameterSpec(rawKey);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            return cipher.doFinal(cipherText);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }
}

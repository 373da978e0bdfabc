/*
 * Symmetric cipher helpers. encrypt runs text through a Cipher built from the caller's key and IV
 * and returns Base64 text; decrypt Base64-decodes first and then reverses it. The key and IV both
 * come from the raw bytes of their strings, so their lengths must suit the cipher. The platform
 * default charset is used both ways, so both sides must share it.
 */
package com.vivo.httpdns.config;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static final String cipherPrefix = null;
    private static final String defaultIv = null;
    private static final String defaultKey = null;
    public static final String cipherSeparator = null;
    public static final String cipherSuffix = null;

    public static String decrypt(String source, String iv, String key) throws Exception {
        // Base64.DEFAULT decoding skips the line breaks that encrypt's DEFAULT output may contain.
        byte[] bytes = Base64.decode(source, Base64.DEFAULT);
        IvParameterSpec ivParamSpec = new IvParameterSpec(iv.getBytes());
        SecretKey secretKey = buildSecretKey(key);
        Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 176));
        // A wrong key length or IV makes init or doFinal throw, and the exception passes to the
        // caller.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParamSpec);
        return new String(cipher.doFinal(bytes));
    }

    public static String encrypt(String content, String iv, String key) throws Exception {
        IvParameterSpec ivParamSpec = new IvParameterSpec(iv.getBytes());
        SecretKey secretKey = buildSecretKey(key);
        Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 225));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParamSpec);
        return Base64.encodeToString(cipher.doFinal(content.getBytes()), Base64.DEFAULT);
    }

    public static SecretKey buildSecretKey(String key) throws NoSuchAlgorithmException {
        // The key string's bytes are used as they are, with no hashing or padding.
        return new SecretKeySpec(key.getBytes(), HexDecryptUtils.decrypt(new byte[]{}, 9));
    }
}

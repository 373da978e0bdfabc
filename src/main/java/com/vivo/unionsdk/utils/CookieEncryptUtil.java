/*
 * Stores one AES-GCM encrypted cookie per account in a private preferences file, keyed by the
 * account name, beside the last signed-in account. The 16-byte key is created on first use and
 * kept in a second private file. encrypt and decrypt both get that key through key(), so a cookie
 * can be read back only while the key file still holds the same key.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 按帐号加密保存 Cookie，并记下最近登录的帐号
 */
public class CookieEncryptUtil {
    private static final String PREFS = "union_account_cookies";
    private static final String KEY_LAST = "last_account";
    private static final String KEY_PREFS = "union_account_cookie_key";
    private static final String KEY_SECRET = "secret";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // 每次安装随机生成的密钥，存放在另一个私有文件里
    private static synchronized SecretKeySpec key(Context context) throws Exception {
        SharedPreferences keyPrefs = context.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
        String secret = keyPrefs.getString(KEY_SECRET, null);
        if (secret == null) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            secret = Base64.encodeToString(key, Base64.NO_WRAP);
            // commit writes synchronously, so the key is on disk before any cookie sealed with it
            // is stored.
            keyPrefs.edit().putString(KEY_SECRET, secret).commit();
        }
        return new SecretKeySpec(Base64.decode(secret, Base64.NO_WRAP), "AES");
    }

    public static boolean encrypt(Context context, String account, String cookie) throws Exception {
        // 随机 IV 存在密文前面
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(cookie.getBytes(StandardCharsets.UTF_8));
        // Stored layout is the 12 IV bytes, then the ciphertext with its 16-byte tag; a 5-byte
        // cookie gives 12 + 5 + 16 = 33 bytes before Base64.
        byte[] data = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(sealed, 0, data, iv.length, sealed.length);
        String value = Base64.encodeToString(data, Base64.NO_WRAP);
        return prefs(context).edit().putString(account, value).commit();
    }

    public static String decrypt(Context context, String account) throws Exception {
        String value = prefs(context).getString(account, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        byte[] data = Base64.decode(value, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Takes the IV from the first 12 bytes and decrypts the rest; doFinal checks the tag and
        // throws if the data or the key changed.
        cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, data, 0, 12));
        return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(KEY_LAST, "");
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(KEY_LAST, account).apply();
    }
}

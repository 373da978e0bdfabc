package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 按帐号加密保存 Cookie，并记下最近登录的帐号
 */
public class CookieEncryptUtil {
    private static final String PREFS = "union_account_cookies";
    private static final String KEY_LAST = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SecretKeySpec key(Context context) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[16];
        System.arraycopy(hash, 0, key, 0, 16);
        return new SecretKeySpec(key, "AES");
    }

    public static boolean encrypt(Context context, String account, String cookie) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context));
        String value = Base64.encodeToString(cipher.doFinal(cookie.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        return prefs(context).edit().putString(account, value).commit();
    }

    public static String decrypt(Context context, String account) throws Exception {
        String value = prefs(context).getString(account, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(context));
        return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(KEY_LAST, "");
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(KEY_LAST, account).apply();
    }
}

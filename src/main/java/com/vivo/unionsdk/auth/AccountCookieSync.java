/*
 * Stores a cookie string encrypted under an account value taken from an AdParams2, and later
 * decrypts it and writes each name/value pair into the WebView CookieManager. getInstance records
 * the application context in a static field that every other method passes to CookieEncryptUtil,
 * so it must be called before saveEncryptedAccount, syncCookies or getLastAccount.
 * saveEncryptedAccount also records the account as the last one, and syncCookies falls back to
 * that last account when the parsed plugin info has an empty account. syncCookies signals
 * completion through onSyncFinished both when no account is found and, through its finally block,
 * after every outcome of the decrypt-and-write step.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AccountCookieSync {
    private static Context appContext;

    /**
     * Each call overwrites the shared static context with the given context's application context,
     * while the returned instance is always the same one.
     */
    public static AccountCookieSync getInstance(Context context) {
        appContext = context.getApplicationContext();
        return SyncHolder.getInstance();
    }

    /**
     * Holder idiom: the static field is created when the holder class is first used, which gives
     * one lazily created instance.
     */
    public static final class SyncHolder {
        private static final AccountCookieSync instance = new AccountCookieSync();

        public static AccountCookieSync getInstance() {
            return instance;
        }
    }

    private AccountCookieSync() {
    }

    /**
     * Splits the string on one separator into pairs, then splits each pair on a second separator.
     * Only pairs that split into exactly two parts are kept, with the key trimmed and the value
     * left untouched, so a value containing the second separator drops the whole pair. A later
     * duplicate key replaces an earlier one. Null or empty input yields an empty map.
     */
    private static Map<String, String> parseCookieString(String cookieStr) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(cookieStr)) {
            return result;
        }

        String[] pairs = cookieStr.split(Base64DecryptUtils.decrypt(new byte[]{}, 158));
        for (String pair : pairs) {
            if (!TextUtils.isEmpty(pair)) {
                String[] kv = pair.split(Base64DecryptUtils.decrypt(new byte[]{}, 10));
                if (kv.length == 2) {
                    result.put(kv[0].trim(), kv[1]);
                }
            }
        }

        return result;
    }

    /**
     * Returns true only when both the account and the cookie are non-empty and encrypt reports
     * success. The last-account update runs even when encrypt returns false, but is skipped when
     * encrypt throws. Any exception is logged and yields false.
     */
    public boolean saveEncryptedAccount(AdParams2 pluginInfo, String cookie) {
        String account = null;
        if (pluginInfo != null) {
            account = pluginInfo.getDescOrTitle();
        }
        boolean ok = false;
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(cookie)) {
            try {
                boolean encrypted = CookieEncryptUtil.encrypt(appContext, account, cookie);
                CookieEncryptUtil.updateLastAccount(appContext, account);
                ok = encrypted;
            } catch (Exception e) {
                LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 215) + e.toString());
            }
        }

        return ok;
    }

    public void syncCookies(SyncCallback callback) {
        if (callback == null) {
            return;
        }

        // step 1: resolve the account, falling back to the last saved one
        String account = null;
        // If parsing yields null, the account stays null and the method ends at the empty-account
        // check without trying the last saved account.
        AdParams2 pluginInfo = CookieHelper.parseOrderInfo(HexDecryptUtils.decrypt(new byte[]{}, 184));
        if (pluginInfo != null) {
            account = pluginInfo.getDescOrTitle();
            if (TextUtils.isEmpty(account)) {
                account = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 185) + account);
                AccountManager.getInstance().reportAccount(account);
            }
        }

        // step 2: decrypt the stored cookie string
        if (TextUtils.isEmpty(account)) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 91));
            callback.onSyncFinished();
            return;
        }

        try {
            String cookieStr = CookieEncryptUtil.decrypt(appContext, account);
            // This return still runs the finally block, so the callback fires even when nothing
            // was stored for the account.
            if (TextUtils.isEmpty(cookieStr)) {
                return;
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            Map<String, String> cookies = parseCookieString(cookieStr);
            // write to webview cookie
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                // One setCookie call per parsed entry, each against the same URL string,
                // rebuilding the pair as key, separator, value.
                CookieManager.getInstance().setCookie(HexDecryptUtils.decrypt(new byte[]{}, 252),
                        entry.getKey() + HexDecryptUtils.decrypt(new byte[]{}, 109) + entry.getValue());
            }

            // CookieManager.flush exists from API 21 and persists the in-memory cookies to
            // storage, so older versions skip it.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 0) + e.toString());
        } finally {
            callback.onSyncFinished();
        }
    }

    /**
     * Reads the account last recorded by saveEncryptedAccount, using the context stored by
     * getInstance.
     */
    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}

/*
 * Decides, under a class-wide lock, what token to hand out from the token's age in seconds. A
 * missing or expired token is replaced by a fresh id from TokenFetcher. A token older than the
 * refresh interval is returned with a new timestamp saved. Otherwise the cached token is returned
 * and nothing is written.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class TokenProvider {

    /**
     * 输出根据本地存储的token及其时间戳决定
     * <p>
     * token缺失或过期时，生成新的id直接返回，并在后台线程查询
     */
    public static synchronized String getToken(Context context, SharedPreferences prefs) {
        // 使用传入的prefs或者SDK内部prefs存储
        TokenPrefs tokenPrefs = TokenPrefs.create(context, prefs);

        long now = System.currentTimeMillis();
        String token = tokenPrefs.getToken();
        long ts = tokenPrefs.getTimestamp();
        // Age in whole seconds; abs makes a stored timestamp later than now count by its distance
        // as well. Example: a ts 90500 ms before now gives nm 90.
        long nm = Math.abs(now - ts) / 1000;

        // token过期，超过expire interval，抛弃，重新申请
        if (TextUtils.isEmpty(token) || nm > tokenPrefs.getExpireInterval()) {
            // The new id is returned at once; interval settings from the background query arrive
            // later.
            String id = TokenFetcher.requestId(context, tokenPrefs, now);
            // Checked first so the message strings are built only when logging is on.
            if (DebugLog.enabled) {
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 212) + id
                        + HexDecryptUtils.decrypt(new byte[]{}, 241) + ts
                        + HexDecryptUtils.decrypt(new byte[]{}, 147) + tokenPrefs.getExpireInterval();
                DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 15), message);
            }

            return id;
        }

        // 超过refresh interval，更新时间戳，返回原token
        if (nm > tokenPrefs.getRefreshInterval()) {
            // Only the timestamp is rewritten; the same token keeps being returned. Example with
            // defaults: an age of 18000 s passes the 28800 s expiry check but exceeds 14400 s, so
            // this branch runs.
            tokenPrefs.saveTimestamp(now);
            if (DebugLog.enabled) {
                String message = HexDecryptUtils.decrypt(new byte[]{}, 59) + token
                        + Base64DecryptUtils.decrypt(new byte[]{}, 108) + ts
                        + HexDecryptUtils.decrypt(new byte[]{}, 37) + tokenPrefs.getRefreshInterval();
                DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 184), message);
            }

            return token;
        }

        // token还在有效期内，SDK只会从缓存中获取，
        // 不需要额外再次刷新
        if (DebugLog.enabled) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 133) + token
                    + HexDecryptUtils.decrypt(new byte[]{}, 105) + ts
                    + Base64DecryptUtils.decrypt(new byte[]{}, 110) + tokenPrefs.getRefreshInterval();
            DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 189), message);
        }

        // Reached when the age is at most the refresh interval.
        return token;
    }
}

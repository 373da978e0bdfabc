/*
 * Issues a random numeric id at once, then asks a ContentProvider on a background worker for
 * timing settings tied to that id. requestId stores the id with the caller's timestamp, creates
 * the executor lazily and submits query. queryProvider sends the id in a Bundle through
 * ContentResolver.call, parses the JSON string in the reply, and passes the expire and refresh
 * intervals to TokenPrefs.saveTimes. Failures are only logged; no exception reaches the caller.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenFetcher {
    /**
     * Has zero core threads, at most one worker and a 3-second keep-alive, so the thread ends when
     * idle. The unbounded queue runs queued queries one at a time.
     */
    private static ExecutorService executor;

    /**
     * Runs on the calling thread; requestId calls it through the executor.
     */
    public static void query(Context context, String id, TokenPrefs prefs) {
        queryProvider(context, id, prefs);
    }

    /**
     * 通过ContentProvider查询，并保存返回的时间设置
     */
    private static void queryProvider(Context context, String id, TokenPrefs prefs) {
        // 只有拿到非空响应后才算成功，之后的解析错误不再记为失败
        boolean success = false;
        try {
            Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 245));
            Bundle extras = new Bundle();
            extras.putString(HexDecryptUtils.decrypt(new byte[]{}, 100), id);
            // Any exception from parsing the URI or from the provider call goes to the outer catch
            // and leaves success false.
            Bundle response = context.getContentResolver().call(uri, Base64DecryptUtils.decrypt(new byte[]{}, 137), null, extras);
            if (response != null) {
                String resp = response.getString(HexDecryptUtils.decrypt(new byte[]{}, 71));
                DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 138) + resp);
                if (!TextUtils.isEmpty(resp)) {
                    success = true;
                    try {
                        JSONObject jsonObject = new JSONObject(resp);

                        // A missing field gives 0, an empty string, or -1 for either interval.
                        // saveTimes ignores -1, so an absent interval keeps the value already
                        // stored.
                        int code = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 82));
                        String msg = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 100));
                        long expireInterval = jsonObject.optLong(HexDecryptUtils.decrypt(new byte[]{}, 125), -1);
                        long refreshInternal = jsonObject.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 130), -1);

                        prefs.saveTimes(expireInterval, refreshInternal);

                        DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 193) + code + HexDecryptUtils.decrypt(new byte[]{}, 209) + msg + HexDecryptUtils.decrypt(new byte[]{}, 223) + expireInterval + HexDecryptUtils.decrypt(new byte[]{}, 202) + refreshInternal);
                    } catch (JSONException e) {
                        // A malformed body is logged here, but success is already true, so the
                        // failure message below is not written.
                        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{73, 85, 103, 115, 83, 82, 112, 47, 72, 71, 107, 98, 102, 105, 104, 74, 74, 86, 65, 49, 100, 104, 108, 51, 71, 88, 119, 102, 97, 119, 61, 61, 10}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 0), e);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 96), e);
        }

        // Reached for a null response, an empty response string, or an exception thrown before
        // success was set.
        if (!success) {
            DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 110));
        }
    }

    public static String requestId(Context context, TokenPrefs prefs, final long ts) {
        // Final copies so the anonymous Runnable can capture them.
        final Context context1 = context;
        // Math.abs leaves Integer.MIN_VALUE negative, so that one value gives an id starting with
        // a minus sign. Every other result is a non-negative decimal string.
        final String id = Integer.toString(Math.abs(new Random().nextInt()));
        final TokenPrefs prefs1 = prefs;

        // The id is stored before the query runs, so it is already saved as the token even if the
        // provider call later fails.
        prefs.saveToken(id, ts);

        if (executor == null) {
            executor = new ThreadPoolExecutor(
                    0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                query(context1, id, prefs1);
            }
        });

        // Returns without waiting for the submitted query to finish.
        return id;
    }
}

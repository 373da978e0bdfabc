/*
 * Wraps one shared OkHttp client, built with timeouts from a fresh HttpConfig and with proxies
 * bypassed. The synchronous methods (get3, postBody, postBodyBytes and the wrappers over them)
 * block the caller and always return an HttpResponse. When an exception occurs before a reply,
 * that response keeps its default status of 500. The async methods queue a tagged request on
 * OkHttp's dispatcher and report through HttpHelper.ResponseCallback, with ERROR_CODE as the
 * status on failure. GET URLs are assembled from a parameter map by buildUrl.
 */
package app.core.http;

import app.ad.log.LogUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    public static String TAG = "HttpClientManager";
    public OkHttpClient client;
    public HttpConfig config;
    /**
     * Status given to async callbacks when the call fails without any HTTP reply; it cannot clash
     * with a real HTTP code.
     */
    public static int ERROR_CODE = -1;

    public static HttpClient instance;
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Any exception while building is swallowed, which leaves client null. Each request method
     * touches client inside a try block, so such a failure shows up as a caught exception at
     * request time.
     */
    public HttpClient() {
        try {
            config = new HttpConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY);

            client = builder.build();
        } catch (Exception e) {
        }
    }

    /**
     * Checks instance once without the lock and again under it, so threads racing on first use
     * build only one client. Once it exists, the lock is never taken again.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClient();
            }
            lock.unlock();
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * GET 请求
     *
     * @param url
     * @param params
     */
    public HttpResponse get3(String url, Map<String, String> params) {
        // With null params the URL is used unchanged.
        String finalUrl = buildUrl(url, params);
        Request request = new Request.Builder()
                .url(finalUrl)
                .get()
                .build();
        final HttpResponse result = new HttpResponse();
        try {
            // execute blocks until a reply arrives or a timeout from HttpConfig (60 seconds each
            // by default) runs out, so this must not be called on Android's main thread.
            Response response = client.newCall(request).execute();
            result.setStatusCode(response.code());
            result.setMessage(response.message());
            // The body is read fully as a string. If reading fails after the status was set, the
            // result keeps that status and an empty body.
            result.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * GET 请求
     *
     * @param url
     */
    public HttpResponse get2(String url) {
        return get3(url, null);

    }

    /**
     * POST 请求
     *
     * @param url
     * @param body
     */
    public HttpResponse postBody(String url, RequestBody body) {

        final HttpResponse result = new HttpResponse();
        LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 164) + url + HexDecryptUtils.decrypt(new byte[]{}, 215) + body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            result.setStatusCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());

        } catch (Exception e) {
            // Unlike get3, failures here go through LogUtils with a stack trace rather than being
            // printed.
            LogUtils.logWithStackTrace(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Joins each map entry as key, separator, value, and appends the entries in entrySet order
     * with no encoding. Only the first entry uses the first pair of separators, and only when url
     * lacks the checked marker. Otherwise every entry uses the second pair. Example with entries
     * a=1, b=2 and no marker in url: url, first-pair start, a, first-pair middle, 1, then
     * second-pair start, b, second-pair middle, 2. An empty map returns url unchanged.
     */
    public final String buildUrl(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }

        StringBuilder stringBuilder = new StringBuilder(url);

        boolean firstParam = true;

        for (Map.Entry<String, String> param : params.entrySet()) {
            if (firstParam && !url.contains(HexDecryptUtils.decrypt(new byte[]{}, 210))) {
                // Only this branch clears firstParam. When url already contains the marker, every
                // entry falls through to the second pair.
                firstParam = false;
                stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 97));
                stringBuilder.append(param.getKey());
                stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 98));
                stringBuilder.append(param.getValue());
                continue;
            }

            stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 10));
            stringBuilder.append(param.getKey());
            stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 159));
            stringBuilder.append(param.getValue());
        }
        return stringBuilder.toString();
    }

    /**
     * Unlike postBinary, the reply is read as raw bytes through postBodyBytes rather than as a
     * string.
     */
    public HttpResponse postBytes(String url, byte[] body) {
        return postBodyBytes(url, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 52)), body));
    }

    /**
     * POST 请求
     *
     * @param url
     * @param body
     */
    public HttpResponse postBodyBytes(String url, RequestBody body) {
        LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 104) + url + HexDecryptUtils.decrypt(new byte[]{}, 87) + body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        final HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setStatusCode(response.code());
            result.setMessage(response.message());
            // The reply goes into bodyBytes, and body stays at its empty default.
            result.setBodyBytes(response.body().bytes());
        } catch (Exception e) {
            LogUtils.logWithStackTrace(TAG, e.getMessage());
        }
        return result;
    }

    public HttpResponse postText(String url, String body) {
        // Sends the string under a fixed media type, and the reply is read back as text by
        // postBody.
        return postBody(url, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 196)), body));
    }

    public HttpResponse postBinary(String url, byte[] params) {
        return postBody(url, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 19)), params));
    }

    /**
     * 异步 GET 请求
     *
     * @param url
     * @param params
     */
    public void getAsync(String url, Map<String, String> params, final HttpHelper.ResponseCallback callback, final String tag) {
        try {
            String finalUrl = buildUrl(url, params);
            // The tag is stored on the request and can be read back from the call later.
            Request request = new Request.Builder()
                    .url(finalUrl)
                    .tag(tag)
                    .get()
                    .build();

            // One result object per request is filled by whichever callback OkHttp invokes. These
            // callbacks run on OkHttp's worker threads, not the main thread.
            final HttpResponse result = new HttpResponse();
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.logDebug(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 27) + e.toString());
                    // With a null callback, the outcome is only logged.
                    if(callback != null) {
                        result.setStatusCode(ERROR_CODE);
                        result.setMessage(e.getMessage());
                        callback.onResponse(result);
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtils.logDebug(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 113) + response.toString());
                    if(callback != null) {
                        result.setStatusCode(response.code());
                        result.setMessage(response.message());
                        // If reading the body throws IOException here, the callback is never
                        // invoked and the exception goes back to OkHttp.
                        result.setBody(response.body().string());
                        callback.onResponse(result);
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building or queueing, such as a malformed URL, are printed and no
            // callback fires.
            e.printStackTrace();
        }
    }

    /**
     * POST 请求
     *
     * @param url
     * @param body
     */
    public final void postBodyAsync(String url, RequestBody body, final HttpHelper.ResponseCallback callback, final String tag) {
        // This logging runs before the try block, so a null body throws straight to the caller.
        LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 220) + url + Base64DecryptUtils.decrypt(new byte[]{}, 37) + body.toString());
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .tag(tag)
                    .build();

            final HttpResponse result = new HttpResponse();
            // Same callback handling as getAsync: ERROR_CODE on failure, and the status, message
            // and string body on a reply.
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.logDebug(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 247) + e.toString());
                    if(callback != null) {
                        result.setStatusCode(ERROR_CODE);
                        result.setMessage(e.getMessage());
                        callback.onResponse(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtils.logDebug(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 53) + response.toString());
                    if(callback != null) {
                        result.setStatusCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onResponse(result);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public void postTextAsync(String url, String body, final HttpHelper.ResponseCallback callback, final String tag) {
        // Wraps the string with a fixed media type and hands it to postBodyAsync with the same
        // callback and tag.
        postBodyAsync(url, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 75)), body), callback, tag);
    }
}

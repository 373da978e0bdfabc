/*
 * Offers a simpler front over the shared HttpClient. GET calls return an HttpResponse even when
 * the client throws. Text POSTs are logged at info level and then sent synchronously through
 * HttpClient.postBody. Constructing a helper makes sure the shared client exists. The file also
 * declares the callback interface used by HttpClient's async methods.
 */
package app.core.http;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpHelper {

    public HttpHelper() {
        HttpConfig config = new HttpConfig();
        initHttpClient();

    }

    /**
     * Called for its effect alone: the first call creates the shared HttpClient.
     */
    public final void initHttpClient() {
        HttpClient httpClient = HttpClient.getInstance();

    }

    /**
     * GET 请求.
     *
     * @param url
     * @param params
     * @return
     */
    public HttpResponse get(String url, Map<String, String> params) {
        try {
            return HttpClient.getInstance().get3(url, params);
        } catch (Exception e) {
            // A fresh response carries status 500 and an empty message and body.
            return new HttpResponse();
        }
    }

    /**
     * GET 请求.
     *
     * @param url
     * @return
     */
    public HttpResponse get(String url) {
        return get(url, null);
    }

    public HttpResponse postText(String url, String body) {
        return postBodyLogged(url, RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 249)), body));
    }

    /**
     * Logs the URL and body at info level before delegating, so every text POST made through this
     * helper shows in logcat.
     */
    public final HttpResponse postBodyLogged(String url, RequestBody body) {
        String log = HexDecryptUtils.decrypt(new byte[]{}, 122) + url + HexDecryptUtils.decrypt(new byte[]{}, 139) + body.toString();
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 113), log);
        return HttpClient.getInstance().postBody(url, body);
    }

    /**
     * 异步请求回调接口
     *
     */
    public interface ResponseCallback {
        /**
         * Called once per async request, on OkHttp's thread, both for failures and for replies.
         */
        void onResponse(HttpResponse response);
    }
}

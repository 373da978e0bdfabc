/*
 * Measures a response body's size and caches the body under the request URL. parseResponse takes
 * the stream's available byte count, falls back to a length parsed from a response header when
 * that count is zero, then passes the stream to FileCache keyed by the constructor's URL.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.archive.FileCache;

import java.io.IOException;
import java.util.Map;

public class ContentLengthRequest extends BaseRequest<ContentLengthRequest.Response2> {
    /**
     * Static, so this one lock serializes parseResponse across every instance of this request.
     */
    private static byte[] LOCK = new byte[0];
    private String url2;

    public ContentLengthRequest(String url, Listener listener) {
        super(1, url, listener);
        this.url2 = url;

    }

    @Override
    public ContentLengthRequest.Response2 parseResponse(EncryptedResponse response) {
        synchronized (LOCK) {
            Response2 response2 = new Response2();
            try {
                if (null != response && null != response.inputStream) {
                    // available() counts bytes readable without blocking and does not consume the
                    // stream, so the cache write below still sees the body; an IOException leaves
                    // the length at zero.
                    response2.contentLength = response.inputStream.available();
                }
            } catch (IOException ignore) {
            }

            try {
                if (response2.contentLength == 0 && null != response && null != response.headers) {
                    if (response.headers.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 237))) {
                        String tmp = response.headers.get(Base64DecryptUtils.decrypt(new byte[]{}, 158));
                        if (!TextUtils.isEmpty(tmp)) {
                            // A non-numeric header value throws here and is swallowed, leaving the
                            // length at zero.
                            response2.contentLength = Long.parseLong(tmp);
                        }
                    }
                }
            } catch (Exception ignore) {
            }
            if (null != response && null != response.inputStream) FileCache.getInstance().saveToDir(url2, response.inputStream);
            return response2;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Response2 {
        public long contentLength;
    }

}

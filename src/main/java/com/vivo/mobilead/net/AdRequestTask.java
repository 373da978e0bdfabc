package com.vivo.mobilead.net;

import com.vivo.mobilead.archive.FileCache;

import java.util.Map;

/**
 * Downloads one ad resource (an image or a file) into the file cache under its URL.
 * Type 0: HttpTask opens the connection with its default method and sends no parameters.
 */
public class AdRequestTask extends BaseRequest<AdRequestTask.Response> {

    public AdRequestTask(String url, Listener listener) {
        super(0, url, listener);
    }

    @Override
    public Response parseResponse(EncryptedResponse response) {
        Response result = new Response();
        result.success = response != null && response.inputStream != null
                && FileCache.getInstance().putMain(getUrl(), response.inputStream);
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Response {
        public boolean success;
    }
}

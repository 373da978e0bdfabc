package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/**
 * A response as HttpTask hands it to a request's parser: the body stream and the first value of each header.
 */
public class EncryptedResponse {
    public final InputStream inputStream;
    public final Map<String, String> headers;

    public EncryptedResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}

package com.vivo.mobilead.net;

/**
 * A failed request: the SDK's error code and message.
 */
public class RequestException extends Exception {
    private final int code;

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * IOException subtype for a request that was never sent or got no reply, optionally carrying the
 * cause.
 */
package com.vivo.httpdns.http;

import java.io.IOException;

/**
 * 请求未能发出或未收到应答
 */
public class HttpException extends IOException {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Immutable result of one HTTP exchange; a response can carry both a status code and an exception
 * raised while reading the body.
 */
package com.vivo.httpdns.http;

/**
 * 应答：状态码、正文、状态说明，读正文出错时带上异常
 */
public class HttpResponse {

    public final int code;
    public final String body;
    public final String detail;
    public final Exception exception;

    public HttpResponse(int code, String body, String detail, Exception exception) {
        this.code = code;
        this.body = body;
        this.detail = detail;
        this.exception = exception;
    }

    public boolean hasError() {
        return exception != null;
    }

    public boolean isSuccessful() {
        // Any 2xx code counts as success; 304 is not successful here and is reported by
        // isNotModified instead.
        return code >= 200 && code < 300;
    }

    public boolean isNotModified() {
        return code == 304;
    }
}

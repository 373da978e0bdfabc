/*
 * Sends one request over HttpURLConnection and wraps the status, reason and body in an
 * HttpResponse. Before connecting it runs the https and params checks and needs a non-null URL;
 * each failure there becomes an HttpException. A custom socket factory and hostname verifier are
 * applied only to https connections, and only when they are given. The connection is always
 * disconnected before the method returns or throws.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.RequestFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 发出一个请求并读回应答
 */
public class HttpClient {

    private static final int TIMEOUT_MS = 5000;

    private final HttpRequest request;
    private final Config config;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpClient(HttpRequest request, Config config, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public HttpResponse execute() throws HttpException {
        // These checks run before getUrl, so a rejected request never opens a connection.
        if (!RequestFilter.checkHttps(request, config)) {
            throw new HttpException("https required for host " + request.getHost());
        }
        if (!RequestFilter.checkParams(request, request.getParams(), config)) {
            throw new HttpException("missing request params for host " + request.getHost());
        }
        String url = request.getUrl();
        if (url == null) {
            throw new HttpException("no server for host " + request.getHost());
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            // The timeouts and the cache setting must be set before getResponseCode, which is the
            // call that actually sends the request; each timeout is 5 seconds.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            String detail = connection.getResponseMessage();
            String body = null;
            Exception exception = null;
            try {
                // For codes 400 and up the body comes from the error stream, because
                // getInputStream throws for those codes.
                body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            } catch (IOException e) {
                // A failed body read does not fail the call: the response keeps the status code
                // along with the exception.
                exception = e;
            }
            return new HttpResponse(code, body, detail, exception);
        } catch (IOException | RuntimeException e) {
            // RuntimeException is also wrapped, e.g. the cast above fails when the URL is not
            // HTTP, so callers only ever see HttpException.
            throw new HttpException("request failed: " + e, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null when there is no body; that becomes a null body.
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even if reading throws.
            in.close();
        }
    }
}

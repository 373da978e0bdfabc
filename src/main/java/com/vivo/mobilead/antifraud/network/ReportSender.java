/*
 * Holds one RequestConfig and posts bodies over HttpURLConnection. send copies the body, target
 * url and JSON flag into the callback's State and links the callback to this sender. post then
 * makes one attempt and calls onResponse or handleFailure. Retry counting lives in the callback,
 * so each retry re-reads body and path from its State.
 */
package com.vivo.mobilead.antifraud.network;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.codec.DigestUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts a request body to the configured server and hands the answer to the callback. A failure goes to
 * {@link Callback#handleFailure}, which sends the (possibly replaced) body again until the retries are used up.
 */
public final class ReportSender {
    private RequestConfig config;

    public ReportSender setConfig(RequestConfig config) {
        this.config = config;
        return this;
    }

    /**
     * extra is not read; callback must not be null, since its State is written straight away.
     */
    public void send(byte[] body, boolean json, Map<String, String> extra, Callback<?> callback) {
        callback.state.body = body;
        // The url is captured now, so a later setConfig changes the app key and headers on retries
        // but not the target.
        callback.state.path = config == null ? null : config.url;
        callback.state.json = json;
        callback.sender = this;
        post(callback);
    }

    void post(Callback<?> callback) {
        State state = callback.state;
        // Without a config or url it fails with code 0, which still counts as an attempt and
        // retries fail the same way until maxRetry is reached.
        if (config == null || TextUtils.isEmpty(state.path)) {
            callback.handleFailure(state.path, 0);
            return;
        }
        String content;
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(state.path).openConnection();
            // Ten seconds each for connecting and for waiting on data.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The JSON flag only picks the content type; the body bytes are sent unchanged.
            connection.setRequestProperty("Content-Type", state.json ? "application/json" : "application/octet-stream");
            // setRequestProperty replaces an earlier value of the same name, so a configured
            // header named appKey overrides this one.
            if (config.appKey != null) {
                connection.setRequestProperty("appKey", config.appKey);
            }
            if (config.headers != null) {
                for (Map.Entry<String, String> header : config.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            out = connection.getOutputStream();
            // A null body posts zero bytes rather than failing.
            out.write(state.body == null ? new byte[0] : state.body);
            out.close();
            // Any status other than 200 is reported with code 1, apart from the 0 used for
            // connection and I/O errors; the response body is then not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                callback.handleFailure(state.path, 1);
                return;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            connection.disconnect();
            // Decoded as UTF-8 whatever charset the server declares.
            content = buffer.toString("UTF-8");
        } catch (Exception e) {
            // out or in may still be null here when the failure came before they were opened.
            DigestUtil.closeQuietly(out);
            DigestUtil.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
            callback.handleFailure(state.path, 0);
            return;
        }
        // Called outside the try, so an exception from onResponse reaches the caller of send and
        // is not counted as a failed attempt.
        callback.onResponse(content);
    }

    /**
     * Per-request progress shared by send, post and handleFailure; cancelled is read only before a
     * retry, so setting it stops further attempts but not one in flight.
     */
    public static final class State {
        public boolean cancelled;
        public int retryCount;
        public int maxRetry;
        public byte[] body;
        public String path;
        boolean json;
    }

    public abstract static class Callback<T> {
        public final State state = new State();
        final boolean async;
        /**
         * Set by send; until then handleFailure never retries.
         */
        ReportSender sender;

        public Callback(boolean async, int maxRetry) {
            this.async = async;
            this.state.maxRetry = maxRetry;
        }

        public abstract void onResponse(String content);

        // Sends again while retries are left; true when the request is given up
        public boolean handleFailure(String url, int statusCode) {
            state.retryCount++;
            if (state.retryCount < state.maxRetry && sender != null && !state.cancelled) {
                sender.post(this);
                return false;
            }
            // Reset on giving up so a later send of the same callback starts counting from zero; a
            // success leaves the count as it was.
            state.retryCount = 0;
            return true;
        }
    }
}

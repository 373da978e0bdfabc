/*
 * Abstract base for typed requests: it holds an immutable type and URL, a public listener, and
 * cancelled/done flags. Subclasses turn an EncryptedResponse into T and supply headers, and
 * deliver() forwards a parsed result to the listener.
 */
package com.vivo.mobilead.net;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

public abstract class BaseRequest<T> extends BaseRequest2 {

    private final int type;
    /**
     * volatile so a flag set on one thread is seen by the thread running the request without extra
     * locking.
     */
    private volatile boolean cancelled = false;
    private volatile boolean done = false;
    private final String url;
    public Listener listener;

    public BaseRequest(int type, String url, Listener listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    public abstract T parseResponse(EncryptedResponse response) throws RequestException;

    public abstract Map<String, String> getHeaders();

    public String getPath() {
        return HexDecryptUtils.decrypt(new byte[]{}, 242);
    }

    /**
     * With a null listener the result is dropped silently.
     */
    public void deliver(T T) {
        if (listener != null) {
            listener.onResponse(T);
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getType() {
        return type;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

}

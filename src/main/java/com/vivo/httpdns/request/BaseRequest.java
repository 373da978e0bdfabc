/*
 * Holds everything one DNS resolution needs (dispatcher, HTTP request, config, TLS socket factory
 * and hostname verifier, chain listener) and exposes it through the RequestContext getters.
 * Subclasses supply resolve(). execute runs resolve on the calling thread and then reports to the
 * dispatcher through onEvent. enqueue wraps resolve in a ResolveTask that the dispatcher runs; the
 * task passes the outcome to a Callback2 and then tells the dispatcher it has finished.
 */
package com.vivo.httpdns.request;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.chain.Callback2;
import com.vivo.httpdns.chain.ChainListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.service.Dispatcher;
import com.vivo.httpdns.service.DnsTask;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

abstract public class BaseRequest<T> implements RequestContext<T> {

    public final Dispatcher dispatcher;
    public Config config;
    public final HttpRequest client;
    private ChainListener<T> listener;
    /**
     * Read from dispatcher.getIpCache() once, in the constructor; getEnv returns this same
     * reference.
     */
    private DnsCacheManager env;
    private SSLSocketFactory socketFactory;
    private HostnameVerifier hostnameVerifier;

    public BaseRequest(@NonNull Dispatcher dispatcher, @NonNull HttpRequest client, @NonNull Config
            config, SSLSocketFactory sslSocketFactory, HostnameVerifier HostnameVerifier,
                       ChainListener<T> listener) {
        this.dispatcher = dispatcher;
        this.client = client;
        this.config = config;
        this.socketFactory = sslSocketFactory;
        this.hostnameVerifier = HostnameVerifier;
        this.env = dispatcher.getIpCache();
        this.listener = listener;
    }

    @Override
    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    @Override
    public ChainListener<T> getListener() {
        return listener;
    }

    @Override
    public Config getConfig() {
        return config;
    }


    @Override
    public HttpRequest getRequest() {
        return client;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }


    public void enqueue(Callback2<T> callback) {
        dispatcher.submitTask(new ResolveTask(callback));
    }

    /**
     * dispatcher.onEvent runs only when resolve returns normally; an IOException skips it and
     * propagates to the caller.
     */
    public T execute() throws IOException {
        T resolve = resolve();
        dispatcher.onEvent(this);
        return resolve;
    }

    public abstract T resolve() throws IOException;

    /**
     * Asynchronous wrapper that the dispatcher runs through runTask; it keeps a reference to the
     * enclosing request so it can call resolve and reach the dispatcher.
     */
    public final class ResolveTask extends DnsTask {

        private final Callback2<T> callback;

        public ResolveTask(Callback2<T> callback) {
            super(HexDecryptUtils.decrypt(new byte[]{}, 123),
                    new Object[]{""});
            this.callback = callback;
        }

        @Override
        public void runTask() {
            // Only IOException is caught: it becomes failed(500, exception text). Unlike execute,
            // this path never calls dispatcher.onEvent.
            try {
                callback.succeed(resolve());
            } catch (IOException e) {
                callback.failed(500, e.toString());
            }
            // Runs after succeed or failed returns, so the dispatcher is told the task is done
            // once the callback has handled the result.
            dispatcher.onTaskFinished(this);
        }
    }

    @Override
    public DnsCacheManager getEnv() {
        return env;
    }
}

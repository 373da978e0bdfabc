/*
 * SSL socket factory bound to one HttpsURLConnection. When that connection targets an IP address
 * but carries a Host header, the layered TLS socket is created for the header's host name, so the
 * TLS handshake names the domain. Every other method passes straight through to the platform's
 * default factory.
 */
package com.vivo.httpdns.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 用 IP 直连 https 时，按请求头里的原域名做 SNI
 */
public class TlsSniSocketFactory extends SSLSocketFactory {

    private static final String HOST_HEADER = "Host";

    private final HttpsURLConnection connection;
    private final SSLSocketFactory delegate;

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
        // The default factory is read once, at construction, so later changes to the default do
        // not reach this instance.
        this.delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    private String peerHost(String host) {
        // Read from the connection when the socket is created, so the Host header has to be set on
        // it before the connection is made.
        String peerHost = connection.getRequestProperty(HOST_HEADER);
        // An absent or empty header falls back to the host the connection was opened with.
        return peerHost == null || peerHost.isEmpty() ? host : peerHost;
    }

    @Override
    public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose) throws IOException {
        // Only this layered variant, which wraps an already connected plain socket, substitutes
        // the host; the overloads below keep the caller's host.
        return delegate.createSocket(plainSocket, peerHost(host), port, autoClose);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}

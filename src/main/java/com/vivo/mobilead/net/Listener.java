package com.vivo.mobilead.net;

/**
 * Receives what a request parsed from its response.
 */
public interface Listener {
    void onResponse(Object response);
}

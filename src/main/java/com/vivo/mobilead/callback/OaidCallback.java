package com.vivo.mobilead.callback;

/** Answer of an advertising id lookup. */
public interface OaidCallback {
    void onSuccess(String oaid);

    void onFailure(Exception e);
}

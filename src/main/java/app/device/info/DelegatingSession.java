/*
 * Wraps an m0.pgla and forwards each of its four interface calls unchanged to the wrapped
 * instance, returning whatever that instance returns; it adds no state or checks of its own.
 */
package app.device.info;

import java.util.Map;

import ms.bz.bd.c.Pgl.m0;

public final class DelegatingSession implements m0.pgla {
    public final m0.pgla delegate;

    public DelegatingSession(m0.pgla session) {
        this.delegate = session;
    }

    @Override
    public String at() {
        return this.delegate.at();
    }

    @Override
    public Map<String, String> at(String str, byte[] bArr) {
        return this.delegate.at(str, bArr);
    }

    @Override
    public void at(String str) {
        this.delegate.at(str);
    }

    @Override
    public void dd(String str) {
        this.delegate.dd(str);
    }
}

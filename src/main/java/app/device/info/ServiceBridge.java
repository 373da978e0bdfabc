/*
 * Static entry points: submit passes the request's base to m0.OOOoO0 with an empty string and
 * null, and lookup wraps the result of m0.Ooo0 in a DelegatingSession, returning null when that
 * result is null.
 */
package app.device.info;

import android.content.Context;

import ms.bz.bd.c.Pgl.m0;

public final class ServiceBridge {
    public static synchronized boolean submit(Context context, RequestWrapper request) {
        return m0.OOOoO0(context, request.getBase(), "", null);
    }

    public static synchronized DelegatingSession lookup(String str) {
        m0.pgla createSession = m0.Ooo0(str);
        if (createSession != null) {
            return new DelegatingSession(createSession);
        }
        return null;
    }
}

package com.vivo.mobilead.antifraud.context;

import android.content.Context;

/** The application context of the anti-fraud parts and the server id once known. */
public final class ContextHolder {
    public static volatile Context context;
    public static volatile String cachedId;
}

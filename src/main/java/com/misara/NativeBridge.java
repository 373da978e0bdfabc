package com.misara;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static native void Ooo0(int type, int code, int extra, String text);

    public static native void XKIgr();
}

/*
 * Declares static native methods whose bodies live outside Java, plus one Java return path.
 * Whatever calls dispatchResponse has its code, key and value forwarded to the single listener
 * stored by setListener. That listener sits in one static field shared by the whole process, so
 * setting it again replaces the previous one. Setting it to null sends every later response to the
 * error log instead.
 */
package com.brareto;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class NativeBridge {
    /**
     * Static, so one listener serves all callers. A later setListener call silently replaces the
     * earlier one.
     */
    private static NativeBridge.ResponseListener listener;

    public static native void wVELghgpRRcWwvPXHeK(String name, String value, float weight);

    public static native void GHVFlusEbnMTWWUlWK();

    public static native void EDLlmRWRVOfpqkevAQb(String sessionId);

    /**
     * Responses that arrive before a listener is set, or after it was set to null, are not queued
     * or retried. Each one only writes a single error log line and is then lost.
     */
    public static void dispatchResponse(int code, String key, String value) {
        if (listener != null) {
            listener.onResponse(code, key, value);
        } else {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 124));
        }
    }

    public static native void JhiqdIhyqXgyIrifzuk();

    public static native void VIBxwKmhWB(String event, String params, String category, String metrics);

    public static native void KoNWGp();

    public static native void TePELAwcvZcXEqSibUl(String assetSource);

    public static native void UHlEbR(String name, int value, float ratio);

    public static native void LBqKypPrjendonTWkt(int type, String position, int adSize);

    public static native void LCPxcT();

    public static native void wumTQ(String key, String value);

    public static native void ofYKEVZAsKJLV(String status, String alpha, String beta, String gamma);

    public static native void VpKDATk(int mode);

    public static void setListener(NativeBridge.ResponseListener listener) {
        NativeBridge.listener = listener;
    }

    public static native void yRtsUQtyoWEXEXow(String key, String tag, float ratio);

    public static native void cCSwtSnrWAKnJqyBuBJK(String key, int value, float ratio);

    public static native void NsTKwAecs(String path, float level);

    public static native void nlFWHpFffm();

    public static native void zPvVlPWmRnHoCN();

    public static native void BbCPegsuFsH(String alpha, String beta, String gamma, float delta, String epsilon, String theta, String lambda);

    public static native void piKbczhOWUyFLko(String key, int priority, float ratio);

    public interface ResponseListener {
        void onResponse(int code, String key, String value);
    }
}

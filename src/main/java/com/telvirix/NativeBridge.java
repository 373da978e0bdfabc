/*
 * Exposes native entry points that take ids and values, and routes responses from dispatchResponse
 * to one static ResponseListener. setListener must run before responses arrive, or they are only
 * logged.
 */
package com.telvirix;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class NativeBridge {
    /**
     * Shared by the whole process. Each setListener call replaces it, and null clears it.
     */
    private static ResponseListener listener;

    /**
     * Calling a native method before its library is loaded throws UnsatisfiedLinkError.
     */
    public static native void YIVShLodOSyDNJFSowv(int id);

    public static native void GgMJVgnwpcfQwzgj(int id);

    public static native void nbJYGvgbquAby();

    public static native void VbOwvNIqBz();

    public static native void qFJsZmBCrf();

    public static native void lMMLTmE();

    public static native void PqkKI();

    public static native void sPLxrq(int id, int record);

    public static native void ELOodmNgeGM(int id, float price);

    public static native void ZdJAFV(int id, int process);

    public static native void wqjUy(String methodChannel, String supportErrorKey, String outchannelName,
                                    String userChannelKey);

    public static void setListener(ResponseListener listener) {
        NativeBridge.listener = listener;
    }

    // Hands a response to the registered listener, or logs an error when none is set.
    public static void dispatchResponse(int code, String orderNote, String Business) {
        if (listener != null) {
            listener.onResponse(code, orderNote, Business);
        } else {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{},47), HexDecryptUtils.decrypt(new byte[]{},234));
        }

    }

    /**
     * Arguments arrive in order from dispatchResponse: code as tag, orderNote as downLabel,
     * Business as errorState.
     */
    public interface ResponseListener {
        void onResponse(int tag, String downLabel, String errorState);
    }
}

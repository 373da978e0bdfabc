/*
 * Holds one static listener that response data is routed to, and declares native methods
 * implemented through JNI. dispatchResponse hands its arguments to the listener stored by
 * setResponseListener and logs an error when none is set.
 */
package com.pritalor;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class NativeBridge 
{
 	public interface ResponseListener
	{
		void onResponse(String result, int requestType, int responseType);
	}

	public static final int	STATE_UNKNOWN	= 0;
	public static final int	STATE_FAIL		= 1;
	public static final int	STATE_FINISH	= 2;
	public static final int	STATE_START		= 3;
	public static final int STATE_NONE		= 4;

	private static ResponseListener responseListener;

	public static void dispatchResponse(String data, int requestType, int responseType)
	{
		// Reading the field once into a local means the null check and the call use the same
		// reference even if the listener is replaced in between.
		ResponseListener listener = responseListener;
		if (listener != null)
			listener.onResponse(data, requestType, responseType);
		else
			Log.e(Base64DecryptUtils.decrypt(new byte[0], 0xcc), Base64DecryptUtils.decrypt(new byte[0], 0xca));
	}

	public static void setResponseListener(ResponseListener resultListener)
	{
		// Replaces any earlier listener; passing null makes later dispatches log instead of
		// delivering.
		responseListener = resultListener;
	}

	public static native void Spugsq(int requestType, int state);

	public static native void VWDsXYI(String config, String accountId);

	public static native void gyVUWyVbZeLNStSBp(int code, String name, String detail, float value, int flags);

	public static native void kgQiNzUVlrKqNJhA();

	public static native void rBqPqePckItLQuVDEs(int mode);
}

/*
 * Singleton that hands out a Context for UI. It prefers SdkManager's top activity and otherwise
 * uses SdkManager's stored context, looking both up again on each call.
 */
package app.sdk.ad.ui.host;

import android.content.Context;
import app.launch.SdkManager;

/**
 * 显示界面用的 Context：当前最上层的 Activity，没有时用应用的 Context
 */
public class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        Context activity = SdkManager.getInstance().getTopActivity();
        return activity != null ? activity : SdkManager.getInstance().getContext();
    }
}

// Stand-in for the vendor ad service's light-component page bridge: the object a web ad's page talks to,
// tied to its web view and listener (the page calls nothing here).
package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

public class LightComponentsJsInterface {
    private final WebView webView;
    private final LightComponentsListener listener;

    public LightComponentsJsInterface(Context context, WebView webView, LightComponentsListener listener) {
        this.webView = webView;
        this.listener = listener;
    }
}

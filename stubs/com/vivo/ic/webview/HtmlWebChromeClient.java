// Stand-in for the vendor web-view library's HtmlWebChromeClient (outside code no registry serves): a plain
// WebChromeClient that keeps the Context it is made with.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class HtmlWebChromeClient extends WebChromeClient {

    protected final Context context;

    public HtmlWebChromeClient(Context context) {
        this.context = context;
    }
}

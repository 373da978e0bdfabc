// Stand-in for the vendor web-view library's CommonWebView (outside code no registry serves): a plain WebView
// with the two constructors the ad views call.
package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CommonWebView extends WebView {

    public CommonWebView(Context context, boolean flag) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

// Stand-in for the vendor web-view library's CommonWebView (outside code no registry serves): a plain WebView
// with the two constructors the ad views call.
package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CommonWebView extends WebView {

    public CommonWebView(Context context, boolean flag) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the page may use cookies (set by the ad views from the ad). */
    protected boolean isCookieAccess;
    private boolean clicked;

    /** Whether the user has tapped the page. */
    public boolean isClick() {
        return clicked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }
}

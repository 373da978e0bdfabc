package com.vivo.mobilead.unified.base.view.overlay;

import com.vivo.ic.webview.CommonWebView;

/**
 * Whether a page's call may act as a click: with click checking on (source type 1) only after the user tapped
 * the page.
 */
public class ClickChecker {

    public static boolean isClickValid(int sourceType, CommonWebView webView) {
        return sourceType != 1 || (webView != null && webView.isClick());
    }
}

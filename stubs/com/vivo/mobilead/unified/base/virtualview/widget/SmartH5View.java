// Stand-in for the vendor's VirtualView widgets of the ad service (not rebuilt): the ad's web page in a plain WebView, which
// reports page load and errors to its web callback.
package com.vivo.mobilead.unified.base.virtualview.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;

public class SmartH5View extends NativeViewBase {
    private final WebView webView;
    private WebCallback webCallback;
    private AdModel adModel;
    private int displayType;
    private int from;
    private boolean mute;

    public SmartH5View(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        webView = new WebView(context.forViewConstruction());
        __mNative = webView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (webCallback != null) {
                    webCallback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webCallback != null) {
                    webCallback.onError();
                }
            }
        });
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    public void show(AdModel adModel, String sourceTag, BackUrlInfo backUrlInfo, int fromType, int flag) {
        this.adModel = adModel;
    }

    public void startLoad() {
        String url = adModel == null ? null : adModel.getSmartH5Url();
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        } else if (webCallback != null) {
            webCallback.onError();
        }
    }

    public void setH5Visible(boolean visible) {
        setVisibility(visible ? 1 : 2);
    }

    public void setH5Enabled(boolean enabled) {
        webView.setEnabled(enabled);
    }

    public void setH5Focus(boolean focus) {
        webView.setFocusable(focus);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void resume() {
        webView.onResume();
    }

    public void pause() {
        webView.onPause();
    }

    public void destroy() {
        webView.destroy();
    }
}

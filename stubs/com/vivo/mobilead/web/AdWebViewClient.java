// Stand-in for the vendor ad service's web view client of ad pages: a plain WebViewClient that keeps the
// pages in the web view.
package com.vivo.mobilead.web;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;

public class AdWebViewClient extends WebViewClient {
    protected final Context context;
    protected final AdModel adModel;

    public AdWebViewClient(Context context, WebView webView, Object host, Object webParams, boolean flag, AdModel adModel) {
        this.context = context;
        this.adModel = adModel;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}

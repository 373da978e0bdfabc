/*
 * Shows a survey page in a WebView and reports through CallbackManager whether it was completed.
 * onCreate binds the WebView and reads the target URL from the launching intent. setupWebView then
 * configures the settings, registers JsBridge and either loads that URL or shows a
 * language-dependent toast and finishes. Page script calls showDescription, which records the
 * result and notifies it. onPause sends false whenever no completion has been recorded, so leaving
 * early still yields a response.
 */
package com.talrora;

import app.ad.log.LogUtils;
import app.callback.CallbackManager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.gwdmm.vivo.R;

public class SurveyActivity extends AppCompatActivity {

    /**
     * Assigned by findWebView, which has to run before setupWebView dereferences it.
     */
    public WebView webView;
    public String url;
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 116);
    /**
     * Written by the bridge, which WebView invokes off the UI thread, and read in onPause on the
     * UI thread.
     */
    public boolean surveyDone = false;

    public final class JsBridge {

        /**
         * Only methods with this annotation are reachable from page script. A description equal to
         * the fixed value marks the survey as done, and any other value clears it. Every call
         * notifies, so repeated calls send repeated results.
         */
        @JavascriptInterface
        public void showDescription(String description) {
            LogUtils.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 129)
                    + url + HexDecryptUtils.decrypt(new byte[]{}, 131) + description);
            if (description.equals(Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
                surveyDone = true;
            } else {
                surveyDone = false;
            }
            CallbackManager.getInstance().notifyResponse(surveyDone);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        findWebView();
        url = getIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 33));

        setupWebView();
        // Starts each creation as not done, so a pause before the page reports sends false.
        surveyDone = false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        // Webview支持访问content内容相关配置
        webSettings.setAllowContentAccess(true);
        // 设置Webview中默认可以访问Webview所在设备的File信息
        webSettings.setAllowFileAccess(true);

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 设置单页面自适应宽度
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 禁用内置变焦控件
        webSettings.setDisplayZoomControls(false);
        // 支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl because an added interface becomes visible to script only on
        // the next page load.
        webView.addJavascriptInterface(new JsBridge(), HexDecryptUtils.decrypt(new byte[]{}, 12));
        //支持DOM
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus();
        // 将图片调整到适合webview的大小
        webView.getSettings().setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webView.getSettings().setLoadWithOverviewMode(true);

        // Mode 0 lets HTTPS pages load plain HTTP content.
        if (Build.VERSION.SDK_INT >= 21) {
            //允许HTTPS页面中加载非HTTPS的内容
            webSettings.setMixedContentMode(0); //0 : MIXED_CONTENT_ALWAYS_ALLOW
            //1 : MIXED_CONTENT_NEVER_ALLOW
            //2 : MIXED_CONTENT_COMPATIBILITY_MODE
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // 启用安全浏览
            webSettings.setSafeBrowsingEnabled(true);
        }

        // Without a URL there is nothing to show, so the activity closes. The rest of setup still
        // runs, and the onPause that follows finish reports false.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            String language = getResources().getConfiguration().locale.getLanguage();
            String value;
            // Picks one of two toast messages by comparing the locale language with a fixed code,
            // ignoring case.
            if (language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
                value = HexDecryptUtils.decrypt(new byte[]{}, 54);
            } else {
                value = Base64DecryptUtils.decrypt(new byte[]{}, 93);
            }
            Toast.makeText(SurveyActivity.this, value, Toast.LENGTH_SHORT).show();
            finish();
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After every finished page, the view loads a further fixed URL.
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 61));
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays in this WebView; returning true keeps the system from
                // handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, not only on exit, so each pause before completion sends another
        // false.
        if (!surveyDone) {
            CallbackManager.getInstance().notifyResponse(false);
        }
    }

    public final void findWebView() {
        webView = findViewById(R.id.game_webview_survey);

    }
}

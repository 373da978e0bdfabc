/*
 * Shows a full-screen, portrait web page inside a host activity and lets page script report login,
 * logout, payment and anti-addiction results back to the SDK through a script bridge. onCreate
 * builds the layout and configures the WebView. It then reads the page kind, start URL and exit
 * flag from extras, and loads the URL only if isWhitelistedUrl accepts it, which is also the only
 * point where the bridge is attached. Navigation handled in the WebViewClient keeps targetUrl
 * current, and all bridge methods other than close re-check that field before acting. On destroy,
 * runLoginAction reports a login or pay outcome depending on loginType, and then the WebView is
 * torn down.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.TokenConfig;
import com.vivo.sdkplugin.params.AdConfigManager;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.auth.AccountCookieSync;
import com.vivo.unionsdk.auth.AccountManager;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseActivityPage;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * 承载网页的页面，网页通过JS接口回调登录、支付等结果
 */
public class WebPageDialog extends BaseActivityPage {
    //为true时，下一次页面跳转后清除历史记录
    private boolean isBridgeEnabled;
    //页面类型：0 关闭时回调登录结果，1 关闭时回调支付结果
    private int loginType = -1;
    /**
     * Created in setupLayout and set to null by releaseWebView, so code that may run after release
     * checks it for null first.
     */
    private WebView webView;
    private TextView messageView;
    private ProgressBar progressBar;
    //拼接参数后首次加载的url，以及最近一次加载的url（用于白名单校验）
    private String currentUrl;
    /**
     * The URL loaded by loadUrl or most recently navigated to. It is volatile because bridge
     * methods read it on the WebView's script thread while shouldOverrideUrlLoading writes it on
     * the UI thread.
     */
    private volatile String targetUrl;
    /**
     * Set by the login bridge call so that runLoginAction in onDestroy does not add a second login
     * result after a successful one.
     */
    private boolean loginNotified = false;
    /**
     * Read from extras in onCreate. When true, pressing Back with no page history left kills the
     * process.
     */
    private boolean closeOnExit = false;

    public WebPageDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    /**
     * 域名不含指定字符且以白名单后缀结尾时才允许使用JS接口
     */
    private boolean isWhitelistedUrl(String url) {
        // Empty input, non-http(s) URLs and URLs carrying user info are rejected before the host
        // is looked at. The user-info test stops a host-like prefix written before '@' from being
        // mistaken for the host.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] allowedHosts = {};
        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 33) + host;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 182), msg);
        // The host must not contain the marker string and must end with one of the allowedHosts
        // suffixes. A suffix such as ".example.com" accepts "pay.example.com". A null host falls
        // through to false.
        if (host != null && !host.contains(HexDecryptUtils.decrypt(new byte[]{}, 105))) {
            for (int i = 0; i < allowedHosts.length; i++) {
                if (host.endsWith(allowedHosts[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called from onDestroy to close out the flow the page was opened for. For a login page (0) it
     * reports code 1 with no account unless a login was already reported. For a pay page (1) it
     * pushes the pay result only while a payment is in progress. Any other value, including the
     * default -1, does nothing.
     */
    private void runLoginAction() {
        if (loginType == 0) {
            if (!loginNotified) {
                AccountManager.getInstance().notifyLoginResult(1, null, -1);
            }
        } else if (loginType == 1) {
            if (PayManager.getInstance().isPaying()) {
                PayManager.getInstance().notifyPayResult((Context) activity);
            }
        }
    }

    /**
     * An empty extra leaves loginType at -1. A non-numeric one such as "abc" throws
     * NumberFormatException, which is logged, so runLoginAction then does nothing.
     */
    private void setLoginType(String type) {
        try {
            if (!TextUtils.isEmpty(type)) {
                loginType = Integer.valueOf(type);
            }
        } catch (NumberFormatException e) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 246), e.toString());
        }
    }

    /**
     * Stacks three views in a RelativeLayout: the WebView filling the screen, a full-size white
     * message view hidden until a main-frame error, and a 2 dp horizontal progress bar at the top.
     * Adjust-resize lets the layout shrink so that inputs stay above the keyboard.
     */
    private void setupLayout() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout layout = new RelativeLayout(activity);
        webView = new WebView(activity);
        layout.addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        messageView = new TextView(activity);
        RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        msgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(messageView, msgParams);
        messageView.setText(HexDecryptUtils.decrypt(new byte[]{}, 0xa3));
        messageView.setBackgroundColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        // While the error message is visible, every touch is consumed so the failed page
        // underneath cannot be used. Lifting the finger hides the message and reloads, which gives
        // tap-to-retry.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (messageView.getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        messageView.setVisibility(View.GONE);
                        if (webView != null) {
                            webView.reload();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        progressBar = new ProgressBar(activity, null,
                android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(activity, 2.0F));
        layout.addView(progressBar, barParams);
        activity.setContentView(layout);
    }

    /**
     * Must run after setupLayout has created webView. All clients and listeners installed here
     * share the progress bar, message view and the targetUrl and isBridgeEnabled fields with the
     * rest of the page.
     */
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(Base64DecryptUtils.decrypt(new byte[]{}, 195));
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        // This second call overrides the LOAD_DEFAULT set above, so pages are fetched from the
        // network even though app cache is enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Three named interfaces are removed before any page loads, so page script cannot reach
        // objects under those names.
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 82));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 210));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 62));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Consumes the one-shot flag set by the bridge's clearHistory with a non-zero
                // argument. History is cleared right after the next navigation is recorded, so
                // Back cannot return to pages before it.
                if (isBridgeEnabled && webView != null) {
                    isBridgeEnabled = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 19) + url;
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 12), msg);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed sub-resources such as an image are ignored. Only a failed main page loads
                // the replacement URL and shows the tap-to-retry message.
                if (!request.isForMainFrame()) {
                    return;
                }
                view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 241));
                messageView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL by itself.
                if (url == null) {
                    return false;
                }
                String msg2 = HexDecryptUtils.decrypt(new byte[]{}, 152) + url;
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 225), msg2);
                // Listed http(s) URLs are loaded manually so that a header built from the current
                // page URL by UrlHelpers.getPureUrl can be sent with the request. targetUrl moves
                // on every network navigation, so bridge host checks follow the page actually
                // shown.
                if (URLUtil.isNetworkUrl(url)) {
                    if (UrlWhitelist.isAllowedUrl(url)) {
                        targetUrl = url;
                        String currentUrl2 = view.getUrl();
                        msg2 = HexDecryptUtils.decrypt(new byte[]{}, 25) + currentUrl2;
                        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 128), msg2);
                        // With no current page there is nothing to build the header from, so the
                        // URL loads without extra headers.
                        if (TextUtils.isEmpty(currentUrl2)) {
                            view.loadUrl(url);
                        } else {
                            HashMap<String, String> headers = new HashMap<>();
                            try {
                                String pureUrl = UrlHelpers.getPureUrl(view.getUrl());
                                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 79), pureUrl);
                                view.loadUrl(url, headers);
                            } catch (Exception e) {
                                // If building the header fails, the navigation still happens, just
                                // without it.
                                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 245),
                                        HexDecryptUtils.decrypt(new byte[]{}, 75), e);
                                view.loadUrl(url);
                            }
                        }
                        // Returning true tells the WebView this load was handled here, which
                        // prevents it from loading the same URL a second time.
                        return true;
                    } else {
                        LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 252),
                                HexDecryptUtils.decrypt(new byte[]{}, 123));
                        // Not on the list: the WebView loads it itself, but targetUrl still
                        // changes, so later bridge calls are judged against this URL.
                        targetUrl = url;
                        return false;
                    }
                }
                // Non-network schemes are handed to the system as an Intent with the action above.
                // If no app can handle it, the exception is only logged. In both cases returning
                // true keeps the WebView from trying to render the scheme.
                String action = HexDecryptUtils.decrypt(new byte[]{}, 219);
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(action, uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    String errMsg = e.getMessage();
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 248), errMsg);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs 0 to 100, which matches the ProgressBar's default maximum of
                // 100, so it can be used without scaling.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String ua, String disposition, String contentType, long length) {
                // Downloads are opened in the external browser. If the download URL is the page
                // currently shown, the WebView steps back to the previous page.
                Helpers.openByBrowser(activity, url);
                if (TextUtils.equals(url, webView.getUrl())) {
                    webView.goBack();
                }
            }
        });
    }

    /**
     * Detaches the WebView from its parent, the layout built in setupLayout, before destroy(). It
     * then nulls the field, so callbacks that check for null skip their work afterwards.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 点击返回键时的逻辑：此时优先判断网页是否有返回historystack，
     * 有则去到返回后的页面；无则交给父类处理，closeOnExit配置页面关闭时的逻辑：
     * 如果需要关闭webview界面的同时结束当前游戏，则：closeOnExit = true
     */
    @Override
    public boolean onBackPressed() {
        if ((webView != null) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            if (closeOnExit) {
                Helpers.killCurrentProcess();
            }
            return super.onBackPressed();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before setContentView, which setupLayout calls; the platform throws if a
        // window feature is requested after content is added.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupLayout();
        // The WebView must exist before loadUrl runs, because loadUrl attaches the bridge to it
        // and skips loading entirely when webView is null.
        setupWebView();
        setLoginType(extras.get(HexDecryptUtils.decrypt(new byte[]{}, 182)));
        loadUrl(extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 76)));
        // closeOnExit stays false unless the extra is present. parseBoolean turns anything but a
        // case-insensitive "true" into false.
        if (!TextUtils.isEmpty(extras.get(HexDecryptUtils.decrypt(new byte[]{}, 119)))) {
            closeOnExit = Boolean.parseBoolean(extras.get(HexDecryptUtils.decrypt(new byte[]{}, 141)));
        }
    }

    @Override
    public void onDestroy() {
        // Results go out first, so the caller gets its login or pay callback before the page's
        // views are destroyed.
        runLoginAction();
        releaseWebView();
        super.onDestroy();
    }

    @Override
    public void initOrientation() {
        try {
            // Locks the page to portrait, skipping the call when it is already portrait. Any
            // exception from the platform is logged instead of breaking page start-up.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            String err = Base64DecryptUtils.decrypt(new byte[]{}, 211) + e.getMessage();
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 76), err);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * An empty URL is ignored. A URL rejected by isWhitelistedUrl removes a script interface and
     * loads nothing. An accepted URL gets the bridge attached, one fixed parameter appended, and
     * report parameters filled via CookieHelper, then becomes both currentUrl and targetUrl before
     * loading.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isWhitelistedUrl(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 98));
            }
            return;
        } else if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(), Base64DecryptUtils.decrypt(new byte[]{}, 56));
            HashMap<String, String> params = new HashMap<>();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 0x94), HexDecryptUtils.decrypt(new byte[]{}, 0xd4));
            currentUrl = UrlHelpers.appendParams(url, params);
            // Called with the final URL before loading. onVivoAccountLogout repeats this call for
            // currentUrl after clearing cookies.
            CookieHelper.fillReportParams(activity, currentUrl);
            targetUrl = currentUrl;
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Page script calls these methods on a WebView background thread, not the UI thread. Most of
     * them check targetUrl with isWhitelistedUrl and catch Throwable, reporting it to
     * CrashReporter so that nothing escapes into the WebView.
     */
    public class JsBridge {
        @JavascriptInterface
        public void addAccountSecretParam(String param) {
            try {
                if (!isWhitelistedUrl(targetUrl)) {
                    return;
                }
                CookieHelper.refreshCookies(activity, param);
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 35));
                if (!isWhitelistedUrl(targetUrl)) {
                    return;
                }
                CookieHelper.clearAllCookies();
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int isBridgeEnabled) {
            try {
                if (!isWhitelistedUrl(targetUrl)) {
                    return;
                }
                // Zero clears history now, posted because WebView methods must run on the UI
                // thread. Any other value defers the clear until doUpdateVisitedHistory sees the
                // next navigation. The parameter shadows the field, hence the qualified
                // assignment.
                if (isBridgeEnabled == 0) {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        });
                    }
                } else {
                    WebPageDialog.this.isBridgeEnabled = true;
                }
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isWhitelistedUrl(targetUrl)) {
                    return;
                }
                Helpers.killCurrentProcess();
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void close() {
            WebPageDialog.this.finish();
        }

        @JavascriptInterface
        public void doAntiAddiction(String type, boolean isAuthentication) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 136));
            try {
                if (!isWhitelistedUrl(targetUrl)) {
                    return;
                }
                TokenConfig.getInstance().doAntiAddiction(activity.getApplicationContext(), type, isAuthentication);
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String json) {
            try {
                if (!isWhitelistedUrl(targetUrl)) {
                    return;
                }
                // Set before anything else so that runLoginAction cannot report a failed login for
                // this page once it finishes.
                loginNotified = true;
                final String cookie = CookieHelper.getCookie2(json);
                final AdParams2 adParams = CookieHelper.parseOrderInfo(json);
                AccountManager.getInstance().setAccountInfo(adParams);
                AdConfigManager.getInstance().register(activity.getPackageName(), adParams, null);
                // Both tasks capture the same parsed adParams and cookie. The listener callback,
                // the order parameters and finish run on the UI thread in that order, while saving
                // the account runs on a worker thread without waiting for them.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().notifyLoginResult(0, adParams, -1);
                        PayManager.getInstance().setOrderParams(json);
                        WebPageDialog.this.finish();
                    }
                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountCookieSync.getInstance(activity).saveEncryptedAccount(adParams, cookie);
                    }
                });
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        /**
         * @param type 为1时清除Cookie并重新处理当前页面的url
         */
        @JavascriptInterface
        public void onVivoAccountLogout(int type) {
            try {
                if (!isWhitelistedUrl(targetUrl)) {
                    return;
                }
                if (type == 1) {
                    // Calls the bridge's own clearAllCookie, which repeats the host check. It then
                    // refills report parameters for the original currentUrl, not for targetUrl.
                    clearAllCookie();
                    if (webView != null) {
                        CookieHelper.fillReportParams(activity, currentUrl);
                    }
                }
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int code, String type, String desc) {
            try {
                if (!isWhitelistedUrl(targetUrl)) {
                    return;
                }
                PayManager.getInstance().setResult(code, type, desc);
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!isWhitelistedUrl(targetUrl)) {
                    // Returns an empty string when the host check fails or anything throws, so
                    // script receives a string in those cases.
                    return "";
                }
                return UnionSdkManager.getInstance().getLoginToken();
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
                return "";
            }
        }

        @JavascriptInterface
        public void restartPay(String account, String cpOrder) {
            try {
                if (!isWhitelistedUrl(targetUrl)) {
                    return;
                }
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 191),
                        Base64DecryptUtils.decrypt(new byte[]{}, 206) + account
                        + HexDecryptUtils.decrypt(new byte[]{}, 28) + cpOrder);
                // account and cpOrder are only logged; resuming relies on PayManager's own state.
                PayManager.getInstance().resume(activity);
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }
    }
}

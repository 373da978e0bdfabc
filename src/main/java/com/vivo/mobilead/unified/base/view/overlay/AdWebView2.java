/*
 * Hosts ad web content in a WebView that runs in one of two modes: an interactive page loaded from
 * the ad's interact URL, or a smart H5 page loaded after a preload page. loadAd stores the ad and
 * placement data, calls setupWebView to register the JavaScript bridges and clients for the active
 * mode, then loads the page. Page script calls back into the bridges to start downloads, deep
 * links, app launches or landing pages, and stream download calls are reported as clicks. Mute and
 * focus state are pushed to the interactive page as JSON, while a one-second main-thread loop
 * ticks the WebCallback from resume until pause or destroy.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdPackageInfo;
import com.vivo.ad.model.JumpInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.parser.AdCodeConstants;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.net.ParamUtils;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.unified.base.view.appinfo.AdJsInterface;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.DownloadHelper;
import com.vivo.mobilead.util.OpenResult;
import com.vivo.mobilead.util.PackageUtils;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.JsScriptUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.broadcast.ClickCallback;
import com.vivo.mobilead.util.broadcast.ClickHandler;
import com.vivo.mobilead.util.broadcast.IntentPayload;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView2 extends CommonWebView implements IView, S5View {
    private Context context;
    private WebCallback webCallback;
    /**
     * Passed to DownloadHelper.startStreamDownload; defaults to 1 and is changed only by setFrom.
     */
    private int from = 1;
    private AdModel adData;
    private BackUrlInfo backUrlInfo;
    private String posId;
    private int adStyle;
    /**
     * Defaults to true, so unless setSmartH5(false) is called before loadAd, a non-interactive
     * view registers the smart H5 bridges and loads the smart H5 URL.
     */
    private boolean smartH5 = true;
    /**
     * Captured once at construction and afterwards changed only by focusListener, so after attach
     * it tracks window focus rather than view visibility; isViewable combines both.
     */
    private boolean visible = getVisibility() == VISIBLE;
    private int sourceIndex;
    private String presetText = Base64DecryptUtils.decrypt(new byte[]{}, 107);
    /**
     * Exposed to page script as a bridge in smart H5 mode; setPreloadFlag forwards to it.
     */
    private PreloadController preloadController = new PreloadController();
    private String presetLabel = HexDecryptUtils.decrypt(new byte[]{}, 140);
    private String presetValue = HexDecryptUtils.decrypt(new byte[]{}, 98);
    /**
     * Reposts itself every 1000 ms and ticks webCallback each time, for as long as mainHandler is
     * non-null; resume starts the loop, and pause and destroy cancel it by clearing the handler's
     * queue.
     */
    private SafeRunnable visibilityChecker = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onTick();
            }
            if (mainHandler != null) {
                mainHandler.postDelayed(visibilityChecker, 1000L);
            }
        }
    };
    /**
     * A handler owned by this view, so removeCallbacksAndMessages(null) clears only tasks this
     * view posted; destroy clears it and sets it to null, and every use checks for null first.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Chooses the interactive mode; it must be set before loadAd because setupWebView and loadAd
     * branch on it, and pause, resume, setMute and sendFocusState do nothing while it is false.
     */
    private boolean interact = false;
    /**
     * Result of the latest click handling; the stream download calls reset it to -1 first, so
     * handleClick returns -1 when none of its branches applies, and reportAdClick copies it into
     * the report.
     */
    private int downloadStatus;
    /**
     * Registered with ClickHandler on each stream download call; payloads are handled only when
     * the view's context is an Activity and are dropped otherwise.
     */
    private ClickCallback clickCallback = new ClickCallback() {
        @Override
        public void onPayload(IntentPayload intentPayload) {
            Context context = AdWebView2.this.getContext();
            if (context instanceof Activity) {
                ClickHandler.handleResult(intentPayload, adData, (Activity) context);
            }
        }
    };
    private AdJsInterface jsBridge = new AdJsInterface() {
        @JavascriptInterface
        public void downloadApp() {
            // Read before startDownload, so onDownloadClick receives the install state from before
            // this call.
            boolean installed = PackageUtils.isAppInstalled(adData);
            ClickInfo clickInfo = new ClickInfo()
                    .setUserClick(false)
                    .setPosId(posId)
                    .setAdToken(adData.getAdToken())
                    .setBackUrlInfo(backUrlInfo)
                    .setSourceIndex(sourceIndex)
                    .setAdStyle(adStyle)
                    .setView(AdWebView2.this);
            int result = DownloadHelper.startDownload(AdWebView2.this.getContext(), adData, clickInfo);
            if (webCallback != null) {
                webCallback.onDownloadClick(result, installed, AdConstants.AdSourceType.WEB);
            }
        }

        @JavascriptInterface
        public Boolean isViewable() {
            // True only when the view is VISIBLE and its window last reported focus; for example,
            // a VISIBLE view behind a dialog that took focus gives false.
            return AdWebView2.this.getVisibility() == VISIBLE && visible;
        }

        @JavascriptInterface
        public void reportAdEvent(String eventType, String data) {
            ReportUtils.reportJsEvent(adData, eventType, data);
        }
    };
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            visible = hasFocus;
        }
    };

    public AdWebView2(Context context) {
        this(context, null);
    }

    public AdWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the kept context is used for orientation lookup, stream download,
     * button text and app status calls.
     */
    public AdWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setInteract(boolean interact) {
        this.interact = interact;
    }

    /**
     * Sends the mute state to the interactive page by loading a URL built from a prefix string,
     * the JSON text and a suffix string; if a put fails, the stack trace is printed and the partly
     * filled JSON is still sent.
     */
    public void setMute(boolean mute) {
        if (interact) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 198),
                    HexDecryptUtils.decrypt(new byte[]{}, 143));
                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 9), mute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = jsonObject.toString();
            loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 123)
                    + data
                    + Base64DecryptUtils.decrypt(new byte[]{}, 101)
            );
        }
    }
    /**
     * Ignored outside smart H5 mode, so preloadController keeps its current flag then.
     */
    public void setPreloadFlag(int flag) {
        if (smartH5) {
            preloadController.setFlag(flag);
        }
    }

    /**
     * Callers set interact, smartH5 and from before this call. Stores the placement data that the
     * bridges and click handling read later, then registers the bridges and clients for the active
     * mode and loads a page.
     */
    public void loadAd(AdModel adInfo, String posId, BackUrlInfo backUrlInfo, int sourceIndex, int adStyle) {
        adData = adInfo;
        this.backUrlInfo = backUrlInfo;
        this.posId = posId;
        this.adStyle = adStyle;
        this.sourceIndex = sourceIndex;
        setupWebView(getContext(), adData);
        if (interact) {
            // Loading is skipped when the interact info or its URL is missing, but the bridge
            // registered by setupWebView stays in place.
            if (adInfo.getInteractInfo() != null && !TextUtils.isEmpty(adInfo.getInteractInfo().getUrl())) {
                loadUrl(adInfo.getInteractInfo().getUrl());
                // Starts the page paused and unmuted: pause clears pending ticks and sends focus
                // false, and setMute(false) sends the mute state, both through loadUrl right after
                // the page URL.
                pause();
                setMute(false);
            }
        } else if (smartH5) {
            String url = adData.getSmartH5Url();
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> paramsMap = new HashMap<>();
                // Adds one of two parameter pairs depending on whether DensityUtil reports
                // orientation 1; ParamUtils.replaceParams then applies them to the URL.
                if (DensityUtil.getOrientation(context) == 1) {
                    paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 47),
                            Base64DecryptUtils.decrypt(new byte[]{}, 79));
                } else {
                    paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 114),
                            Base64DecryptUtils.decrypt(new byte[]{}, 235));
                }
                url = ParamUtils.replaceParams(url, paramsMap);
            }
            // Only when a URL remains, the preload flag is set to 1 and the preload page is
            // requested before the real URL.
            if (!TextUtils.isEmpty(url)) {
                setPreloadFlag(1);
                loadPreloadPage();
                loadUrl(url);
            }
        }
    }

    public void loadPreloadPage() {
        if (smartH5) {
            loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 0));
        }
    }

    /**
     * Checks interact first and smartH5 second, so an interactive view never gets the smart H5
     * bridges; with both false, no bridge is added and only the clients are set.
     */
    private void setupWebView(Context context, final AdModel adModel) {
        int sourceType = 1;
        // On API levels 11 to 18, three named interfaces are removed before any bridge is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 133));
            removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 65));
            removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 18));
        }
        // sourceType stays 1 unless the ad has a config, in which case it takes the config's click
        // check type; JsInterface hands it to ClickChecker.
        if (adModel != null && adModel.getConfig() != null) sourceType = adModel.getConfig().getClickCheckType();
        if (interact) {
            addJavascriptInterface(
                jsBridge,
                Base64DecryptUtils.decrypt(new byte[]{}, 52));
        } else if (smartH5) {
            addJavascriptInterface(new JsInterface(this, sourceType),
                Base64DecryptUtils.decrypt(new byte[]{}, 248));
            addJavascriptInterface(
                    preloadController,
                    Base64DecryptUtils.decrypt(new byte[]{}, 111)
            );
        }

        setWebChromeClient(new HtmlWebChromeClient(context));
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Reports 1 when isClick() is false and 0 when it is true.
                if (!isClick()) { // 未点击状态
                    ReportUtils.reportDownloadStart(adModel, posId, 1);
                } else {
                    ReportUtils.reportDownloadStart(adModel, posId, 0);
                }
            }
        });
        setWebViewClient(new AdWebViewClient(context, this, this, false, false, adModel) {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Runs the config-named script with its params once the page first becomes
                // visible; skipped without a config or outside smart H5 mode.
                if (smartH5) {
                    if (adModel != null && adModel.getConfig() != null)
                    view.evaluateJavascript(JsScriptUtils.buildScript(context, adModel.getConfig().getScriptName(), adModel.getConfig().getScriptParams()),
                            null);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (webCallback != null) {
                    webCallback.onPageFinished(s);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
                super.onReceivedError(webView, errorCode, s, s1);
                if (webCallback != null) {
                    webCallback.onError();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The base client decides how the SSL error is resolved; the callback is only told
                // that an error occurred.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                if (webCallback != null) {
                    webCallback.onError();
                }
            }
        });
    }

    /**
     * Needs adData from loadAd. Tries a deep link when the jump type is 1, otherwise an app launch
     * when the package is installed, otherwise a landing page when package info exists. A deep
     * link returns 1 on success, or opens the landing page and returns 2 on failure; the launch
     * and landing page branches store 1 or 2 in downloadStatus and return it, and with no branch
     * taken the current downloadStatus comes back unchanged.
     */
    private int handleClick(ClickInfo info) {
        AdPackageInfo apn = adData.getPackageInfo();
        JumpInfo api = adData.getJumpInfo();

        // The ad token is what the deep link reports receive as their last argument.
        String url = adData.getAdToken();
        // Changes the caller's ClickInfo, so the same object later passed to reportAdClick carries
        // posId and sourceIndex.
        info.setPosId(posId).setSourceIndex(sourceIndex);
        if (api != null && 1 == api.getJumpType()) { // 检查 api
            OpenResult openResult = AppUtils.openDeepLink(context, adData, backUrlInfo, sourceIndex);
            if (openResult.success) {
                ReportUtils.reportDeepLink(adData, 0, 0, "", posId, -1, -1, url);
                return 1;
            } else {
                AppUtils.openLandingPage(getContext(), adData, info);
                ReportUtils.reportDeepLink(adData, 1, openResult.code, openResult.message, posId, -1, -1, url);
                return 2;
            }
        } else if (apn != null && AppUtils.isPackageInstalled(getContext(), apn.getPackageName())) { // 应用已安装，直接拉起
            ReportHelper.reportEvent(adData, HexDecryptUtils.decrypt(new byte[]{}, 136),
                    String.valueOf(sourceIndex));
            AppUtils.launchApp(getContext(), apn.getPackageName(), adData, posId, String.valueOf(adStyle), String.valueOf(sourceIndex));
            downloadStatus = 1;
        } else if (apn != null) {
            AppUtils.openLandingPage(getContext(), adData, info);
            downloadStatus = 2;
        }
        return downloadStatus;
    }

    // 上报点击参数
    private void reportAdClick(ClickInfo clickInfo, String exposeType) {
        // Nothing is reported before loadAd has stored an ad.
        if (adData == null) return;

        // Eight -999 values fill every coordinate argument, matching the -999 down and up points
        // set on clickInfo below.
        AdReporter.reportClickEvent(adData, AdConstants.EventType.CLICK, -999, -999,
                -999, -999, -999, -999, -999, -999,
                posId, clickInfo.clickArea);

        // setSourceIndex(1) replaces the sourceIndex set earlier by handleClick or the caller, so
        // this click report always carries 1.
        clickInfo.setDownX(-999).setDownY(-999)
                .setUpX(-999).setUpY(-999)
                .setDownloadStatus(downloadStatus)
                .setPosId(posId).setAdToken(adData.getAdToken())
                .setSourceIndex(1);
        ReportUtils.reportClick(adData, AdDataUtils.getAppStatus(context, adData),
                clickInfo, String.valueOf(AdCodeConstants.ClickSource.DEFAULT), false, exposeType);

    }

    /**
     * Uses the same transport as setMute: a JSON object with a type field and the focus flag is
     * placed between a prefix and a suffix string and loaded as a URL; does nothing outside
     * interactive mode.
     */
    public void sendFocusState(boolean hasFocus) {
        if (interact) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 108),
                    HexDecryptUtils.decrypt(new byte[]{}, 179));
                jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 189),
                    hasFocus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = jsonObject.toString();
            loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 50)
                + data
                + Base64DecryptUtils.decrypt(new byte[]{}, 169)
            );
        }
    }

    public void pause() {
        if (interact) {
            if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
            // The queue is cleared first, so the tick loop has stopped before the page is told it
            // lost focus.
            sendFocusState(false);
        }
    }

    public void resume() {
        if (interact) {
            if (mainHandler != null) {
                // Clearing before posting keeps repeated resume calls from starting a second tick
                // loop; the first tick runs 1000 ms later.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(visibilityChecker, 1000L);
            }
            sendFocusState(true);
        }
    }

    /**
     * Focus tracking starts on attach and is removed on detach and in destroy, so the
     * ViewTreeObserver does not keep focusListener after the view leaves the window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            vto.addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFocusListener();
    }

    /**
     * Called from both onDetachedFromWindow and destroy, so the listener is dropped by whichever
     * runs first.
     */
    private void removeFocusListener() {
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            vto.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void destroy() {
        // Teardown order: bridges removed, view detached from its parent and stripped of children,
        // focus listener removed, tick loop stopped and handler dropped, and only then is the
        // WebView itself destroyed.
        removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 240));
        removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 210));
        removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 13));
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();

        removeFocusListener();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            // With the handler null, later pause, resume and visibilityChecker calls skip posting.
            mainHandler = null;
        }
        super.destroy();
    }

    /**
     * This and the following IView methods forward layout and measure calls to the standard View
     * methods.
     */
    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public void onComLayout(boolean change, int left, int top, int right, int bottom) {
        onLayout(change, left, top, right, bottom);
    }

    @Override
    public void measureComponent(int wms, int hms) {
        measure(wms, hms);
    }

    @Override
    public void onComMeasure(int wms, int hms) {
        onMeasure(wms, hms);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * Bridge for smart H5 mode; it reads and writes the outer view's ad data and downloadStatus,
     * so calls from page script change state shared with handleClick and reportAdClick.
     */
    public final class JsInterface {
        private CommonWebView webView;
        private int sourceType;

        public JsInterface(CommonWebView webView, int sourceType) {
            this.webView = webView;
            this.sourceType = sourceType;
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            // Returns an empty string when the button text lookup throws, after logging the
            // exception message.
            try {
                return AdDataUtils.getButtonText(context, adData);
            } catch (Exception e) {
                String error = HexDecryptUtils.decrypt(new byte[]{}, 238) + e.getMessage();
                VOpenLog.w(Base64DecryptUtils.decrypt(new byte[]{}, 193)
                    , error);
            }

            return "";
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            // Ignored unless ClickChecker accepts the click for this sourceType and view. Stream
            // downloads go to DownloadHelper, and other ads go through handleClick with the
            // install state computed here; either way the result is recorded and reported as a
            // click with scene 2.
            if (!ClickChecker.isClickValid(sourceType, webView)) {
                return ;
            }

            // ClickHandler can then deliver payloads for this ad to clickCallback, which acts only
            // with an Activity context.
            ClickHandler.register(adData, clickCallback);
            downloadStatus = -1;
            boolean installed = PackageUtils.isAppInstalled(adData);
            final ClickInfo info = new ClickInfo()
                    .setPosId(posId)
                    .setAdStyle(adStyle)
                    .setSourceIndex(sourceIndex)
                    .setView(AdWebView2.this);
            // On the stream path the install state is not set on info; only the handleClick path
            // receives it.
            if (DownloadHelper.isStreamDownload(adData)) {
                downloadStatus = DownloadHelper.startStreamDownload(context, adData, from, info);
            } else {
                info.setInstalled(installed);
                downloadStatus = handleClick(info);
            }
            info.setDownloadStatus(downloadStatus).setPrivacyClickState(-1).setScene(2).setSourceType(AdConstants.AdSourceType.WEB);

            reportAdClick(info, Base64DecryptUtils.decrypt(new byte[]{}, 76));
        }

        @JavascriptInterface
        public void streamDownloadApp(int scene, boolean installed) {
            // Same flow as the no-argument version, but scene and install state come from page
            // script instead of being computed here.
            if (!ClickChecker.isClickValid(sourceType, webView)) {
                return ;
            }

            ClickHandler.register(adData, clickCallback);
            downloadStatus = -1;
            final ClickInfo info = new ClickInfo().setPosId(posId).setAdStyle(adStyle).setSourceIndex(sourceIndex).setView(AdWebView2.this);
            if (DownloadHelper.isStreamDownload(adData)) {
                downloadStatus = DownloadHelper.startStreamDownload(context, adData, from, info);
            } else {
                info.setInstalled(installed);
                downloadStatus = handleClick(info);
            }
            info.setDownloadStatus(downloadStatus).setSourceType(AdConstants.AdSourceType.WEB).setPrivacyClickState(-1).setScene(scene);
            reportAdClick(info, HexDecryptUtils.decrypt(new byte[]{}, 228));
        }
    }
}

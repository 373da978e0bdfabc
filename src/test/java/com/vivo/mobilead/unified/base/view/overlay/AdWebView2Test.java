/*
 * Loads an ad's smart H5 page in AdWebView2 and then drives its WebViewClient and JavaScript
 * bridge directly through Robolectric's shadow. Each test calls loadAd before reading anything
 * from the shadow. The first test checks that the page-finished and error events reach the
 * WebCallback in the order they were raised. The second calls the bridge's streamDownloadApp for
 * an app that is not installed, then reads the downloadStatus field by reflection.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdPackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdWebView2Test {

    @Test
    public void loadsTheAdsPageAndPassesPageEventsToItsCallback() {
        AdWebView2 web = new AdWebView2(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        web.setWebCallback(new WebCallback() {
            @Override
            public void onTick() {
            }

            @Override
            public void onDownloadClick(int result, boolean installed, int sourceType) {
            }

            @Override
            public void onPageFinished(String url) {
                events.add("finished " + url);
            }

            @Override
            public void onError() {
                events.add("error");
            }
        });
        AdModel ad = new AdModel();
        ad.setSmartH5Url("http://127.0.0.1:1/landing");
        web.loadAd(ad, "pos", null, 1, 1);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Only the start of the URL is compared, so anything loadAd adds after the configured URL
        // does not fail the check.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:1/landing"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The shadow does not fetch pages, so the client callbacks are invoked by hand: finished
        // first, then error. The callback list must keep that order.
        client.onPageFinished(web, loaded);
        // This exercises the four-argument onReceivedError overload, which takes an error code, a
        // description and the failing URL.
        client.onReceivedError((WebView) web, 404, "not found", loaded);
        assertEquals(2, events.size());
        assertEquals("finished " + loaded, events.get(0));
        assertEquals("error", events.get(1));
    }

    @Test
    public void aPageDownloadCallThatOpensTheLandingPageReportsStatusTwo() {
        AdWebView2 web = new AdWebView2(RuntimeEnvironment.getApplication());
        AdModel ad = new AdModel();
        ad.setSmartH5Url("http://127.0.0.1:1/landing");
        ad.setPackageInfo(new AdPackageInfo("com.example.notinstalled"));
        AdConfig config = new AdConfig();
        config.setClickCheckType(0);
        ad.setConfig(config);
        web.loadAd(ad, "pos", null, 1, 1);
        // The bridge is looked up under the interface name returned by Base64DecryptUtils.decrypt
        // for these arguments. The cast fails if some other object is registered under that name.
        AdWebView2.JsInterface bridge = (AdWebView2.JsInterface) shadowOf(web)
                .getJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 248));
        // For a package that is not installed and click check type 0, this call leaves
        // downloadStatus at 2.
        bridge.streamDownloadApp();
        // the status that the click report carries
        assertEquals(2, (int) ReflectionHelpers.getField(web, "downloadStatus"));
    }
}

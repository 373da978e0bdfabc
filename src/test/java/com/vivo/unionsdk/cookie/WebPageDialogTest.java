/*
 * Checks that WebPageDialog keeps its page in view when a sub-resource fails. The request is a
 * proxy on which every call answers false, so isForMainFrame is false. The error goes to the
 * WebView client that Robolectric captured.
 */
package com.vivo.unionsdk.cookie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageDialogTest {
    @Test
    public void aFailedImageLeavesThePageShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        new WebPageDialog(activity, null).onCreate();
        // The dialog's layout is the content view's first child; its first child is the WebView,
        // and its second is the view that must stay GONE after the error.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) layout.getChildAt(0);
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
    }
}

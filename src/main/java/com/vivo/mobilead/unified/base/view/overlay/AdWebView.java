/*
 * Shows ad content in a transparent CommonWebView that is raised above its siblings when it is
 * built. loadAd stores the ad model and installs an AdWebViewClient built from the ad's web
 * parameters. That client also reports load errors through ReportUtils. setLightComponentsListener
 * exposes a JavaScript bridge to page scripts.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJsInterface;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.web.AdWebViewClient;

public class AdWebView extends CommonWebView implements S9View {

    private AdModel adModel;
    private LightComponentsListener listener;
    private String hostKey = HexDecryptUtils.decrypt(new byte[]{120 }, 74);
    private String pathKey = Base64DecryptUtils.decrypt(new byte[]{  }, 3);
    private String cacheKey = Base64DecryptUtils.decrypt(new byte[]{  }, 231);

    public AdWebView(Context context) {
        super(context, false);
        init();
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            // The bridge is registered only when a listener is given. A later call with null does
            // not remove an interface registered earlier.
            addJavascriptInterface(new LightComponentsJsInterface(getContext(), this, this.listener), Base64DecryptUtils.decrypt(new byte[]{  }, 93));
        }
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    public void loadAd(AdModel adModel, final String sourceKey) {
        this.adModel = adModel;
        // The model is stored before the null check, so a null call still replaces the model that
        // error reports read.
        if (adModel == null) {
            return;
        }

        AdMaterial material = adModel.getMaterial();
        if (material != null) {
            // isCookieAccess is an inherited field, and it keeps its previous value when the ad
            // has no material.
            isCookieAccess = material.isCookieAccess();
        }
        setWebViewClient(new AdWebViewClient(getContext(), this, this,
                adModel.getWebParams(), false, adModel) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The model is read through AdWebView.this when the error happens, not captured
                // here. A later loadAd call therefore changes which model this client reports,
                // while sourceKey stays the value captured here.
                ReportUtils.report(AdWebView.this.adModel, sourceKey, 1);
            }
        });
    }
}

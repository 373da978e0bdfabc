// Stand-in for the ad SDK's interstitial screen (com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity):
// shows the plain ad (onAdShow), a tap is onAdClick, "Close" finishes it (onAdClose).
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.AdStandIn;

public class InterstitialVideoActivity extends Activity {

    private UnifiedVivoInterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = UnifiedVivoInterstitialAd.showing;
        UnifiedVivoInterstitialAd.showing = null;
        if (ad == null) {
            finish();
            return;
        }
        LinearLayout content = AdStandIn.creative(this, "Interstitial");
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.listener.onAdClick();
            }
        });
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.addView(close);
        setContentView(content);
        ad.listener.onAdShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.listener.onAdClose();
            ad = null;
        }
    }
}

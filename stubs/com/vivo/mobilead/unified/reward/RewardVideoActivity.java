// Stand-in for the ad SDK's reward-video screen (com.vivo.mobilead.unified.reward.RewardVideoActivity): plays the
// plain video for 15 s (onAdShow), then grants the reward (onRewardVerify) and shows "Close"; leaving gives onAdClose.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.AdStandIn;

public class RewardVideoActivity extends Activity {

    static final long VIDEO_TIME = 15000L;

    private UnifiedVivoRewardVideoAd ad;
    private Button close;
    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            if (ad != null) {
                ad.listener.onRewardVerify();
                close.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = UnifiedVivoRewardVideoAd.showing;
        UnifiedVivoRewardVideoAd.showing = null;
        if (ad == null) {
            finish();
            return;
        }
        LinearLayout content = AdStandIn.creative(this, "Reward video");
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.listener.onAdClick();
            }
        });
        close = new Button(this);
        close.setText("Close");
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.addView(close);
        setContentView(content);
        ad.listener.onAdShow();
        AdStandIn.postDelayed(videoEnd, VIDEO_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdStandIn.cancel(videoEnd);
        if (ad != null) {
            ad.listener.onAdClose();
            ad = null;
        }
    }
}

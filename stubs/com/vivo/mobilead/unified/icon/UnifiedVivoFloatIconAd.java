// Stand-in for the ad SDK's float icon ad (com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd): loadAd() answers
// onAdReady or no fill; showAd(activity, x, y) puts a small icon at (x, y) over the activity's content (onAdShow);
// a tap gives onAdClick, its "x" onAdClose; destroy() takes it away.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoFloatIconAd {

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private boolean ready;
    private FrameLayout iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || AdStandIn.noFill(params.getPositionId())) {
                    listener.onAdFailed(new VivoAdError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG));
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity host, int x, int y) {
        if (!ready || iconView != null) {
            return;
        }
        ViewGroup content = host.findViewById(android.R.id.content);
        iconView = new FrameLayout(host);
        iconView.setBackgroundColor(Color.rgb(230, 120, 30));
        TextView label = new TextView(host);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        iconView.addView(label);
        TextView close = new TextView(host);
        close.setText("x");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClose();
            }
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = android.view.Gravity.END;
        iconView.addView(close, closeParams);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(160, 160);
        lp.leftMargin = Math.max(x, 0);
        lp.topMargin = Math.max(y, 0);
        content.addView(iconView, lp);
        listener.onAdShow();
    }

    public void destroy() {
        ready = false;
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }
}

/*
 * Styles a span of text as a coloured, underlined link and, on tap, opens its url from the current
 * top activity. If no activity is on top, it hands off to LinkRetryRunnable for one delayed
 * attempt.
 */
package app.popup;

import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import app.launch.SdkManager;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LinkClickSpan extends ClickableSpan {
    public final String url;
    public final int color;

    public LinkClickSpan(PromoPopup promoPopup, String url, int color) {
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        Activity activity = SdkManager.getInstance().getTopActivity();
        // The log message joins two fixed fragments with the url and the activity, which prints as
        // null when no activity is on top.
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 145) + this.url + HexDecryptUtils.decrypt(new byte[]{}, 174) + activity;
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 240), msg);
        if (activity != null) {
            PromoPopup.openLink(activity, this.url);
        } else {
            // Retries once after 500 ms, and the retry reads the top activity again at that time.
            MainThread.postDelayed2(new LinkRetryRunnable(this), 500L);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.color);
        ds.setUnderlineText(true);
    }
}

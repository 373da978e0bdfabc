/*
 * Drives an interstitial ad on a Robolectric-built game activity in two ways. First it constructs
 * the dialog directly and expects an IllegalArgumentException about an unknown colour. Then it
 * runs the unified ad through load and show, recording each listener callback in order. It idles
 * the main looper between load and show, takes the launched video activity through its whole
 * lifecycle, and checks that exactly ready, show and close fired.
 */
package com.vivo.ad.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vivo.ad.dialog.DialogContainer;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.video.VideoAd;
import com.yh.gwdmm.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdDialogTest {

    @Test
    public void showingAnInterstitialBuildsTheDialogUpToItsHiddenColours() {
        // setup() runs create, start and resume, so the activity is live before the dialog and the
        // ad use it.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // the dialog's frame and body are built from the ad until the first colour, a hidden string
        try {
            new InterstitialAdDialog(activity, new AdModel(), null, new DialogContainer(activity, 0), "pos", null, new VideoAd(), 0);
            fail("the body's colours are hidden strings");
        } catch (IllegalArgumentException e) {
            // The message is checked as well as the type, so an unrelated IllegalArgumentException
            // from the constructor would not pass.
            assertTrue(e.getMessage(), e.getMessage().contains("Unknown color"));
        }

        final List<String> events = new ArrayList<>();
        final UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(activity, new AdParams.Builder("pos").build(),
                new UnifiedVivoInterstitialAdListener() {
                    public void onAdReady() { events.add("ready"); }
                    public void onAdFailed(VivoAdError error) { events.add("failed"); }
                    public void onAdShow() { events.add("show"); }
                    public void onAdClick() { events.add("click"); }
                    public void onAdClose() { events.add("close"); }
                });
        ad.loadAd();
        // Running the queued main-looper tasks lets whatever loadAd posted complete before showAd,
        // which the expected ready-before-show order relies on.
        shadowOf(Looper.getMainLooper()).idle();
        ad.showAd();
        // so the stand-in's plain screen shows the ad
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialVideoActivity.class.getName(), started.getComponent().getClassName());
        // The close event asserted next is expected only after the launched activity has gone
        // through pause, stop and destroy.
        Robolectric.buildActivity(InterstitialVideoActivity.class, started).setup().pause().stop().destroy();
        // Matching the exact list also proves that failed and click never fired.
        assertEquals("[ready, show, close]", events.toString());
    }
}

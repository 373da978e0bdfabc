/*
 * Binds one app-install ad to a fresh AppInfoView three times and checks the title TextView, which
 * sits inside the view's second child. The manufacturer set through ShadowBuild stays set for the
 * rest of the test, so the order of the three cases matters. First the default manufacturer hides
 * the title. Then "vivo" shows it with the material's text for ad type 1. Then ad type 2 hides it
 * again on the same manufacturer.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdPackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AppInfoViewTest {

    @Test
    public void showsTheAppTitleOnlyForAnUninstalledAppAdOnTheMakersPhones() {
        Context context = RuntimeEnvironment.getApplication();
        AdModel ad = new AdModel();
        ad.setAdType(1);
        ad.setPackageInfo(new AdPackageInfo("com.example.game"));
        AdMaterial material = new AdMaterial();
        material.setTitle("Example Game");
        ad.setMaterial(material);

        AppInfoView view = new AppInfoView(context);
        view.bindAppInfo(ad, context);
        assertEquals(View.GONE, title(view).getVisibility());

        ShadowBuild.setManufacturer("vivo");
        // A new view is built for each case, so every check sees exactly one bindAppInfo call made
        // under the current manufacturer and ad type.
        view = new AppInfoView(context);
        view.bindAppInfo(ad, context);
        assertEquals(View.VISIBLE, title(view).getVisibility());
        assertEquals("Example Game", title(view).getText().toString());

        ad.setAdType(2);
        view = new AppInfoView(context);
        view.bindAppInfo(ad, context);
        assertEquals(View.GONE, title(view).getVisibility());
    }

    private static TextView title(AppInfoView view) {
        // This relies on the layout putting a ViewGroup at child index 1 whose first child is the
        // title; changing that layout breaks the casts or picks the wrong view.
        return (TextView) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
    }
}

// Part of the ad SDK stand-in (not an SDK class): the plain ad every stand-in serves — its texts, its image
// URL on the server named by the system property "adsdk.imageServer" (default http://127.0.0.1:8080), the
// "no fill" answer for the position ids listed in "adsdk.noFill" ("*" = all), and the main-thread poster.
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;

public final class AdStandIn {

    public static final String TITLE = "Sample ad";
    public static final String DESC = "A plain ad from the ad SDK stand-in";
    public static final int NO_FILL_CODE = 40218;
    public static final String NO_FILL_MSG = "no ad to fill";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    public static String imageServer() {
        return System.getProperty("adsdk.imageServer", "http://127.0.0.1:8080");
    }

    public static String imageUrl(String name) {
        return imageServer() + "/" + name;
    }

    public static boolean noFill(String positionId) {
        if (TextUtils.isEmpty(positionId)) {
            return true;
        }
        String list = System.getProperty("adsdk.noFill", "");
        for (String id : list.split(",")) {
            if (id.trim().equals("*") || id.trim().equals(positionId)) {
                return true;
            }
        }
        return false;
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        MAIN.postDelayed(runnable, delay);
    }

    public static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /** The plain ad as the SDK's ad model: a material with its title and description. */
    public static AdModel adModel() {
        AdModel adModel = new AdModel();
        AdMaterial material = new AdMaterial();
        material.setTitle(TITLE);
        material.setDescription(DESC);
        adModel.setMaterial(material);
        return adModel;
    }

    /** A solid block with the ad's title and description, the stand-in's creative. */
    public static LinearLayout creative(Context context, String label) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.rgb(38, 70, 120));
        TextView title = new TextView(context);
        title.setText(label + ": " + TITLE);
        title.setTextColor(Color.WHITE);
        layout.addView(title);
        TextView desc = new TextView(context);
        desc.setText(DESC);
        desc.setTextColor(Color.rgb(220, 220, 220));
        layout.addView(desc);
        return layout;
    }
}

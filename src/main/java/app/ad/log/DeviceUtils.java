/*
 * Static helpers that read a manifest meta-data value, test the screen size class, and put an
 * activity's window into sticky immersive full-screen mode.
 */
package app.ad.log;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;

public class DeviceUtils {

    /**
     * 读取应用 manifest 中的 meta-data 值，没有时返回 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            Object value = info.metaData.get(key);
            // Non-string values come back as text, so an integer 5 gives "5".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only the LARGE and XLARGE size classes pass; UNDEFINED, SMALL and NORMAL do not.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setImmersiveMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Replaces every flag previously set on the decor view. The LAYOUT flags let content
        // extend under the hidden bars, and STICKY lets a swipe show the bars briefly before they
        // hide again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}

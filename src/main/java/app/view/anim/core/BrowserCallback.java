/*
 * Lets an animated view pass touch gestures, form submissions, navigation, permission and
 * file-chooser requests, progress, metrics and lifecycle changes to its host. The host also
 * supplies bitmaps, since startAnimation and createBitmap return BitmapProvider objects.
 */
package app.view.anim.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface BrowserCallback {

    /**
     * The three report methods share one signature: a tag, a numeric id, start and end times in
     * milliseconds, and a map of extra data.
     */
    void reportMetric(String tag, int metricId, int startMs, int endMs, Map extra);

    void reportTiming(String tag, int metricId, int startMs, int endMs, Map extra);

    void reportEvent(String tag, int metricId, int startMs, int endMs, Map extra);

    void onFormSubmit(String composeText, int messageId, String signature);

    void onViewAttached(View view, Map attachementData);

    void onNavigate(String url);

    void onStart();

    void onTouchDown(MotionEvent motionEvent, int actionId, int eventTime);

    void onLongPress(MotionEvent motionEvent, int actionId, int eventTime);

    void onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1);

    void onTouchMove(MotionEvent motionEvent, int actionId, int eventTime);

    /**
     * Takes the navigation bar estimate as a float and the status bar estimate as an int.
     */
    BitmapProvider startAnimation(String animationName, float navigationBarHeightEstimate, int statusBarHeightEstimate);

    void onTimeout(long delayMs);

    void onPermissionRequest(String url, String[] resources);

    void onIntent(Intent abridged);

    void onAction(String actionId, int pressEffect, int pressDuration, Map actionData);

    BitmapProvider createBitmap(int size, int alpha, Bitmap.Config config);

    void onFileChooser(String newMessage, String[] paramArray, String classId, String name, String description, String accountIndex, String[] paramArray1, String[] paramArray2);

    void onProgress(String messageText, float elapsedMs, boolean finalUpdate, boolean success);

    void onResume();

    void onStop();

    void onPause();
}

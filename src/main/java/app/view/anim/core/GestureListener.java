/*
 * Receives gestures, navigation, actions, metrics and start and stop events. Each method has a
 * counterpart in BrowserCallback with the same name and parameter types, so one object can
 * implement both.
 */
package app.view.anim.core;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface GestureListener {
    void onStart();
    void onFormSubmit(String url, int method, String body);
    void onNavigate(String url);
    void onViewAttached(View view, Map params);
    void onTouchMove(MotionEvent event, int pointerId, int eventType);
    void onFling(MotionEvent e1, MotionEvent e2, float vx, float vy);
    void onLongPress(MotionEvent event, int pointerId, int eventType);
    void reportMetric(String tag, int metricId, int startMs, int endMs, Map extra);
    void reportTiming(String tag, int metricId, int startMs, int endMs, Map extra);
    void reportEvent(String tag, int metricId, int startMs, int endMs, Map extra);
    void onAction(String eventName, int actionId, int timestamp, Map dragData);
    void onStop();
}

// Stand-in for the vendor ad service's slide-to-open image: a plain image that measures how far it is dragged
// (in dp) and passes its clicks on like the other ad images.
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;

public class DistanceView extends AdGifImageView {
    private float threshold;
    private float downY;
    private double distance;

    public DistanceView(Context context) {
        super(context);
    }

    public void setDistanceThreshold(float threshold) {
        this.threshold = threshold;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            distance = Math.max(distance, Math.abs(downY - event.getY()) / getResources().getDisplayMetrics().density);
        }
        return super.dispatchTouchEvent(event);
    }
}

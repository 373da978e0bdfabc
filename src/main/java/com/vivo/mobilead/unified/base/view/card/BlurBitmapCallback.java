/*
 * Receives the outcome of a blur and makes it the card view's background: on success the blurred
 * bitmap, on failure the bitmap given at construction. Either one goes through
 * AdCardView.createRoundedBitmap with a 16 dp value in pixels. The work is posted to the view and
 * wrapped in SafeRunnable, so the background is set from the view's message queue and any
 * exception is logged.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Puts an image card's picture, blurred and with the card's rounded corners, behind the card; if the blur
 * fails, the picture itself.
 */
class BlurBitmapCallback implements BitmapUtil.BlurCallback {
    private final AdCardView view;
    private final Context context;
    /**
     * Kept only for the failure path, where the unblurred picture becomes the background.
     */
    private final Bitmap bitmap;

    BlurBitmapCallback(AdCardView view, Context context, Bitmap bitmap) {
        this.view = view;
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(Bitmap blurred) {
        setBackground(blurred);
    }

    @Override
    public void onFailed() {
        setBackground(bitmap);
    }

    private void setBackground(final Bitmap source) {
        view.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // 16 dp becomes pixels at the screen's density, for example 32 px at density 2.0.
                Bitmap rounded = AdCardView.createRoundedBitmap(view, source, DensityUtil.dp2px(context, 16));
                view.setBackground(new BitmapDrawable(context.getResources(), rounded));
            }
        });
    }
}

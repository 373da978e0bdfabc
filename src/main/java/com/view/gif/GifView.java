/*
 * Custom View that plays an android.graphics.Movie, with callers setting movie and playing
 * directly. onMeasure stretches the movie to the size the parent offers and onLayout centres it.
 * onDraw picks the frame from the uptime since the first drawn frame, then calls invalidate so
 * drawing repeats while playing stays true.
 */
package com.view.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {
    public Paint paint;
    public Movie movie;
    /**
     * Uptime in ms of the first drawn frame, where 0 means not started; resetting it to 0 restarts
     * from frame zero.
     */
    public long movieStart;
    public boolean playing;
    public float movieLeft;
    public float movieTop;
    public int measuredHeight;
    public int measuredWidth;
    public float scaleX;
    public float scaleY;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!playing) return;
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        if (movie != null) {
            paint.setAntiAlias(true);
            int dur = movie.duration();
            // A movie with no duration gets 1000 ms, so the modulo below never divides by zero.
            if (dur == 0) {
                dur = 1000;
            }
            // Wraps elapsed time into one loop: a start of 1000, now of 3500 and duration of 1000
            // give frame time 500.
            int relTime = (int) ((now - movieStart) % dur);
            movie.setTime(relTime);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
            } else {
                canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            }
            canvas.scale(scaleX, scaleY);
            // The canvas is already scaled, so the offsets are divided by the scale to land
            // movieLeft and movieTop pixels in on screen.
            movie.draw(canvas, movieLeft / scaleX, movieTop / scaleY);
            canvas.restore();
            // Schedules the next frame. With no movie this is skipped and redrawing stops.
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the scaled movie; a 500-pixel-wide view holding a 300-pixel movie puts it 100
        // pixels from the left.
        movieLeft = ((float) (getWidth() - measuredWidth) / 2);
        movieTop = ((float) (getHeight() - measuredHeight) / 2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth, measureHeight;
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            float scaleW, scaleH;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // Both branches compute the same ratio, so the movie fills the width offered: 600 over
            // a 200-pixel movie gives 3.0. UNSPECIFIED keeps scale 1.
            if (widthMode != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleW = (float) maximumWidth / (float) movieWidth;
                } else {
                    scaleW = (float) maximumWidth / (float) movieWidth;
                }
            } else {
                scaleW = 1.0f;
            }
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleH = (float) maximumHeight / (float) movieHeight;
                } else {
                    scaleH = (float) maximumHeight / (float) movieHeight;
                }
            } else {
                scaleH = 1.0f;
            }
            // The two scales are independent, so a 200x200 movie offered 600x400 is drawn at 3.0
            // by 2.0.
            scaleY = scaleH;
            scaleX = scaleW;
            measureWidth = (int) (movieWidth * scaleW);
            measuredWidth = measureWidth;
            measureHeight = (int) (movieHeight * scaleH);
            measuredHeight = measureHeight;
        } else {
            // Without a movie the view takes its suggested minimum size, and the scale fields keep
            // their old values.
            measureWidth = getSuggestedMinimumWidth();
            measureHeight = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }
}

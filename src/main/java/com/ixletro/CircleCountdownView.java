/*
 * Draws a filled circle with a ring that grows clockwise from the top and a seconds counter in its
 * center. A CountDownTimer drives it, ticking every 50 ms. The constructor reads styled
 * attributes, and initPaints builds the three paints and a text layout from them. setDuration
 * should come before start2, because start2 and every tick divide by the duration to get the ring
 * angle. Each tick updates sweepAngle and text, then invalidates so onDraw repaints. The listener
 * hears about the start and the finish.
 */
package com.ixletro;

import app.ad.log.LogUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class CircleCountdownView extends View {
    private static final float DEFAULT_TEXT_SIZE = 50.0F;
    private StaticLayout textLayout;
    private Paint ringPaint;
    private Paint backgroundPaint;
    private TextPaint textPaint;
    private String text;
    private String defaultText = "";
    private float textSize;
    private float strokeWidth;
    private int backgroundColor;
    private int textColor;
    private int ringColor;
    /**
     * Degrees of ring drawn, from 0 at the start up to 360 when the timer finishes.
     */
    private float sweepAngle = 0.0F;
    private static final float DEFAULT_STROKE_WIDTH = 5.0F;
    private static final int DEFAULT_TEXT_COLOR = -1;
    private static final int DEFAULT_RING_COLOR = -9774082;
    private static final int DEFAULT_BACKGROUND_COLOR = 1347769685;
    private long duration = 5000L;
    /**
     * Replaced on every start2 call. cancel stops only the timer currently held here.
     */
    public CountDownTimer timer = null;
    private static final String TAG = CircleCountdownView.class.getSimpleName();

    private CircleCountdownView.CountdownListener listener;

    public CircleCountdownView(Context context) {
        this(context, null);
    }

    public CircleCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order of this array fixes the indices read below: 0 background color, 1 ring color,
        // 2 stroke width, 3 text, 4 text color, 5 text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                com.yh.gwdmm.vivo.R.attr.mtl,
                com.yh.gwdmm.vivo.R.attr.ba8,
                com.yh.gwdmm.vivo.R.attr.mrt,
                com.yh.gwdmm.vivo.R.attr.o3l,
                com.yh.gwdmm.vivo.R.attr.fzh,
                com.yh.gwdmm.vivo.R.attr.ie5});
        this.backgroundColor = typedArray.getColor(0, 1347769685);
        this.strokeWidth = typedArray.getDimension(2, 5.0F);
        this.ringColor = typedArray.getColor(1, -9774082);
        this.text = typedArray.getString(3);
        // A missing text attribute falls back to an empty string, so measureText and StaticLayout
        // in initPaints receive non-null text.
        if (this.text == null) {
            this.text = this.defaultText;
        }

        this.textSize = typedArray.getDimension(5, 50.0F);
        this.textColor = typedArray.getColor(4, -1);
        // Every value is copied out first, because the array must not be read after recycle.
        typedArray.recycle();
        this.initPaints();
    }

    private void initPaints() {
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setDither(true);
        this.backgroundPaint.setColor(this.backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setDither(true);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.ringPaint = new Paint();
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setDither(true);
        this.ringPaint.setColor(this.ringColor);
        this.ringPaint.setStrokeWidth(this.strokeWidth);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        int textWidth = (int) this.textPaint.measureText(this.text);
        // The layout is sized once, from the initial text. setText and the timer never rebuild it,
        // so onMeasure keeps using this width and height.
        this.textLayout = new StaticLayout(this.text, this.textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    public void cancel() {
        if (this.timer != null) {
            this.timer.cancel();
        }

    }

    public void setListener(CircleCountdownView.CountdownListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
        // Only this one specific value shrinks the text to 35. Nothing here restores the original
        // size afterward.
        if (this.textPaint != null && !TextUtils.isEmpty(text) && text.equals(HexDecryptUtils.decrypt(new byte[]{}, 133))) {
            this.textPaint.setTextSize(35.0F);
        }

        this.invalidate();
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // Shows whole seconds, truncated: a duration of 5500 ms displays 5.
        this.text = String.valueOf(duration / 1000L);
        this.invalidate();
    }

    public void start2(long lastCountTime) {
        if (this.listener != null) {
            this.listener.onStart();
        }

        // Cancelling first keeps at most one timer of this view running when a new one is created.
        if (this.timer != null) {
            this.timer.cancel();
        }

        // With duration 5000 and lastCountTime 2000, the ring starts at (5000-2000)/5000*360 = 216
        // degrees and the text shows 2. A value of zero or less restarts from an empty ring over
        // the full duration.
        if (lastCountTime > 0L) {
            this.sweepAngle = (float) (this.duration - lastCountTime) / (float) this.duration * 360.0F;
            this.text = String.valueOf(lastCountTime / 1000L);
            // When the truncated seconds equal one particular value while at least 50 ms remain,
            // the text is swapped for another string. The same swap is repeated on every tick.
            if (this.text.equals(HexDecryptUtils.decrypt(new byte[]{}, 215)) && lastCountTime / 50L > 0L) {
                this.text = HexDecryptUtils.decrypt(new byte[]{}, 54);
            }

            this.invalidate();
        } else {
            this.sweepAngle = 0.0F;
            lastCountTime = this.duration;
        }

        LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 29) + this.duration + HexDecryptUtils.decrypt(new byte[]{}, 236) + lastCountTime);
        this.timer = new CountDownTimer(lastCountTime, 50L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The angle is measured against the full duration, not against the time passed to
                // start2. A resumed countdown therefore continues the ring from where it stood.
                CircleCountdownView.this.sweepAngle = (float) (CircleCountdownView.this.duration - millisUntilFinished) / (float) CircleCountdownView.this.duration * 360.0F;
                CircleCountdownView.this.text = String.valueOf(millisUntilFinished / 1000L);
                if (CircleCountdownView.this.text.equals(HexDecryptUtils.decrypt(new byte[]{}, 65)) && millisUntilFinished / 50L > 0L) {
                    CircleCountdownView.this.text = HexDecryptUtils.decrypt(new byte[]{}, 100);
                }

                CircleCountdownView.this.invalidate();
            }

            @Override
            public void onFinish() {
                // Forces a full ring, since the angle from the last tick can fall short of 360.
                CircleCountdownView.this.sweepAngle = 360.0F;
                CircleCountdownView.this.invalidate();
                if (CircleCountdownView.this.listener != null) {
                    CircleCountdownView.this.listener.onFinish2();
                }

            }
        };
        this.timer.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // The circle uses the smaller side, so it fits a non-square view and stays centered on the
        // view's middle.
        int diameter = Math.min(width, height);
        int cx = width / 2;
        int cy = height / 2;
        canvas.drawCircle((float) cx, (float) cy, (float) (diameter / 2), this.backgroundPaint);
        RectF rectF;
        // The arc's bounds are the centered square of that side, inset by half the stroke width so
        // the stroke stays inside the view. For example, a 200x100 view with stroke 5 gives a
        // rectangle from 52.5,2.5 to 147.5,97.5.
        if (width > height) {
            rectF = new RectF((float) (cx - diameter / 2) + this.strokeWidth / 2.0F, 0.0F + this.strokeWidth / 2.0F, (float) (cx + diameter / 2) - this.strokeWidth / 2.0F, (float) height - this.strokeWidth / 2.0F);
        } else {
            rectF = new RectF(this.strokeWidth / 2.0F, (float) (cy - diameter / 2) + this.strokeWidth / 2.0F, (float) width - this.strokeWidth / 2.0F, (float) cy - this.strokeWidth / 2.0F + (float) (diameter / 2));
        }

        // -90 degrees is the top of the circle, and a positive sweep runs clockwise.
        canvas.drawArc(rectF, -90.0F, this.sweepAngle, false, this.ringPaint);
        // Shifting the baseline by half the text size minus the descent puts the digits roughly
        // centered on cy.
        canvas.drawText(this.text, (float) cx, (float) cy - this.textPaint.descent() + this.textPaint.getTextSize() / 2.0F, this.textPaint);
        // After this translation, the static layout's top edge sits half its height above cy, with
        // its left edge at cx.
        canvas.translate((float) cx, (float) (cy - this.textLayout.getHeight() / 2));
        this.textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 1073741824 is the value of MeasureSpec.EXACTLY. In that mode the parent's size is used;
        // in any other mode the size falls back to the initial text layout's dimensions.
        int width = widthMode == 1073741824 ? widthSize : this.textLayout.getWidth();
        int height = heightMode == 1073741824 ? heightSize : this.textLayout.getHeight();
        this.setMeasuredDimension(width, height);
    }

    public interface CountdownListener {
        void onStart();

        void onFinish2();
    }
}

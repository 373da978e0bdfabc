/*
 * Describes one animation keyframe: a start and end value, an optional interpolator, and a frame
 * range that is turned into a 0 to 1 progress range relative to the composition. Progress bounds
 * and unboxed Float or Integer values are computed on first request and cached against sentinel
 * values. The single-value constructor has no composition, so it covers the whole 0 to 1 range
 * and, lacking an interpolator, counts as a hold.
 */
package com.vivo.mobilead.lottie.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.lottie.LottieComposition;

/**
 * 关键帧
 * 描述了属性值改变的方式
 */
public class Keyframe<T> {
    private final LottieComposition composition;

//    插值器
    public final Interpolator interpolator;
//    关键帧的初始值
    public final T startValue;
//    关键帧的结束值
    public T endValue;
//    关键帧在时间轴上的 开始和结束帧
    public final float startFrame;
    public Float endFrame;

    /**
     * Float.MIN_VALUE marks a bound not yet computed; the getters fill it in on first use.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    public PointF controlPointIn = null;
    public PointF controlPointOut = null;


    public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator,
                    float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(T startValue) {
        this.composition = null;
//        两个相等的值
        this.startValue = startValue;
        this.endValue = startValue;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

//    progress是否在关键帧的帧范围内
    public boolean containsProgress(float progress) {
        // The range is half-open, so with start 0.5 and end 0.75, progress 0.75 falls in the next
        // keyframe, not this one.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        // Example: a composition start frame of 0, 60 duration frames and a startFrame of 30 give
        // (30 - 0) / 60 = 0.5.
        if (startProgress == Float.MIN_VALUE) {
//            将起始帧的值 转换为0~1的百分比 数值
            startProgress =
                (startFrame - composition.getStartFrame()) / (composition.getDurationFrames());
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            //没有合成 动画 返回1
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            // A null endFrame stretches the keyframe to the end of the animation. Otherwise its
            // length in frames is scaled the same way and added to the start, so endFrame 45 in
            // the example above gives 0.5 + 15 / 60 = 0.75.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float durationFrames =
                    (endFrame - startFrame) / (composition.getDurationFrames());
                endProgress = getStartProgress() + durationFrames;
            }
        }
        return endProgress;
    }

    public boolean isHold() {
        return interpolator == null;
    }


    /**
     * These sentinels only mark an uncached value; the getters cast startValue or endValue to
     * Float, so they need T to be Float.
     */
    private float cachedStartFloat = -3987645.8f;
    private float cachedEndFloat = -3987645.8f;

    public float getCachedStartFloat() {
        if (cachedStartFloat == -3987645.8f) {
            cachedStartFloat = (Float) this.startValue;
        }
        return cachedStartFloat;
    }

    public float getCachedEndFloat() {
        if (cachedEndFloat == -3987645.8f) {
            cachedEndFloat = (Float) this.endValue;
        }
        return cachedEndFloat;
    }

    /**
     * The same lazy caching for Integer values; these casts need T to be Integer.
     */
    private int cachedStartInt = 784923401;
    private int cachedEndInt = 784923401;

    public int getCachedStartInt() {
        if (cachedStartInt == 784923401) {
            cachedStartInt = (Integer) this.startValue;
        }
        return cachedStartInt;
    }

    public int getCachedEndInt() {
        if (cachedEndInt == 784923401) {
            cachedEndInt = (Integer) this.endValue;
        }
        return cachedEndInt;
    }

    @Override public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 44) +
            startValue +
            HexDecryptUtils.decrypt(new byte[]{}, 223) + endValue +
            HexDecryptUtils.decrypt(new byte[]{}, 228) + startFrame +
            Base64DecryptUtils.decrypt(new byte[]{}, 252) + endFrame +
            Base64DecryptUtils.decrypt(new byte[]{}, 92) + interpolator +
            "}";
    }
}

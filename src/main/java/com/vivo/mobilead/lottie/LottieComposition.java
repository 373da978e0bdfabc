package com.vivo.mobilead.lottie;

/**
 * The frame range of an animation: its first frame and its length in frames.
 */
public class LottieComposition {
    private final float startFrame;
    private final float endFrame;

    public LottieComposition(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }
}

/*
 * Drives a fling as a 16 ms tick loop on the main looper, passing each frame's value to a
 * FrameListener. Each tick first takes the share of the fling distance still left under constant
 * acceleration. Once that share goes negative, it is replaced by a velocity that decays by a
 * shrinking friction step, and the result then steps through the keyframes, snapping to each one
 * it reaches. startFling resets the shared public fields and cancels any earlier loop.
 */
package app.animation.host;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class FlingAnimator {

    /**
     * Default keyframes used when none were ever given; it is assigned to keyframes without being
     * copied.
     */
    public static float[] zeroPair = {0f, 0f};
    
    public float friction;
    public float velocity;
    public float drag;
    public float position;
    public int index;
    public float[] keyframes;

    private Handler flingHandler;

    public void startFling(float initialVelocity, float acceleration, 
                           float distance, FrameListener frameListener, float[] realKeyframes) {

        if (flingHandler != null) flingHandler.removeCallbacksAndMessages(null);

        // The clone means later changes to the caller's array do not reach the running loop; when
        // null is passed, the keyframes from the previous call stay in use.
        if (realKeyframes != null) keyframes = realKeyframes.clone();

        if (keyframes == null) { keyframes = zeroPair; }

        index = 1;
        position = 0f;
        velocity = 0f;
        friction = 0.036f;
        drag = 0.0006f;
        
        final long startTime = SystemClock.uptimeMillis();

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) {

                float time = (SystemClock.uptimeMillis() - startTime) / 1000f;

                // Remaining fraction of the distance: for distance 100, initialVelocity 200,
                // acceleration -100 and time 0.5 s, the travel is 100 - 12.5 = 87.5, so the value
                // is 0.125.
                float unitProgress = (distance - 
                (initialVelocity * time + acceleration * time * time / 2f)) / distance;
                
                // past the fling distance: keep moving with a decaying step
                if (unitProgress < 0) {
                    velocity -= friction;
                    friction -= drag;

                    // The floor keeps every later velocity step at 0.01 or more.
                    if (friction < 0.01f) friction = 0.01f;
                    unitProgress = velocity;
                }
                
                if (unitProgress > 0) { sendEmptyMessageDelayed(0, 16); } 
                else {
                    boolean shouldContinue;

                    // move towards the next keyframe and snap to it once it is reached
                    if (keyframes[index] >= keyframes[index - 1]) {
                        unitProgress = keyframes[index - 1] - unitProgress - position;
                        shouldContinue = unitProgress 
                        >= keyframes[index];
                    }
                    else {
                        unitProgress = keyframes[index - 1] + unitProgress + position;
                        shouldContinue = unitProgress 
                        <= keyframes[index];
                    }
                    
                    if (shouldContinue) {
                        unitProgress = keyframes[index];
                        position += (Math.abs(keyframes  
                        [index])+Math.abs(keyframes[index - 1]));
                        index++;
                    }
                    
                    if (index < keyframes.length) {
                        
                        sendEmptyMessageDelayed(0, 16);
                    }
                }
                
                frameListener.onUpdate(distance * unitProgress);
                
                // Nothing is queued only when neither branch rescheduled, which means index has
                // reached the end of the keyframes.
                if (!hasMessages (0)) {
                    frameListener.onFinish(); }
            }
        };

        flingHandler = handler;
        handler.sendEmptyMessageDelayed(0, 16);
    }
    
    public interface FrameListener {
        void onUpdate(float progress);
        void onFinish(); }
}

/*
 * Drives a set of TimedAnimation objects from the main thread, using a Handler message with what 0
 * as the frame timer. Each message ticks every animation and then re-posts itself one frame
 * interval later. start resumes the animations and posts the first frame, while stop and clear
 * remove any pending frame.
 */
package app.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.animation.host.AnimationHost;

import java.util.ArrayList;

public class AnimationLoop {

    public ArrayList<TimedAnimation> animations;
    public AnimationHost host;
    public Handler handler;

    public AnimationLoop(final AnimationHost host) {
        this.host = host;
        this.animations = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {

                // Once the host is paused, the chain ends here, and nothing is re-posted until
                // start is called again.
                if (AnimationLoop.this.host.paused) {
                    handler.removeMessages(0);
                    return;
                }

                for (TimedAnimation anim : animations) {
                    anim.tick();
                }

                // schedule the next frame slightly early
                handler.sendEmptyMessageDelayed(0, AnimationLoop.this.host.frameInterval - 3);

            }

        };
    }

    public void start() {
        // With an empty list no frame is posted, so animations added later need another start
        // call.
        if (animations.size() > 0) {
            for (TimedAnimation anim : animations) {
                anim.resume();
            }
            handler.sendEmptyMessageDelayed(0, host.frameInterval);
        }
    }

    public void stop() {
        handler.removeMessages(0);
        for (TimedAnimation anim : animations) {
            anim.pause();
        }
    }

    public void addAnimation(TimedAnimation anim) {
        animations.add(anim);
    }

    public void clear() {
        animations.clear();
        handler.removeMessages(0);
    }

}

/*
 * Plays a numbered frame sequence as an Android View. parseFrom reads the attributes and sizes the
 * frame array, frame decodes each file from the host's base path on first use and keeps it, and
 * onDraw draws the current frame scaled by zoom. Playback is driven by the nextFrame runnable,
 * which setPlaying posts on the view every 1000/fps ms. start rewinds to frame 0 and may vibrate
 * first. clearCache recycles the decoded frames and calls the ResetListener, and release stops
 * playback before dropping the array, after which frame returns null.
 */
package app.layer.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import app.animation.host.AnimationHost;

/**
 * Frame player of a CachedImageView: plays the files prefix_0 … prefix_(count-1) (src "prefix.ext")
 * at fps frames a second, keeping the decoded frames until clearCache. While it has a frame to
 * show, hasFrame is true and the still image of the CachedImageView stays hidden.
 */
public class ImageController extends View {
    public AnimationHost host;
    public ResetListener listener;
    public String name;
    public String src;
    public int frameCount;
    public float fps = 25;
    public float zoom = 1f;
    public int frameIndex;
    public Bitmap[] frames;
    public boolean playing;
    public boolean hasFrame;
    // true: the first frame is not shown while stopped
    public boolean ignoreStatic;
    // true: play once instead of looping
    public boolean playOnce;
    public int vibrateMs;
    public String awakenMode, listenMode, mode;

    /**
     * Advances one frame per run and posts itself again. At the end it wraps to 0, or with
     * playOnce it stops on the last frame without posting again. For example, with frameCount 3
     * and frameIndex 2 the index becomes 3, then 0 when looping, or 2 with playing false.
     */
    public Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!playing || frameCount <= 0) {
                return;
            }
            frameIndex++;
            if (frameIndex >= frameCount) {
                if (playOnce) {
                    frameIndex = frameCount - 1;
                    playing = false;
                    invalidate();
                    return;
                }
                frameIndex = 0;
            }
            invalidate();
            // The delay is truncated to whole milliseconds: fps 25 gives 40 ms and fps 30 gives 33
            // ms.
            postDelayed(this, (long) (1000 / fps));
        }
    };

    public ImageController(AnimationHost host, ResetListener listener) {
        super(host.context);
        this.host = host;
        this.listener = listener;
    }

    /**
     * The second argument sets playOnce; it is a flag, not a number of plays.
     */
    public void applyFlags(boolean ignoreStatic, boolean count) {
        this.ignoreStatic = ignoreStatic;
        this.playOnce = count;
    }

    public void setSource(String fileName, int vibrateMs, String awakenMode, String listenMode, String mode) {
        this.src = fileName;
        this.vibrateMs = vibrateMs;
        this.awakenMode = awakenMode;
        this.listenMode = listenMode;
        this.mode = mode;
        // Drops the frames decoded from the old src so that frame decodes from the new one; the
        // array length still comes from parseFrom.
        clearCache();
    }

    public void setScale(float scale) {
        zoom = scale;
        invalidate();
    }

    /**
     * Reads name, src, count and fps. Returns false without a src or a frame count.
     */
    public boolean parseFrom(XmlPullParser parser) {
        try {
            name = parser.getAttributeValue(null, "name");
            src = parser.getAttributeValue(null, "src");
            // A missing count makes parseInt throw, and the catch then returns false.
            frameCount = Integer.parseInt(parser.getAttributeValue(null, "count"));
            String rate = parser.getAttributeValue(null, "fps");
            if (rate != null) {
                fps = Float.parseFloat(rate);
            }
            // Every slot starts null; frame fills slots on demand.
            frames = new Bitmap[frameCount];
            return src != null && frameCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public float getProgress() {
        // Gives the fraction of the sequence: frame 5 of 20 gives 0.25, and the last frame gives
        // (count-1)/count, so the result never reaches 1.
        return frameCount <= 0 ? 0 : (float) frameIndex / frameCount;
    }

    public void start() {
        frameIndex = 0;
        if (vibrateMs > 0) {
            host.vibrate(vibrateMs);
        }
        setPlaying(true);
    }

    public void onDelete(String state) {
        // Only the strings true, false and toggle change visibility; any other value is ignored,
        // and a null state throws.
        if (state.equals("true")) setVisibility(VISIBLE);
        else if (state.equals("false")) setVisibility(INVISIBLE);
        else if (state.equals("toggle")) setVisibility(getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
    }

    public String getName() {
        return name;
    }

    public float getZoom() {
        return zoom;
    }

    public float getOffset() {
        return frameIndex;
    }

    public float getSpeed() {
        return fps;
    }

    public void setPlaying(boolean playing) {
        // Removing the pending callback first keeps a repeated call from running two frame chains
        // at once.
        removeCallbacks(nextFrame);
        this.playing = playing;
        if (playing) {
            postDelayed(nextFrame, (long) (1000 / fps));
        }
        invalidate();
    }

    public final Bitmap frame(int index) {
        if (frames == null || src == null || index < 0 || index >= frames.length) {
            return null;
        }
        if (frames[index] == null) {
            // The file name is built by inserting _index before the last dot, so src anim.png at
            // index 3 becomes anim_3.png under host.basePath. src must contain a dot, because
            // substring(0, -1) throws.
            int dot = src.lastIndexOf('.');
            // A failed decode leaves the slot null, so it is tried again on the next draw.
            frames[index] = BitmapFactory.decodeFile(host.basePath + src.substring(0, dot) + "_" + index + src.substring(dot));
        }
        return frames[index];
    }

    @Override
    public void onDraw(Canvas canvas) {
        // While stopped with ignoreStatic set, nothing is drawn, so hasFrame turns false and the
        // still image can show.
        Bitmap bitmap = (!playing && ignoreStatic) ? null : frame(frameIndex);
        hasFrame = bitmap != null;
        if (bitmap != null) {
            // The frame is drawn at the view's top-left and scaled by zoom: a 200x100 frame at
            // zoom 1.5 fills 300x150.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, (int) (bitmap.getWidth() * zoom), (int) (bitmap.getHeight() * zoom)), null);
        }
    }

    /**
     * Drops the decoded frames and tells the listener, so the still image is read again.
     */
    public void clearCache() {
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                if (frames[i] != null && !frames[i].isRecycled()) {
                    frames[i].recycle();
                }
                frames[i] = null;
            }
        }
        hasFrame = false;
        if (listener != null) {
            listener.onCacheReset();
        }
    }

    public void release() {
        setPlaying(false);
        clearCache();
        // With frames null, frame returns null until parseFrom runs again.
        frames = null;
    }

    /**
     * clearCache calls this after the frames are dropped.
     */
    public interface ResetListener {
        void onCacheReset();
    }
}

/*
 * Resizes a view over time from key frames read from XML. parse collects a width and height
 * expression with a time from each Size tag and keeps the largest time as the duration. update
 * picks the key frames surrounding the elapsed time and interpolates both dimensions linearly. It
 * passes the result to setSize only when it differs from the previous one.
 */
package app.animation;

import java.io.IOException;
import java.util.ArrayList;

import app.animation.value.ActionCondition;
import ui.physics.listener.ViewController;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SizeAnimation extends TimedAnimation {

    public ViewController target;
    public long duration;
    public ArrayList<SizeKeyFrame> keyFrames;

    /**
     * Size last passed to setSize; the -1 start ensures the first update is applied unless the
     * computed value is -1.
     */
    public float lastWidth;
    public float lastHeight;

    public SizeAnimation(ViewController target) {
        this.target = target;
        this.keyFrames = new ArrayList<>();
        this.lastWidth = -1;
        this.lastHeight = -1;
    }

    @Override
    public boolean parse(XmlPullParser pullParser) {
        try {
            // Consumes events until the SizeAnimation end tag, which returns true. The end of the
            // document, or an XmlPullParserException or IOException, returns false after printing
            // the trace and leaves any frames read so far in place.
            int eventType = pullParser.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (pullParser.getName().equals("Size")) {
                            //get size value from attributes
                            ActionCondition widthValue = new ActionCondition(target.getTransform(), null, pullParser.getAttributeValue(null, "w"), 0, null, true);
                            ActionCondition heightValue = new ActionCondition(target.getTransform(), null, pullParser.getAttributeValue(null, "h"), 0, null, true);
                            long time = Long.parseLong(pullParser.getAttributeValue(null, "time"));
                            if (time > duration) {
                                duration = time;
                            }
                            addKeyFrame(widthValue, heightValue, time);
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equals("SizeAnimation")) {
                            return true;
                        }
                        break;
                }
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void update(long elapsedTime) {
        int size = keyFrames.size();
        float widthStart = 0, heightStart = 0, widthEnd, heightEnd;
        long timeStart = 0, timeEnd;
        // Relies on keyFrames being in ascending time order. Example: frames 100x50 at 0 ms and
        // 200x150 at 400 ms with elapsedTime 100. The first frame is passed, so the start is
        // 100x50 at 0, and timeFactor 0.25 yields 125x75. Before the first key frame the start is
        // 0x0 at time 0.
        for (int i = 0; i < size; ++i) {
            SizeKeyFrame frame = keyFrames.get(i);
            timeEnd = frame.time;
            if (elapsedTime > timeEnd) {
                widthStart = frame.width.getValue();
                heightStart = frame.height.getValue();
                timeStart = frame.time;
            } else {
                // An exact hit uses the key frame's values directly and skips the division.
                if (elapsedTime == timeEnd) {
                    if (!Float.valueOf(frame.width.getValue()).equals(lastWidth) || !Float.valueOf(frame.height.getValue()).equals(lastHeight)) {
                        target.setSize(frame.width.getValue(), frame.height.getValue());
                        lastWidth = frame.width.getValue();
                        lastHeight = frame.height.getValue();
                    }
                    return;
                }

                widthEnd = frame.width.getValue();
                heightEnd = frame.height.getValue();
                //animate then exit
                float timeFactor = (float) (elapsedTime - timeStart) / (timeEnd - timeStart);
                float width = widthStart + (widthEnd - widthStart) * timeFactor;
                float height = heightStart + (heightEnd - heightStart) * timeFactor;
                if (!Float.valueOf(width).equals(lastWidth) || !Float.valueOf(height).equals(lastHeight)) {
                    target.setSize(width, height);
                    lastWidth = width;
                    lastHeight = height;
                }
                break;
            }
        }
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public final void addKeyFrame(ActionCondition width, ActionCondition height, long time) {
        SizeAnimation.SizeKeyFrame frame = new SizeAnimation.SizeKeyFrame(width, height, time);
        keyFrames.add(frame);
    }

    public static class SizeKeyFrame {
        public ActionCondition width;
        public ActionCondition height;
        public long time;

        public SizeKeyFrame(ActionCondition width, ActionCondition height, long time) {
            this.width = width;
            this.height = height;
            this.time = time;
        }
    }

}

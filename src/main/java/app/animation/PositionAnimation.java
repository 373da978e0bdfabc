/*
 * Moves a view's pivot along a path of timed key frames read from XML. parse fills keyFrames from
 * Position tags and records the largest time as the duration. update, driven by the TimedAnimation
 * timing, finds the key frames around the elapsed time and interpolates linearly between them. It
 * calls setPivot only when the result changes.
 */
package app.animation;

import java.io.IOException;
import java.util.ArrayList;

import app.animation.value.ActionCondition;
import ui.physics.listener.ViewController;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PositionAnimation extends TimedAnimation {

    public ViewController target;
    public long duration;
    public ArrayList<PositionKeyFrame> keyFrames;

    /**
     * Last values sent to setPivot; the -1 start makes the first update apply unless the target
     * value is itself -1.
     */
    public float lastX;
    public float lastY;

    public PositionAnimation(ViewController target) {
        this.target = target;
        this.keyFrames = new ArrayList<>();
        this.lastX = -1;
        this.lastY = -1;
    }

    @Override
    public boolean parse(XmlPullParser pullParser) {
        try {
            // Reads from the parser's current position until the closing PositionAnimation tag,
            // which returns true. Reaching the end of the document, or a parser or IO error,
            // returns false and keeps whatever key frames were already added; other tags are
            // ignored.
            int eventType = pullParser.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (pullParser.getName().equals("Position")) {
                            //get position values from attributes
                            ActionCondition xValue = new ActionCondition(target.getTransform(), null, pullParser.getAttributeValue(null, "x"), 0, null, true);
                            ActionCondition yValue = new ActionCondition(target.getTransform(), null, pullParser.getAttributeValue(null, "y"), 0, null, true);
                            // A missing or non-numeric time attribute makes parseLong throw
                            // NumberFormatException, which neither catch block handles.
                            long time = Long.parseLong(pullParser.getAttributeValue(null, "time"));
                            if (time > duration) {
                                duration = time;
                            }

                            addKeyFrame(xValue, yValue, time);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equals("PositionAnimation")) {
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
        float xStart = 0, yStart = 0, xEnd, yEnd;
        long timeStart = 0, timeEnd;
        // Key frames are taken in list order, which must be ascending time: every frame before
        // elapsedTime becomes the start point and the first frame at or after it is the end.
        // Example: frames x=0 at 0 ms and x=100 at 1000 ms with elapsedTime 250 give timeFactor
        // 0.25 and x 25. Before the first frame the start is (0, 0) at time 0; past the last frame
        // nothing is set.
        for (int i = 0; i < size; ++i) {
            PositionKeyFrame frame = keyFrames.get(i);
            timeEnd = frame.time;
            if (elapsedTime > timeEnd) {
                xStart = frame.xValue.getValue();
                yStart = frame.yValue.getValue();
                timeStart = frame.time;
            } else {
                if (elapsedTime == timeEnd) {
                    if (!Float.valueOf(frame.xValue.getValue()).equals(lastX) || !Float.valueOf(frame.yValue.getValue()).equals(lastY)) {
                        target.setPivot(frame.xValue.getValue(), frame.yValue.getValue());
                        lastX = frame.xValue.getValue();
                        lastY = frame.yValue.getValue();
                    }
                    return;
                }

                xEnd = frame.xValue.getValue();
                yEnd = frame.yValue.getValue();
                //animate then exit
                float timeFactor = (float) (elapsedTime - timeStart) / (timeEnd - timeStart);
                float width = xStart + (xEnd - xStart) * timeFactor;
                float height = yStart + (yEnd - yStart) * timeFactor;
                // Float.equals compares bit patterns, so an unchanged value, NaN included, skips
                // the setPivot call.
                if (!Float.valueOf(width).equals(lastX) || !Float.valueOf(height).equals(lastY)) {
                    target.setPivot(width, height);
                    lastX = width;
                    lastY = height;
                }
                break;
            }
        }
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public final void addKeyFrame(ActionCondition xValue, ActionCondition yValue, long time) {
        PositionKeyFrame frame = new PositionKeyFrame(xValue, yValue, time);
        keyFrames.add(frame);
    }

    public static class PositionKeyFrame {
        public ActionCondition xValue;
        public ActionCondition yValue;
        public long time;

        public PositionKeyFrame(ActionCondition xValue, ActionCondition yValue, long time) {
            this.xValue = xValue;
            this.yValue = yValue;
            this.time = time;
        }
    }

}

/*
 * Swaps the bitmap shown in an image view according to a timeline of file paths read from XML.
 * parse gathers Source tags into keyFrames and tracks the largest time as the duration. update
 * chooses the key frame for the elapsed time and asks the view to load that bitmap only when the
 * path changes.
 */
package app.animation;

import app.layer.image.MaskableImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SourcesAnimation extends TimedAnimation {

    public MaskableImageView target;
    public long duration;
    public ArrayList<SourceKeyFrame> keyFrames;

    /**
     * Path of the bitmap last loaded, compared with the chosen key frame so the same file is not
     * reloaded on every tick.
     */
    public String currentSource;

    public SourcesAnimation(MaskableImageView target) {
        this.target = target;
        this.keyFrames = new ArrayList<>();
        currentSource = "";
    }

    @Override
    public boolean parse(XmlPullParser pullParser) {
        try {
            // Returns true at the closing SourcesAnimation tag and false if the document ends or
            // parsing fails; Source tags add frames and other tags are skipped.
            int eventType = pullParser.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (pullParser.getName().equals("Source")) {
                            //get source value from attributes
                            String filePath = pullParser.getAttributeValue(null, "src");
                            long time = Long.parseLong(pullParser.getAttributeValue(null, "time"));
                            if (time > duration) {
                                duration = time;
                            }
                            addKeyFrame(filePath, time);
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equals("SourcesAnimation")) {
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
        // Picks the first key frame timed at or after elapsedTime, so a frame's image shows in the
        // span leading up to its time. Example: a at 0, b at 500, c at 1000 ms; elapsedTime 300
        // picks b, 0 picks a, and 1200 picks c. At least one key frame is required.
        int size = keyFrames.size();
        int goodFrame = 0;
        long timeEnd;
        // falls back to the last key frame when none is at or after elapsedTime
        for (int i = 0; i < size; ++i) {
            SourceKeyFrame frame = keyFrames.get(i);
            timeEnd = frame.time;
            goodFrame = i;
            if (elapsedTime <= timeEnd) {
                break;
            }
        }

        SourceKeyFrame goodKeyFrame = keyFrames.get(goodFrame);

        if (!currentSource.equals(goodKeyFrame.source)) {
            currentSource = goodKeyFrame.source;
            target.loadBitmap(currentSource);
        }
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public final void addKeyFrame(String source, long time) {
        SourceKeyFrame frame = new SourceKeyFrame(source, time);
        keyFrames.add(frame);
    }

    public static class SourceKeyFrame {
        public String source;
        public long time;

        public SourceKeyFrame(String source, long time) {
            this.source = source;
            this.time = time;
        }
    }

}

/*
 * Parses Rotation keyframes from the XML stream and, on each update, interpolates linearly between
 * the keyframes on either side of the given time. parse has to run first, because update only
 * walks the keyframes it collected and getDuration reports the duration that parse worked out. The
 * target's setScale is called only when the computed angle differs from the last one pushed.
 */
package app.theme.engine.animation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.animation.TimedAnimation;
import app.animation.value.ActionCondition;
import ui.physics.listener.ViewController;

/**
 * Keyframe rotation read from a RotationAnimation element of Rotation children (angle, time in ms),
 * applied through setScale, which is the rotation offset. Keyframes must be in ascending time.
 */
public class RotationAnimation extends TimedAnimation {
   /**
    * The angle is an ActionCondition read through getValue on every update rather than cached, so
    * each read takes the value it has at that moment.
    */
   public static class Keyframe {
      public ActionCondition angle;
      public long time;

      public Keyframe(ActionCondition angle, long time) {
         this.angle = angle;
         this.time = time;
      }
   }

   public ArrayList<Keyframe> keyframes;
   public ViewController target;
   /**
    * Starts as NaN, and NaN is unequal to every float, so the first angle computed is always
    * pushed.
    */
   public float lastAngle;
   /**
    * The largest keyframe time seen rather than the last one, so keyframes given out of order
    * still report the furthest time.
    */
   public long duration;

   public RotationAnimation(ViewController target) {
      this.target = target;
      keyframes = new ArrayList<>();
      lastAngle = Float.NaN;
   }

   @Override
   public boolean parse(XmlPullParser parser) {
      try {
         while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_DOCUMENT) {
               break;
            }
            // True only at the closing RotationAnimation tag; reaching the end of the document
            // instead falls out of the loop and returns false.
            if (eventType == XmlPullParser.END_TAG && parser.getName().equals("RotationAnimation")) {
               return true;
            }
            if (eventType == XmlPullParser.START_TAG && parser.getName().equals("Rotation")) {
               ActionCondition angle = new ActionCondition(target.getTransform(), null, parser.getAttributeValue(null, "angle"), 0, null, false);
               // Whole milliseconds in decimal.
               long time = Long.parseLong(parser.getAttributeValue(null, "time"));
               if (time > duration)
                  duration = time;
               keyframes.add(new Keyframe(angle, time));
            }
         }
      } catch (XmlPullParserException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return false;
   }

   @Override
   public void update(long globalTime) {
      // Before the first keyframe, interpolation starts from 0 at time 0; past the last nothing
      // is applied.
      float lastS = 0;
      long lastT = 0;
      for (Keyframe frame : keyframes) {
         // Strictly greater, so at exactly a keyframe's time that keyframe is the one interpolated
         // to. With keyframes (0 ms, 0) and (1000 ms, 90) at globalTime 500, the first frame sets
         // lastS 0 and lastT 0, and the second gives 0 + 90 * 500 / 1000 = 45.
         if (globalTime > frame.time) {
            lastS = frame.angle.getValue();
            lastT = frame.time;
            continue;
         }
         // Equal times occur for a keyframe at 0 when globalTime is 0, or for two keyframes with
         // the same time; the keyframe's own value is used to avoid dividing by zero.
         float angle = frame.time == lastT ? frame.angle.getValue()
               : lastS + (frame.angle.getValue() - lastS) * (globalTime - lastT) / (float) (frame.time - lastT);
         if (angle != lastAngle) {
            target.setScale(angle);
            lastAngle = angle;
         }
         return;
      }
   }

   @Override
   public long getDuration() {
      return duration;
   }
}

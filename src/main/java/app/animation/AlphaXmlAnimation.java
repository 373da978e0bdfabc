/*
 * Reads Alpha keyframes from XML and, on each update, interpolates linearly between the two
 * keyframes around the given time, passing the result to target.setRotation. parse must run before
 * update. Keyframes must arrive in ascending time order, because update scans them front to back.
 * The largest keyframe time becomes the duration, and lastAlpha skips writing a value that has not
 * changed.
 */
package app.animation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.animation.value.ActionCondition;
import ui.physics.listener.ViewController;

public class AlphaXmlAnimation extends TimedAnimation {
   public static class Keyframe {
      public ActionCondition alpha;
      public long time;

      public Keyframe(ActionCondition alpha, long time) {
         this.alpha = alpha;
         this.time = time;
      }
   }

   public ArrayList<Keyframe> keyframes;
   public ViewController target;
   /**
    * Starts at -1, so the first computed value is applied unless it is exactly -1.
    */
   public float lastAlpha;
   public long duration;

   public AlphaXmlAnimation(ViewController target) {
      this.target = target;
      keyframes = new ArrayList<>();
      lastAlpha = -1;
   }

   @Override
   public boolean parse(XmlPullParser parser) {
      try {
         while (true) {

            int eventType = parser.next();
            if (eventType == XmlPullParser.END_DOCUMENT) {
               break;
            }

            switch (eventType) {
               case XmlPullParser.END_TAG:
                  // Returns true only at the closing AlphaAnimation tag; reaching the end of the
                  // document or a parser error yields false, and any keyframes read so far are
                  // kept.
                  if (parser.getName().equals("AlphaAnimation")) {
                     return true;
                  }
                  break;
               case XmlPullParser.START_TAG:
                  if (parser.getName().equals("Alpha")) {
                     ActionCondition alpha = new ActionCondition(target.getTransform(), null, parser.getAttributeValue(null, "a"), 0, null, false);
                     // A missing or non-numeric time attribute throws NumberFormatException, which
                     // escapes parse.
                     long time = Long.parseLong(parser.getAttributeValue(null, "time"));
                     if (time > duration)
                        duration = time;
                     addKeyframe(alpha, time);
                  }
                  break;
            }
         }
      } catch (XmlPullParserException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return false;
   }

   public final void addKeyframe(ActionCondition alpha, long time) {
      Keyframe state = new Keyframe(alpha, time);

      keyframes.add(state);
   }

   @Override
   public void update(long globalTime) {
      float lastS = 0;
      long lastT = 0;

      for (int i = 0, s = keyframes.size(); i < s; i++) {
         Keyframe currentState = keyframes.get(i);
         // A keyframe already passed only records its value and time as the start of the next
         // segment; past the last keyframe the loop ends and nothing is written.
         if (globalTime > currentState.time) {
            lastS = currentState.alpha.getValue();
            lastT = currentState.time;
            continue;
         }
         if (globalTime == currentState.time) {
            if (Float.valueOf(currentState.alpha.getValue()).equals(this.lastAlpha))
               return;
            target.setRotation(currentState.alpha.getValue());

            lastAlpha = currentState.alpha.getValue();
            return;
         }
         // in the Middle
         float fraction = ((float) (globalTime - lastT) / (float) ((currentState.time) - lastT));

         float alpha = lastS + (currentState.alpha.getValue() - lastS) * fraction;
         if (Float.valueOf(alpha).equals(this.lastAlpha))
            return;

         target.setRotation(alpha);
         lastAlpha = alpha;

         return;
      }

   }

   @Override
   public long getDuration() {
      return duration;
   }

}

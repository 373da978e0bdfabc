/*
 * Timed animation that, on each update, writes the milliseconds elapsed in the current hour into
 * the host's "time" variable, ignoring globalTime; it starts itself on construction and takes its
 * duration from the host.
 */
package app.animation;

import org.xmlpull.v1.XmlPullParser;

import app.animation.host.AnimationHost;

public class ConfigManager extends TimedAnimation {
   public AnimationHost host;

   public ConfigManager(AnimationHost host) {
      this.host = host;
      this.start();
   }   
   
   @Override
   public boolean parse(XmlPullParser parser) {
      return false;
   }

   @Override
   public void update(long globalTime) {
      host.variables.setValue("time", ""+(System.currentTimeMillis()%(3600*1000L)));

   }

   @Override
   public long getDuration() {
      return host.duration;
   }

}

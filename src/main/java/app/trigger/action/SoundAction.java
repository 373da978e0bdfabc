/*
 * Describes a sound to play. parse requires a "sound" attribute, joins it to host.basePath,
 * reports the full path through onNavigate at once, and reads volume, loop and keepCur with
 * defaults 1, false and false. execute passes these four values to onProgress without checking any
 * condition or delay.
 */
package app.trigger.action;

import org.xmlpull.v1.XmlPullParser;

import app.animation.host.AnimationHost;

/**
 * Sound
 */
public class SoundAction extends BaseAction {

    public String soundPath;
    public float volume = 1f;
    public boolean loop = false;
    public boolean keepCurrent = false;

    public SoundAction(AnimationHost host) {
        super(host);
    }

    @Override
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            soundPath = parser.getAttributeValue(null, "sound");
            // Without a sound path parse fails before any callback is made.
            if (soundPath == null)
                return false;

            // Joined by plain concatenation, so basePath must already end with whatever separator
            // the path needs.
            soundPath = host.basePath + soundPath;
            host.callback.onNavigate(soundPath);

            String temp = parser.getAttributeValue(null, "volume");
            if (temp != null)
                volume = Float.parseFloat(temp);

            temp = parser.getAttributeValue(null, "loop");
            // parseBoolean never throws; only "true", in any case, gives true.
            if (temp != null)
                loop = Boolean.parseBoolean(temp);

            temp = parser.getAttributeValue(null, "keepCur");
            if (temp != null)
                keepCurrent = Boolean.parseBoolean(temp);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void execute() {
        host.callback.onProgress(soundPath, volume, loop, keepCurrent);
    }
}

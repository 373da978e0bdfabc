/*
 * Drives a named sound on the host from XML attributes. parse builds the play, sound and reset
 * conditions and reads extras. execute then takes one of three branches: set a volume, load and
 * start a source file, or switch playback on or off from the play attribute.
 */
package app.trigger.action;

import org.xmlpull.v1.XmlPullParser;

import app.animation.host.AnimationHost;
import app.animation.value.ActionCondition;

public class SoundAction2 extends BaseAction {
	public String soundName;	
	public String sourceFile;	
	public ActionCondition playAttribute;
	public ActionCondition soundAttribute;
	public ActionCondition resetAttribute;
	
	public SoundAction2(AnimationHost host) {
		super(host);
	}
	
	@Override
	public boolean parse(XmlPullParser xml, String endTag) {
		try {
			soundName = xml.getAttributeValue(null, "name");
			sourceFile = xml.getAttributeValue(null, "src");
			playAttribute = new ActionCondition(host, "play", xml.getAttributeValue(null, "play"), -1, null, false);
			soundAttribute = new ActionCondition(host, "sound", xml.getAttributeValue(null, "sound"), -1, null, false);
			resetAttribute = new ActionCondition(host, "reset", xml.getAttributeValue(null, "reset"), 1, null, false);
			parseExtras(xml);
			return true;
		} catch(Exception exp) {
			exp.printStackTrace();
			return false;
		}
	}
	
	@Override
	public void execute() {
		// Any value other than -1, the number the sound attribute is built with, counts as a
		// volume; a sound expression giving 0.5 plays the sound and sets its volume to 0.5.
		if (soundAttribute.getValue() != -1) {
			float volume = soundAttribute.getValue();
			host.playSound(soundName, volume);
			host.setVolume(soundName, volume);
		}
		else if (sourceFile != null) {
			// The file path is host.basePath followed by src, and a missing extension passes an
			// empty string.
			host.loadSound(soundName, host.basePath + sourceFile, scene, sceneType, extension != null ? extension.getValue() : "", report);
			host.setPlaying(soundName, true, resetAttribute.getValue() == 1);
		} else {
			// With neither a volume nor a source file, playback follows the play attribute, where
			// only a value of exactly 1 means playing.
			host.setPlaying(soundName, playAttribute.getValue() == 1, resetAttribute.getValue() == 1);
		}
	}
}

package app.trigger.action;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.animation.host.AnimationHost;

/**
 * A Trigger element: its name (for named trigger groups), its event (down, up, click, double) and
 * the actions it runs in order. Action elements: SetProperty (target, value), Command (command),
 * SetVariable (name, expression), Sound (sound) and NamedSound (name, src, play).
 */
public class AdParam {
    public AnimationHost host;
    public String name;
    public String event;
    public ArrayList<BaseAction> actions = new ArrayList<>();

    public AdParam(AnimationHost host) {
        this.host = host;
    }

    /**
     * Reads actions up to the end tag named endTag; an action that fails to parse is dropped.
     * Returns false if the document ends first or anything throws.
     */
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            name = parser.getAttributeValue(null, "name");
            event = parser.getAttributeValue(null, "event");
            while (true) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (eventType == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    return true;
                }
                if (eventType == XmlPullParser.START_TAG) {
                    BaseAction action = createAction(parser.getName());
                    if (action != null && action.parse(parser, parser.getName())) {
                        actions.add(action);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final BaseAction createAction(String element) {
        switch (element) {
            case "SetProperty": return new BaseAction(host);
            case "Command": return new CommandAction(host);
            case "SetVariable": return new DelayedAction(host);
            case "Sound": return new SoundAction(host);
            case "NamedSound": return new SoundAction2(host);
            default: return null;
        }
    }

    public void fire() {
        for (BaseAction action : actions) {
            action.execute();
        }
    }
}

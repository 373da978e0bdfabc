/*
 * Collects the Trigger children of one element into a list and fires them by name.
 * parseUntilEndTag pulls parser events until the closing tag named endTag; each Trigger start tag
 * becomes an AdParam, kept only if its own parse succeeds. runTriggers later fires every kept
 * trigger whose name matches.
 */
package app.trigger.action;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.animation.host.AnimationHost;

/**
 * Collects the Trigger elements nested in an element.
 */
public class TriggerGroup {

    public AnimationHost host;
    public ArrayList<AdParam> triggers;

    public TriggerGroup(AnimationHost host) {
        this.host = host;
        triggers = new ArrayList<>();
    }

    public boolean parseUntilEndTag(XmlPullParser parser, String endTag) {
        try {
            while (true) {
                int event = parser.next();

                switch (event) {
                    case XmlPullParser.END_DOCUMENT:
                        return false;
                    case XmlPullParser.END_TAG:
                        // End tags with other names are passed over, so the loop stops at the
                        // first closing tag named endTag, nested or not.
                        if (parser.getName().equals(endTag)) {
                            return true;
                        }
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Trigger")) {
                            AdParam trigger = new AdParam(host);
                            // Triggers whose parse fails are dropped, not stored.
                            if (trigger.parse(parser, "Trigger")) {
                                triggers.add(trigger);
                            }
                        }
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Reached only after an exception; end of document returns false inside the loop.
        return false;
    }

    public void runTriggers(String name) {
        for (AdParam t : triggers) {
            // Null names never match; when several triggers share a name all fire, in the order
            // they were parsed.
            if (t.name != null && t.name.equals(name)) {
                t.fire();
            }
        }
    }
}

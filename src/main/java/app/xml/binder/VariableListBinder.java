/*
 * Collects the Variable children of the current element into a four-slot name array by their index
 * attribute. When the end tag named by pullRelease arrives, it passes the element's type attribute
 * and that array to host.callback.onPermissionRequest.
 */
package app.xml.binder;

import app.animation.host.AnimationHost;
import org.xmlpull.v1.XmlPullParser;

public class VariableListBinder {

    public AnimationHost host;

    public String[] names;

    public VariableListBinder(AnimationHost host) {
        this.host = host;
        names = new String[4];
    }
    public boolean parse(XmlPullParser parser, String pullRelease) {
        String type = parser.getAttributeValue(null, "type");
        try {
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Variable")) {
                            // The index must parse as an integer from 0 to 3. Otherwise the
                            // exception is caught, false is returned and the callback never fires.
                            // Unfilled slots stay null.
                            int index = Integer.parseInt(parser.getAttributeValue(null, "index"));
                            names[index] = parser.getAttributeValue(null, "name");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals(pullRelease)) {
                            host.callback.onPermissionRequest(type, names);
                            return true;
                        }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

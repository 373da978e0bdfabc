/*
 * Walks XML pull events from the current position until the end tag named by pullRelease. Each
 * ContentProviderBinder element goes to a ContentProviderBinder and each SensorBinder element goes
 * to a VariableListBinder, both sharing this host. Each child parser consumes events through its
 * own end tag, so the loop resumes after that element.
 */
package app.xml.binder;

import app.animation.host.AnimationHost;
import org.xmlpull.v1.XmlPullParser;

public class BinderParser {
    public AnimationHost host;

    public BinderParser(AnimationHost host) {
        this.host = host;
    }

    /**
     * Returns true only on reaching the pullRelease end tag; document end or any exception gives
     * false. The children's results are ignored.
     */
    public boolean parse(XmlPullParser parser, String pullRelease) {
        try {
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName()
                                  .equals("ContentProviderBinder"))
                            (new ContentProviderBinder(host)).parse(parser, "ContentProviderBinder");
                        else if (parser.getName()
                                       .equals("SensorBinder"))
                            (new VariableListBinder(host)).parse(parser, "SensorBinder");
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName()
                                  .equals(pullRelease))
                            return true;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}

package app.xml.binder;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import app.animation.host.AnimationHost;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the first row of a content provider into variables: the uri attribute names the provider,
 * each Variable child maps a column to a variable name.
 */
public class ContentProviderBinder {
    public AnimationHost host;
    public String uri;
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> columns = new ArrayList<>();

    public ContentProviderBinder(AnimationHost host) {
        this.host = host;
    }

    /**
     * Collects the Variable children until the end tag named pullRelease, then queries once.
     * Returns false if the document ends first or anything throws.
     */
    public boolean parse(XmlPullParser parser, String pullRelease) {
        uri = parser.getAttributeValue(null, "uri");
        try {
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("Variable")) {
                    names.add(parser.getAttributeValue(null, "name"));
                    columns.add(parser.getAttributeValue(null, "column"));
                } else if (eventType == XmlPullParser.END_TAG && parser.getName().equals(pullRelease)) {
                    query();
                    return true;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void query() {
        if (uri == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = host.context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < names.size(); i++) {
                    int index = cursor.getColumnIndex(columns.get(i));
                    if (index >= 0) {
                        host.variables.setValue(names.get(i), cursor.getString(index));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

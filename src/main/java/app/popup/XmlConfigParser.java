/*
 * Parses an XML string with a pull parser into results held on the instance. These are a map of
 * element name to text taken from inside one section element, a list of strings split from one
 * element's text, and a list of one attribute's values from another element. Repeated calls with
 * the same source return at once, so callers can call parse and then read the public fields.
 */
package app.popup;

import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigParser {
    /**
     * Neither list is cleared by parse, so parsing a different source appends to the items already
     * held.
     */
    public final ArrayList<String> listItems = new ArrayList();
    public final ArrayList<String> attributeValues = new ArrayList();
    /**
     * Null until the values section start tag is met, and reset to null before each new parse.
     */
    public HashMap<String, String> values;
    /**
     * Set even when parsing failed, so a failed source is not parsed again on the next identical
     * call.
     */
    public String lastSource;

    public void parse(String source) {

        String str = this.lastSource;

        if (str != null && str.equals(source)) {
            return;
        }
        this.values = null;

        XmlPullParser xpp = Xml.newPullParser();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(source.getBytes());


        try {
            xpp.setInput(inputStream, HexDecryptUtils.decrypt(new byte[]{   }, 126));
            ArrayList<XmlElementAttrs> list = null;
            XmlElementAttrs root = null;
            boolean isInValues = false;

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    // Each of these five tag names starts a fresh local list, so attribute objects
                    // collected before it are not carried into the list being filled.
                    if (HexDecryptUtils.decrypt(new byte[]{}, 139).equals(name)) {
                        list = new ArrayList<>();
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 179).equals(name)) {
                        list = new ArrayList<>();
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 232).equals(name)) {
                        list = new ArrayList<>();
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 145).equals(name)) {
                        list = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 211).equals(name)) {
                        list = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 108).equals(name)) {
                        // Copies every attribute of this element into a map. A later element of
                        // the same name replaces root, and only the newest one is added at the
                        // matching end tag below.
                        int attrCount = xpp.getAttributeCount();
                        HashMap<String, String> attrs = new HashMap<>();
                        for (int i = 0; i < attrCount; i++) {
                            String attName = xpp.getAttributeName(i);
                            String attVal = xpp.getAttributeValue(i);
                            attrs.put(attName, attVal);
                        }
                        root = new XmlElementAttrs(attrs);
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 216).equals(name)) {
                        values = new HashMap<>();
                        isInValues = true;
                    } else if (isInValues) {
                        String text = xpp.nextText();
                        values.put(name, text);
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 250).equals(name)) {
                        String text = xpp.nextText();
                        if (text.length() > 0) {
                            String[] ap = text.split(HexDecryptUtils.decrypt(new byte[]{}, 154));
                            if (ap.length > 0) {
                                Collections.addAll(listItems, ap);
                            }
                        }
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 231).equals(name)) {
                        String attValue = xpp.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 141));
                        if (attValue != null) {
                            attributeValues.add(attValue);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String name = xpp.getName();
                    if (HexDecryptUtils.decrypt(new byte[]{}, 146).equals(name)) {
                        if (list != null) {
                            list.add(root);
                        }
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 180).equals(name)) {
                        isInValues = false;
                    }
                }
                // update eventType
                eventType = xpp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        this.lastSource = source;
    }
}

package app.popup;

import java.util.HashMap;

public class XmlElementAttrs {

    // The attribute map is accepted but not retained.
    public XmlElementAttrs(HashMap<String, String> attrs) {
    }
}

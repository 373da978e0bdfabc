/*
 * Turns a stream of XML pull-parser events into scene elements and then drives them as one set.
 * The constructor fills a map from tag name to handler. readUntilEndTag sends each start tag to
 * its handler. Each handler builds an element with the shared context and lets it read its own
 * attributes. If that succeeds, the element is attached to parentGroup when one is set, otherwise
 * to root, and is kept in children. start, stop and translate then act on every kept element, and
 * start also fires the parsed trigger. setParentGroup must be called before reading for elements
 * to land in a group.
 */
package app.animation.track;

import app.trigger.action.AdParam;
import app.layer.image.ClickableView;
import app.layer.image.LabelView;
import app.layer.image.MaskableImageView;
import app.layer.image.NumberImageView;
import app.layer.image.SceneNode;
import app.animation.host.AnimationHost;
import ui.physics.listener.Transform;
import ui.physics.listener.ViewController;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ElementTreeParser {

    public AnimationHost context;
    /**
     * Taken once from context.rootSource at construction, so a later change to that source is not
     * seen here.
     */
    public ClickableView root;
    /**
     * Holds only elements whose parse succeeded, groups included, in document order; start, stop
     * and translate walk this list.
     */
    public ArrayList<ViewController> children;
    /**
     * Holds the most recent Trigger tag; it is null when none was read or when the last one failed
     * to parse.
     */
    public AdParam trigger;

    /**
     * Keys are matched exactly against tag names, so a tag differing only in case has no handler.
     */
    public HashMap<String, Transform<XmlPullParser, Void>> handlers;
    /**
     * False until start is first called; only start and stop change it.
     */
    public boolean running;
    public SceneNode parentGroup;

    public ElementTreeParser(AnimationHost context) {
        this.context = context;
        this.root = context.rootSource;
        this.children = new ArrayList<>();

        initHandlers();
    }


    public void setParentGroup(SceneNode parentGroup) {
        this.parentGroup = parentGroup;
    }

    public void stop(boolean callEvent) {
        // Each child gets its event first and is then hidden and halted by setting alpha and speed
        // to zero.
        for (ViewController viewController : children) {

            if (callEvent) {
                viewController.onCancel();
            } else {
                viewController.onStart();
            }

            viewController.setAlpha(0f);
            viewController.setSpeed(0f);
        }

        running = false;
    }

    public void start() {
        // Children are made visible and set to normal speed before the trigger fires, so the
        // trigger acts on a shown scene.
        for (ViewController viewController : children) {
            viewController.setAlpha(1f);
            viewController.setSpeed(1f);
            viewController.onEnd();
        }

        if (trigger != null) {
            trigger.fire();
        }

        running = true;
    }

    // Reads child elements, dispatching each start tag to its handler, until the closing tag of the given name
    public boolean readUntilEndTag(XmlPullParser xmlReader, String tag) {
        try {
            int eventType;

            // Element depth is not tracked, so the first end tag named tag ends reading, even when
            // it closes a nested element of that name.
            while ((eventType = xmlReader.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xmlReader.getName();
                    Transform<XmlPullParser, Void> adapter = handlers.get(name);
                    // A start tag with no handler is skipped but not consumed, so the elements
                    // nested in it are still dispatched on later turns of the loop.
                    if (adapter != null) {
                        adapter.apply(xmlReader);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String name = xmlReader.getName();
                    if (name.equals(tag)) {
                        return true;
                    }
                }
            }

            // The document ended before the expected closing tag.
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void translate(float x, float y) {
        for (ViewController viewController : children) {
            // Every child, groups included, receives the same x and y.
            viewController.setTranslation(x, y);
        }
    }

    public final void initHandlers() {
        // A fresh map is built on each call; the constructor calls this once, before any reading.
        handlers = new HashMap<>();

        handlers.put("Image", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseImage(parser);
                return null;
            }
        });

        handlers.put("Frame", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseFrame(parser);
                return null;
            }
        });

        handlers.put("Text", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseText(parser);
                return null;
            }
        });

        handlers.put("ImageNumber", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseImageNumber(parser);
                return null;
            }
        });

        handlers.put("Group", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseGroup(parser);
                return null;
            }
        });

        handlers.put("Trigger", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseTrigger(parser);
                return null;
            }
        });

    }


    public final void parseFrame(XmlPullParser xml) {
        ClickableView frame = new ClickableView(context);

        // An element whose attributes fail to parse is dropped, never attached to the scene nor
        // added to children.
        if (frame.parseXmlAttributes(xml, "Frame")) {
            if (parentGroup != null) {
                frame.attachTo(parentGroup);
            } else {
                root.addView(frame);
            }
            children.add(frame);
        }
    }

    public final void parseText(XmlPullParser xmlReader) {
        // 文字
        LabelView text = new LabelView(context);
        if (text.parseLabel(xmlReader, "Text")) {
            if (parentGroup != null) {
                text.attachTo(parentGroup);
            } else {
                root.addView(text);
            }
            children.add(text);
        }
    }

    public final void parseImageNumber(XmlPullParser xmlReader) {
        NumberImageView digit = new NumberImageView(context);
        if (digit.parseDigits(xmlReader, "ImageNumber")) {
            if (parentGroup != null) {
                digit.attachTo(parentGroup);
            } else {
                root.addView(digit);
            }
            children.add(digit);
        }

    }

    public final void parseGroup(XmlPullParser xmlReader) {
        SceneNode group = new SceneNode(context);

        if (group.parseAttributes(xmlReader, "Group")) {
            if (parentGroup != null) {
                // A group that has a parent group is nested under it rather than added to root.
                group.setParent(parentGroup);
            } else {
                // a group is no view: its elements joined the root as they were attached
            }
            children.add(group);
        }
    }


    public final void parseTrigger(XmlPullParser xmlReader) {
        // A new trigger replaces any earlier one; if it then fails to parse, the field is set to
        // null, so the earlier trigger is lost as well.
        trigger = new AdParam(context);
        if (!trigger.parse(xmlReader, "Trigger")) {
            trigger = null;
        }
    }


    public final void parseImage(XmlPullParser xmlReader) {
        MaskableImageView image = new MaskableImageView(context);

        if (image.parseXml(xmlReader, "Image")) {
            if (parentGroup != null) {
                image.attachTo(parentGroup);
            } else {
                root.addView(image);
            }
            children.add(image);
        }
    }


    public boolean isRunning() {
        return running;
    }
}

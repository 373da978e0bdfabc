/*
 * Parses one group element of a scene's XML into a node of a tree and keeps that node's position,
 * rotation, alpha and visibility in step with its ancestors. parseAttributes reads the group's own
 * attributes, then walks the child elements, sending each known tag through tagHandlers to a parse
 * method that builds the child view, animation or nested group. Each nested group links to this
 * node through setParent. Absolute values are found by walking up the parent chain, and changes
 * flow down through setLabel calls to every registered child controller. Visibility changes start
 * or reset this node's animations and show or hide its sliders.
 */
package app.layer.image;

import app.animation.AlphaXmlAnimation;
import app.animation.PositionAnimation;
import app.theme.engine.animation.RotationAnimation;
import app.animation.TimedAnimation;
import app.animation.host.AnimationHost;
import app.theme.engine.track.SliderView;
import app.animation.value.ActionCondition;
import app.trigger.action.Widget;
import ui.physics.listener.TextListener;
import ui.physics.listener.Transform;
import ui.physics.listener.ViewController;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as both a parent that fans changes out to its child controllers and a child controller of
 * its own parent. The ActionCondition attributes stay null until parseAttributes runs, so the
 * absolute getters, getWidth, getHeight and the visibility setters need a successful parse first.
 */
public class SceneNode implements ActionCondition.ChangeListener, ViewController, TextListener {
    public AnimationHost host;
    /**
     * Copied onto every child view and nested group built while parsing, so one tag reaches the
     * whole subtree.
     */
    public Object tag;
    public String name;
    public SceneNode parent;
    public ArrayList<ViewController> viewControllers;
    /**
     * Translation and pivot are set through setTranslation and setPivot and are added into
     * getAbsoluteX and getAbsoluteY.
     */
    public float translationX;
    public float translationY;
    public float pivotX;
    public float pivotY;
    /**
     * Set by setScale and added into getAbsoluteRotation.
     */
    public float rotationOffset;
    /**
     * offsetX feeds getAbsoluteRotationY and offsetY feeds getAbsoluteRotationX.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Set by setRotation and multiplied into getAbsoluteAlpha on a 0..255 scale.
     */
    public float alphaValue;
    public ArrayList<TimedAnimation> animations;
    public HashMap<String, Transform<XmlPullParser, Void>> tagHandlers;
    public ActionCondition xAttribute;
    public ActionCondition yAttribute;
    public ActionCondition widthAttribute;
    public ActionCondition heightAttribute;
    public ActionCondition alphaAttribute;
    public ActionCondition rotationAttribute;
    public ActionCondition rotationXAttribute;
    public ActionCondition rotationYAttribute;
    public ActionCondition visibilityAttribute;
    public ActionCondition layeredAttribute;
    public ActionCondition clipAttribute;
    public ArrayList<MaskableImageView> maskedImages;
    public ArrayList<SliderView> sliders;
    /**
     * Read once during parsing as a plain number, not kept as a live ActionCondition; setAlpha
     * overwrites it, and getAbsoluteVisibility multiplies it in.
     */
    public float active;
    public ArrayList<Widget> widgets;

    public SceneNode(AnimationHost host) {
        this.host = host;
        viewControllers = new ArrayList<>();
        // Full 0xFF makes the alphaValue / 0xFF factor in getAbsoluteAlpha equal 1 until
        // setRotation changes it.
        alphaValue = 0xFF;
        animations = new ArrayList<>();
        sliders = new ArrayList<>();
        widgets = new ArrayList<>();
        maskedImages = new ArrayList<>();
        // The handler map must exist before parseAttributes walks child tags, because that loop
        // looks up every start tag in it.
        initHandlers();
    }

    public final void parseImage(XmlPullParser parser) {
        MaskableImageView image = new MaskableImageView(host);
        // Only an image whose own parse succeeds is kept.
        if (image.parseXml(parser, "Image")) {
            // In a layered group, images without an xfer mode are collected separately
            if (layeredAttribute.getValue() != 1 || !TextUtils.isEmpty(image.getXferMode())) {
                // Registered images are attached to this node; masked images are only stored in
                // maskedImages and are neither attached nor named.
                registerImage(image);
            } else {
                addMaskedImage(image);
            }
        }
    }

    @Override
    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        for (ViewController controller : viewControllers) {
            controller.setLabel("rotationY");
        }
    }

    public float getAbsoluteX() {
        // Sums up the chain. Example: a root with x 10 and a child with x 5, pivotX 2 and
        // translationX 3 give 10 + 5 + 2 + 3 = 20 when the root's pivot and translation are zero.
        float absX = (parent != null) ? parent.getAbsoluteX() : 0;
        return absX + xAttribute.getValue() + pivotX + translationX;
    }

    public final void addMaskedImage(MaskableImageView image) {
        maskedImages.add(image);
    }

    public void setParent(SceneNode node) {
        // Adding this node to the parent's controllers lets the parent's setLabel and
        // onValueChanged fan-out reach it.
        parent = node;
        node.addViewController(this);
    }

    public final void parseRotationAnimation(XmlPullParser parser) {
        RotationAnimation animation = new RotationAnimation(this);
        // A rotation animation is registered with the host and kept locally only when its parse
        // succeeds; the local list is what onStart, onEnd and onCancel act on.
        if (animation.parse(parser)) {
            host.registerAnimation(animation);
            animations.add(animation);
        }
    }

    public float getHeight() {
        return heightAttribute.getValue();
    }

    public float getAbsoluteRotationY() {
        float absRotY = (parent != null) ? parent.getAbsoluteRotationY() : 0;
        return absRotY + rotationYAttribute.getValue() + offsetX;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public float getAbsoluteRotation() {
        // Adds the parent's absolute rotation to this node's attribute and the rotationOffset set
        // by setScale.
        float absRot = (parent != null) ? parent.getAbsoluteRotation() : 0;
        return absRot + rotationAttribute.getValue() + rotationOffset;
    }

    public final void parseNumberImage(XmlPullParser parser) {
        NumberImageView image = new NumberImageView(host);
        if (image.parseDigits(parser, "ImageNumber")) {
            image.setTag(tag);
            image.attachTo(this);
            if (image.getName() != null) {
                // A named element goes into the host's shared map; a later element with the same
                // name replaces the earlier entry.
                host.namedElements.put(image.getName(), image);
            }
        }
    }

    // Alpha is kept in the 0..255 range, combined with the parent's and rounded
    public float getAbsoluteAlpha() {
        // The parent's absolute alpha is scaled to 0..1, and a root counts as 1. Example: root,
        // alpha attribute 200 and alphaValue 128 give 200 * 128 / 255 = 100.39, plus 0.5 is
        // 100.89, truncated to 100.
        float absAlpha = (parent != null) ? (parent.getAbsoluteAlpha() / 0xFF) : 1.0f;
        return (int) ((absAlpha * alphaAttribute.getValue() * alphaValue / 0xFF) + 0.5f);
    }

    public final void parseGroup(XmlPullParser parser) {
        SceneNode group = new SceneNode(host);
        // The tag is set before parsing because the group's own child views copy it while they are
        // being parsed.
        group.setTag(tag);
        if (group.parseAttributes(parser, "Group")) {
            // Only a group that parsed successfully is linked into the tree.
            group.setParent(this);
            if (group.getName() != null) {
                host.namedElements.put(group.getName(), group);
            }
        }
    }

    @Override
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        for (ViewController controller : viewControllers) {
            controller.setLabel("rotationX");
        }
    }

    /**
     * The tag argument shadows the field; it is the element name whose closing tag ends this
     * parse.
     */
    public boolean parseAttributes(XmlPullParser parser, String tag) {
        try {
            name = parser.getAttributeValue(null, "name");
            xAttribute = new ActionCondition(host, "x", parser.getAttributeValue(null, "x"), 0, null, true);
            yAttribute = new ActionCondition(host, "y", parser.getAttributeValue(null, "y"), 0, null, true);
            // Width and height accept the short names first and fall back to the long ones;
            // rotation falls back to "angle".
            String widthStr = parser.getAttributeValue(null, "w");
            if (widthStr == null) {
                widthStr = parser.getAttributeValue(null, "width");
            }
            widthAttribute = new ActionCondition(host, "width", widthStr, 0, null, true);
            String heightStr = parser.getAttributeValue(null, "h");
            if (heightStr == null) {
                heightStr = parser.getAttributeValue(null, "height");
            }
            heightAttribute = new ActionCondition(host, "height", heightStr, 0, null, true);
            // Alpha defaults to 0xFF and visibility and active default to 1.0; every other
            // attribute defaults to 0.
            alphaAttribute = new ActionCondition(host, "alpha", parser.getAttributeValue(null, "alpha"), 0xFF, null, false);
            String rotationStr = parser.getAttributeValue(null, "rotation");
            if (rotationStr == null) {
                rotationStr = parser.getAttributeValue(null, "angle");
            }
            rotationAttribute = new ActionCondition(host, "rotation", rotationStr, 0, null, false);
            rotationXAttribute = new ActionCondition(host, "rotationX", parser.getAttributeValue(null, "rotationX"), 0, null, false);
            rotationYAttribute = new ActionCondition(host, "rotationY", parser.getAttributeValue(null, "rotationY"), 0, null, false);
            active = new ActionCondition(host, "active", parser.getAttributeValue(null, "active"), 1.0f, null, false).getValue();
            visibilityAttribute = new ActionCondition(host, "visibility", parser.getAttributeValue(null, "visibility"), 1.0f, null, false);
            layeredAttribute = new ActionCondition(host, "layered", parser.getAttributeValue(null, "layered"), 0, null, false);
            clipAttribute = new ActionCondition(host, "clip", parser.getAttributeValue(null, "clip"), 0, null, false);
            // Reads events until the closing tag named by the tag argument. A nested element with
            // a handler is parsed by that handler, which reads up to its own end. Unknown tags are
            // skipped.
            while (true) {
                 int event = parser.next();
                 if (event == XmlPullParser.END_DOCUMENT) {
                      // Reaching the end of the document without the closing tag leaves the method
                      // returning false.
                      break;
                 } else {
                     if (event == XmlPullParser.START_TAG) {
                         Transform<XmlPullParser, Void> handler = tagHandlers.get(parser.getName());
                         if (handler != null) {
                             handler.apply(parser);
                         }
                     } else if (event == XmlPullParser.END_TAG) {
                         if (parser.getName().equals(tag)) {
                             // Attributes are attached only after every child is built, so value
                             // changes reach onValueChanged only from then on.
                             resolveAttributes();
                             return true;
                         }
                     }
                 }
            }
        } catch (Throwable t) {
            // Any failure during parsing is printed and reported as false, and the caller then
            // drops the element.
            t.printStackTrace();
        }
        return false;
    }

    public final void parseButton(XmlPullParser parser) {
        Widget button = new Widget(host);
        // The button is linked to this node before it parses.
        button.setAnimation(this);
        if (button.parseElement(parser, "Button")) {
            // Buttons and sliders also go into the host's interactive list.
            host.interactiveElements.add(button);
            if (button.getName() != null) {
                host.namedElements.put(button.getName(), button);
            }
        }
    }

    @Override
    public void setScale(float scale) {
        // Stores the value as the rotationOffset read by getAbsoluteRotation and tells each child
        // to refresh "rotation".
        rotationOffset = scale;
        for (ViewController controller : viewControllers) {
            controller.setLabel("rotation");
        }
    }

    public final void parseSlider(XmlPullParser parser) {
        SliderView slider = new SliderView(host);
        if (slider.parseElement(parser, "Slider")) {
            host.interactiveElements.add(slider);
            if (slider.getName() != null) {
                host.namedElements.put(slider.getName(), slider);
            }
            sliders.add(slider);
        }
    }

    /**
     * The layered and clip attributes are not attached here, so changes to them do not call
     * onValueChanged.
     */
    public void resolveAttributes() {
        xAttribute.attachTo(this);
        yAttribute.attachTo(this);
        widthAttribute.attachTo(this);
        heightAttribute.attachTo(this);
        alphaAttribute.attachTo(this);
        rotationAttribute.attachTo(this);
        rotationXAttribute.attachTo(this);
        rotationYAttribute.attachTo(this);
        visibilityAttribute.attachTo(this);
    }

    public void addViewController(ViewController controller) {
        viewControllers.add(controller);
    }

    @Override
    public AnimationHost getTransform() {
        return host;
    }

    public void addWidget(Widget widget) {
        widgets.add(widget);
    }

    public final void parseFrame(XmlPullParser parser) {
        ClickableView frame = new ClickableView(host);
        if (frame.parseXmlAttributes(parser, "Frame")) {
            frame.setTag(tag);
            frame.attachTo(this);
            if (frame.getName() != null) {
                host.namedElements.put(frame.getName(), frame);
            }
        }
    }

    @Override
    public void onValueChanged(String key, float value) {
        for (ViewController controller : viewControllers) {
            controller.setLabel(key);
        }
        if (key.equals("x") || key.equals("y")) {
            // Widget bounds depend on the absolute position, so x and y changes refresh them.
            for (Widget widget : widgets) {
                widget.updateBounds();
            }
        }
        if (key.equals("visibility")) {
            // Uses the full ancestor product, so a hidden parent keeps this node's animations
            // reset and its sliders hidden even when its own visibility is 1.
            if (getAbsoluteVisibility() != 0) {
                onEnd();
                for (SliderView slider : sliders) {
                    slider.setVisible("true");
                }
            } else {
                onCancel();
                for (SliderView slider : sliders) {
                    slider.setVisible("false");
                }
            }
            if (name != null) {
                // Publishes the visibility as text, for example "1.0" or "0.0", under the node's
                // name so other expressions can read it.
                host.variables.setValue(name + ".visibility", "" + getAbsoluteVisibility());
            }
        }
    }

    /**
     * Maps each child element name to the parse method that builds it; tags missing from this map
     * are skipped by parseAttributes.
     */
    public void initHandlers() {
        tagHandlers = new HashMap<>();
        tagHandlers.put("Image", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseImage(parser);
                return null;
            }
        });
        tagHandlers.put("Frame", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseFrame(parser);
                return null;
            }
        });
        tagHandlers.put("Text", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseText(parser);
                return null;
            }
        });
        tagHandlers.put("ImageNumber", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseNumberImage(parser);
                return null;
            }
        });
        tagHandlers.put("Slider", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseSlider(parser);
                return null;
            }
        });
        tagHandlers.put("Button", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseButton(parser);
                return null;
            }
        });
        tagHandlers.put("Group", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseGroup(parser);
                return null;
            }
        });
        tagHandlers.put("PositionAnimation", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parsePositionAnimation(parser);
                return null;
            }
        });
        tagHandlers.put("AlphaAnimation", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseAlphaAnimation(parser);
                return null;
            }
        });
        tagHandlers.put("RotationAnimation", new Transform<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                parseRotationAnimation(parser);
                return null;
            }
        });
    }

    @Override
    public void onStart() {
        for (TimedAnimation animation : animations) {
            animation.stop();
        }
    }

    @Override
    public void onInput(String input) {
        // Only "play" and "stop" have an effect; any other input is ignored.
        if (input.equals("play")) {
            onEnd();
        } else if (input.equals("stop")) {
            onCancel();
        }
    }

    @Override
    public void setLabel(String label) {
        for (ViewController controller : viewControllers) {
            controller.setLabel(label);
        }
    }

    @Override
    public void onEnd() {
        for (TimedAnimation animation : animations) {
            animation.start();
        }
    }

    @Override
    public void onDelete(String message) {
        // "toggle" goes to 0 only from exactly 1.0; any other value, such as 0.5, becomes 1.0.
        if (message.equals("true")) {
            visibilityAttribute.setValue(1.0f);
        } else if (message.equals("false")) {
            visibilityAttribute.setValue(0);
        } else if (message.equals("toggle")) {
            if (visibilityAttribute.getValue() == 1.0f) {
                visibilityAttribute.setValue(0);
            } else {
                visibilityAttribute.setValue(1.0f);
            }
        }
    }

    @Override
    public void onCancel() {
        for (TimedAnimation animation : animations) {
            animation.reset();
        }
    }

    public final void parseText(XmlPullParser parser) {
        LabelView label = new LabelView(host);
        if (label.parseLabel(parser, "Text")) {
            label.setTag(tag);
            label.attachTo(this);
            if (label.getName() != null) {
                host.namedElements.put(label.getName(), label);
            }
        }
    }

    @Override
    public void onError(String message) {
        for (ViewController controller : viewControllers) {
            // Only children that also handle text receive the error message; other controllers are
            // skipped.
            if (controller instanceof TextListener) {
                ((TextListener) controller).onError(message);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public ArrayList<MaskableImageView> getMaskedImages() {
        return maskedImages;
    }

    @Override
    public void setRotation(float rotation) {
        // Stores the value as alphaValue, which getAbsoluteAlpha multiplies in, then tells each
        // child to refresh "alpha".
        alphaValue = rotation;
        for (ViewController controller : viewControllers) {
            controller.setLabel("alpha");
        }
    }

    public float getAbsoluteY() {
        float absY = (parent != null) ? parent.getAbsoluteY() : 0;
        return absY + yAttribute.getValue() + pivotY + translationY;
    }

    public float getWidth() {
        return widthAttribute.getValue();
    }

    @Override
    public void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        // A pivot change moves the absolute position, so children refresh both axes and widgets
        // recompute their bounds.
        for (ViewController controller : viewControllers) {
            controller.setLabel("x");
            controller.setLabel("y");
        }
        for (Widget widget : widgets) {
            widget.updateBounds();
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Writes the value straight into the visibility attribute.
        visibilityAttribute.setValue(speed);
    }

    @Override
    public void setTranslation(float translationX, float translationY) {
        this.translationX = translationX;
        this.translationY = translationY;
        for (ViewController controller : viewControllers) {
            controller.setLabel("x");
            controller.setLabel("y");
        }
        for (Widget widget : widgets) {
            widget.updateBounds();
        }
    }

    @Override
    public void setSize(float width, float height) {

    }

    public final void registerImage(MaskableImageView image) {
        image.setTag(tag);
        image.attachTo(this);
        if (image.getName() != null) {
            host.namedElements.put(image.getName(), image);
        }
    }

    public boolean isClipped() {
        // Returns false before parsing, when the clip attribute is still null, and otherwise true
        // only for a value of exactly 1.
        return clipAttribute != null && clipAttribute.getValue() == 1;
    }

    @Override
    public void setAlpha(float alpha) {
        // Replaces the active factor, then reruns the visibility branch of onValueChanged so
        // animations, sliders and the published variable follow the new product. The value 0
        // passed there is not read.
        active = alpha;
        onValueChanged("visibility", 0);
    }

    public ArrayList<ViewController> getViewControllers() {
        return viewControllers;
    }

    public float getAbsoluteRotationX() {
        float absRotX = (parent != null) ? parent.getAbsoluteRotationX() : 0;
        return absRotX + rotationXAttribute.getValue() + offsetY;
    }

    public final void parseAlphaAnimation(XmlPullParser parser) {
        AlphaXmlAnimation animation = new AlphaXmlAnimation(this);
        if (animation.parse(parser)) {
            host.registerAnimation(animation);
            animations.add(animation);
        }
    }

    public final void parsePositionAnimation(XmlPullParser parser) {
        PositionAnimation animation = new PositionAnimation(this);
        if (animation.parse(parser)) {
            host.registerAnimation(animation);
            animations.add(animation);
        }
    }

    public float getAbsoluteVisibility() {
        float absVisibility = (parent != null) ? parent.getAbsoluteVisibility() : 1.0f;
        // Multiplies the ancestor chain, this node's attribute and active. Example: parent 1, own
        // 1 and active 0 give 0, which counts as hidden.
        return absVisibility * visibilityAttribute.getValue() * active;
    }
}

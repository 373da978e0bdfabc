/*
 * Builds a scene element from XML and keeps it laid out. parseBase turns the attributes into
 * ActionConditions that report changes back through onValueChanged. parseContent registers the
 * keyframe animations with the host, and attachTo joins a SceneNode and the host's root view.
 * Every setter and change leads to updateLayout, which recomputes translation, pivot, rotations,
 * alpha and visibility from the local values, the engine's offsets and the group's absolute
 * values. updateLayout does nothing until parseBase has run.
 */
package app.layer.image;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.animation.AlphaXmlAnimation;
import app.animation.PositionAnimation;
import app.animation.SizeAnimation;
import app.animation.SourcesAnimation;
import app.animation.TimedAnimation;
import app.animation.host.AnimationHost;
import app.animation.value.ActionCondition;
import app.theme.engine.animation.RotationAnimation;
import ui.physics.listener.TextListener;
import ui.physics.listener.ViewController;

/**
 * A scene element drawn as a view over the whole root. Its content sits in bounds (0, 0, width,
 * height) and is placed by translation at the absolute position composed with its group; rotation,
 * alpha (0–255) and visibility compose with the group's too. The ViewController methods keep the
 * engine's meanings: setRotation is the alpha factor, setScale the rotation offset, setSpeed the
 * visibility, setAlpha the active flag, setPivot the position offset, setLabel a change notice.
 */
public class BaseView extends ViewGroup implements ViewController, TextListener, ActionCondition.ChangeListener {
    /**
     * Provides the context, the root view and animation registration.
     */
    public AnimationHost host;
    public String name;
    public Rect bounds = new Rect();
    /**
     * The group whose absolute position, rotation, alpha and visibility are added in; null until
     * attachTo.
     */
    public SceneNode sceneNode;
    public ActionCondition x;
    public ActionCondition y;
    public ActionCondition width;
    public ActionCondition height;
    public ActionCondition rotation;
    public ActionCondition pivotX;
    public ActionCondition pivotY;
    public ActionCondition alpha;
    public ActionCondition visibility;
    /**
     * Scale of 0–255 multiplied into alpha; 0xFF leaves alpha unchanged.
     */
    public float alphaFactor = 0xFF;
    /**
     * Multiplied into visibility; 0 hides the view whatever its own visibility is.
     */
    public float active = 1f;
    public float positionX, positionY;
    public float translationX, translationY;
    public float rotationOffset, rotationXOffset, rotationYOffset;
    /**
     * Animations parsed from the children, driven together by onStart, onEnd and onCancel.
     */
    public ArrayList<TimedAnimation> animations = new ArrayList<>();

    public BaseView(AnimationHost host) {
        super(host.context);
        this.host = host;
        // ViewGroup skips drawing by default; this lets the view and its subclasses draw.
        setWillNotDraw(false);
    }

    public void parseBase(XmlPullParser parser) {
        name = parser.getAttributeValue(null, "name");
        // Alpha passes 0xFF and visibility passes 1 where the other properties pass 0, matching
        // what updateLayout reads as fully opaque and shown.
        x = new ActionCondition(host, "x", parser.getAttributeValue(null, "x"), 0, this, true);
        y = new ActionCondition(host, "y", parser.getAttributeValue(null, "y"), 0, this, true);
        width = new ActionCondition(host, "width", attribute(parser, "w", "width"), 0, this, true);
        height = new ActionCondition(host, "height", attribute(parser, "h", "height"), 0, this, true);
        rotation = new ActionCondition(host, "rotation", attribute(parser, "rotation", "angle"), 0, this, false);
        pivotX = new ActionCondition(host, "pivotX", parser.getAttributeValue(null, "pivotX"), 0, this, true);
        pivotY = new ActionCondition(host, "pivotY", parser.getAttributeValue(null, "pivotY"), 0, this, true);
        alpha = new ActionCondition(host, "alpha", parser.getAttributeValue(null, "alpha"), 0xFF, this, false);
        visibility = new ActionCondition(host, "visibility", parser.getAttributeValue(null, "visibility"), 1, this, false);
        // Applies the values at once, even before the view joins a group.
        updateLayout();
    }

    public static String attribute(XmlPullParser parser, String shortName, String longName) {
        String value = parser.getAttributeValue(null, shortName);
        // The short name wins, so w="10" with width="20" gives "10"; with neither present the
        // result is null.
        return value != null ? value : parser.getAttributeValue(null, longName);
    }

    /**
     * Reads the element's children up to its end tag named tag, registering keyframe animations.
     * A Mask or Paint child stops the read on its start tag, so the caller can parse it. Returns
     * false if the document ends first or anything throws.
     */
    public boolean parseContent(XmlPullParser parser, String tag) {
        try {
            // Starts with next, so the parser must sit on the element's own start tag.
            int event = parser.next();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String child = parser.getName();
                    if (child.equals("Mask") || child.equals("Paint")) {
                        return true;
                    }
                    TimedAnimation animation = null;
                    if (child.equals("PositionAnimation")) {
                        animation = new PositionAnimation(this);
                    } else if (child.equals("SizeAnimation")) {
                        animation = new SizeAnimation(this);
                    } else if (child.equals("AlphaAnimation")) {
                        animation = new AlphaXmlAnimation(this);
                    } else if (child.equals("RotationAnimation")) {
                        animation = new RotationAnimation(this);
                    } else if (child.equals("SourcesAnimation") && this instanceof MaskableImageView) {
                        // SourcesAnimation applies only to MaskableImageView. Elsewhere the tag is
                        // passed over like any unknown one, and the loop goes on into its
                        // children.
                        animation = new SourcesAnimation((MaskableImageView) this);
                    }
                    // An animation that fails to parse is neither registered nor kept.
                    if (animation != null && animation.parse(parser)) {
                        host.registerAnimation(animation);
                        animations.add(animation);
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                    // Only an end tag with the given name ends the read; other end tags are passed
                    // over.
                    return true;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Joins the group: the view is added to the root and hears the group's changes.
     */
    public void attachTo(SceneNode node) {
        sceneNode = node;
        // Registers for the group's change callbacks and joins the root, then lays out with the
        // group's values now included.
        node.addViewController(this);
        host.rootSource.addView(this);
        updateLayout();
    }

    public ActionCondition attributeNamed(String property) {
        if (property == null) return null;
        switch (property) {
            case "x": return x;
            case "y": return y;
            case "width": return width;
            case "height": return height;
            case "rotation": return rotation;
            case "pivotX": return pivotX;
            case "pivotY": return pivotY;
            case "alpha": return alpha;
            case "visibility": return visibility;
            default: return null;
        }
    }

    /**
     * Sets the property to the value (as an action does) or hears that it changed (as a condition
     * does); either way the view follows.
     */
    @Override
    public void onValueChanged(String property, float value) {
        ActionCondition attribute = attributeNamed(property);
        // Exact float comparison: only a different value goes through setValue. For example, with
        // x at 3, ("x", 5) arrives and setValue(5) calls back with 5, which now matches and
        // reaches setFloatAttr. Unknown properties go straight to setFloatAttr.
        if (attribute != null && attribute.getValue() != value) {
            // setValue reports back here with the equal value
            attribute.setValue(value);
            return;
        }
        setFloatAttr(property, value);
    }

    /**
     * Hook for subclasses with their own properties; the base re-applies the layout.
     */
    public void setFloatAttr(String property, float value) {
        updateLayout();
    }

    public void updateLayout() {
        // Any property still null means parseBase hasn't run, so nothing is applied.
        if (x == null || y == null || width == null || height == null || rotation == null
                || pivotX == null || pivotY == null || alpha == null || visibility == null) {
            return;
        }
        // Position adds the attribute, the engine's position offset and the translation; the
        // group's absolute position is added below.
        float absX = x.getValue() + positionX + translationX;
        float absY = y.getValue() + positionY + translationY;
        float absRotation = rotation.getValue() + rotationOffset;
        float absRotationX = rotationXOffset;
        float absRotationY = rotationYOffset;
        // Alpha stays on the 0–255 scale through each factor: alpha 128 with factor 0xFF and group
        // alpha 128 gives 128 × 128 / 255 ≈ 64.3, set as about 0.25 below.
        float absAlpha = alpha.getValue() * alphaFactor / 0xFF;
        // Any zero factor, whether own, active or group, hides the view.
        float absVisibility = visibility.getValue() * active;
        if (sceneNode != null) {
            absX += sceneNode.getAbsoluteX();
            absY += sceneNode.getAbsoluteY();
            absRotation += sceneNode.getAbsoluteRotation();
            absRotationX += sceneNode.getAbsoluteRotationX();
            absRotationY += sceneNode.getAbsoluteRotationY();
            absAlpha = absAlpha * sceneNode.getAbsoluteAlpha() / 0xFF;
            absVisibility *= sceneNode.getAbsoluteVisibility();
        }
        // Bounds take the size truncated to whole pixels; the view itself keeps the root's size.
        bounds.set(0, 0, (int) width.getValue(), (int) height.getValue());
        setTranslationX(absX);
        setTranslationY(absY);
        setPivotX(pivotX.getValue());
        setPivotY(pivotY.getValue());
        // super is needed because this class's setRotation and setAlpha carry other meanings.
        super.setRotation(absRotation);
        super.setRotationX(absRotationX);
        super.setRotationY(absRotationY);
        // Clamped to 0–1, since factors above 0xFF could push the product past 1.
        super.setAlpha(Math.max(0f, Math.min(1f, absAlpha / 0xFF)));
        // INVISIBLE rather than GONE, so the view stays laid out over the root.
        setVisibility(absVisibility != 0 ? View.VISIBLE : View.INVISIBLE);
        invalidate();
    }

    public boolean hasMask() {
        return false;
    }

    public String getName() {
        return name;
    }

    @Override
    public void onStart() {
        for (TimedAnimation animation : animations) animation.stop();
    }

    @Override
    public void onEnd() {
        for (TimedAnimation animation : animations) animation.start();
    }

    @Override
    public void onCancel() {
        for (TimedAnimation animation : animations) animation.reset();
    }

    @Override
    public void setOffsetX(float offsetX) {
        // A horizontal offset tilts the view about its Y axis; setOffsetY tilts it about X.
        rotationYOffset = offsetX;
        updateLayout();
    }

    @Override
    public void setOffsetY(float offsetY) {
        rotationXOffset = offsetY;
        updateLayout();
    }

    @Override
    public void setScale(float scale) {
        rotationOffset = scale;
        updateLayout();
    }

    @Override
    public void setRotation(float alphaFactor) {
        this.alphaFactor = alphaFactor;
        updateLayout();
    }

    @Override
    public void setPivot(float x, float y) {
        positionX = x;
        positionY = y;
        updateLayout();
    }

    @Override
    public void setSpeed(float speed) {
        // Goes through the condition, so its listener, this view, re-applies the layout; before
        // parseBase nothing happens.
        if (visibility != null) visibility.setValue(speed);
    }

    @Override
    public AnimationHost getTransform() {
        return host;
    }

    @Override
    public void setSize(float w, float h) {
        if (width == null || height == null) return;
        // Each setValue may already re-lay out via onValueChanged; the final call applies both
        // sizes together.
        width.setValue(w);
        height.setValue(h);
        updateLayout();
    }

    @Override
    public void setAlpha(float active) {
        this.active = active;
        updateLayout();
    }

    @Override
    public void setLabel(String text) {
        updateLayout();
    }

    @Override
    public void setTranslation(float x, float y) {
        translationX = x;
        translationY = y;
        updateLayout();
    }

    /**
     * Visibility by action: "true", "false" or "toggle".
     */
    @Override
    public void onDelete(String text) {
        if (visibility == null) return;
        // Toggle turns exactly 1 into 0, and any other value, such as 0.5, into 1.
        if (text.equals("true")) visibility.setValue(1);
        else if (text.equals("false")) visibility.setValue(0);
        else if (text.equals("toggle")) visibility.setValue(visibility.getValue() == 1 ? 0 : 1);
    }

    /**
     * Animation by action: "play" or "stop".
     */
    @Override
    public void onInput(String text) {
        // play restarts the animations through onEnd, while stop resets them through onCancel
        // rather than only stopping them.
        if (text.equals("play")) onEnd();
        else if (text.equals("stop")) onCancel();
    }

    @Override
    public void onError(String text) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers, whatever the mode, and forces every child to exactly
        // that size.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    /**
     * Every child covers this view; children place their content by translation.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}

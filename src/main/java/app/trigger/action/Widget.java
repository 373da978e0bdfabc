/*
 * Makes a rectangular touch region on a scene that fires its child triggers and swaps between
 * normal and pressed element trees as gestures arrive. parseElement reads position, size and
 * visibility expressions, parses child Trigger, Normal and Pressed tags, then registers the widget
 * with its scene node. Expression changes flow back through onValueChanged, which updates hidden
 * or the bounds, and gesture callbacks fire the triggers whose event matches. setAnimation has to
 * be called before parseElement, because the state trees are parented to that node and
 * registration only happens when it is set.
 */
package app.trigger.action;

import android.graphics.RectF;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.animation.host.AnimationHost;
import app.animation.track.ElementTreeParser;
import app.animation.value.ActionCondition;
import app.animation.value.ActionCondition.ChangeListener;
import app.layer.image.SceneNode;
import ui.physics.listener.GestureListener;
import ui.physics.listener.TextListener;

public class Widget implements ChangeListener, GestureListener, TextListener   {
	public AnimationHost host;
	public RectF bounds;
	public boolean hidden;
	public SceneNode animation;
	public ArrayList<AdParam> triggers;
	public String elementName;
	public ActionCondition xAttribute;
	public ActionCondition yAttribute;
	public ActionCondition widthAttribute;
	public ActionCondition heightAttribute;
	public ActionCondition visibilityAttribute;
	public ElementTreeParser normalState;
	public ElementTreeParser pressedState;



	public Widget(AnimationHost host) {
		this.host = host;
		this.bounds = new RectF();
		this.triggers = new ArrayList<AdParam>();
	}

	/**
	 * Returns the attribute's name, falling back to defaultValue when the attribute was never
	 * built.
	 */
	public String attributeOr(ActionCondition attribute, String defaultValue) {
		return attribute == null ? defaultValue : attribute.name;
	}
	
	@Override
	public void onDrag(float x, float y) {
		// Press start: fires "down" triggers, shows the pressed tree and stops the normal one.
		for (AdParam trigger : triggers) {
			if (trigger.event != null && trigger.event.equals("down"))
				trigger.fire();
		}
		if (pressedState != null)
			pressedState.start();
		if (normalState != null)
			normalState.stop(true);
	}
	
	@Override
	public void onScroll(float x, float y) {
	}
	
	public void updateBounds() {
		// Until parseElement has built all four attributes there is nothing to compute.
		if (xAttribute == null || yAttribute == null || widthAttribute == null || heightAttribute == null)
			return;
		// Bounds are left, top, right, bottom: x=10, y=20, w=100, h=50 gives (10, 20, 110, 70),
		// then shifted by the scene node's absolute position.
		this.bounds.set(xAttribute.getValue(), yAttribute.getValue(),
				xAttribute.getValue() + widthAttribute.getValue(),
				yAttribute.getValue() + heightAttribute.getValue());
		if (animation != null)
			this.bounds.offset(animation.getAbsoluteX(), animation.getAbsoluteY());
	}
	
	@Override
	public void onFling(float x, float y) {
		// Fires "up" triggers and returns to the normal tree.
		for (AdParam trigger : triggers) {
			if (trigger.event != null && trigger.event.equals("up"))
				trigger.fire();
		}
		if (pressedState != null)
			pressedState.stop(true);
		if (normalState != null)
			normalState.start();
	}
	
	public void setAnimation(SceneNode animation) {
		this.animation = animation;
	}

	@Override
	public boolean isConsumed(float x, float y) {
		return bounds.contains(x, y);
	}
	
	@Override
	public void onValueChanged(String property, float value) {
		// Only the visibility property changes hidden, with 0 or less hiding the widget; any other
		// property, including null, recomputes the bounds.
		if (property != null && property.equals(attributeOr(visibilityAttribute, "visibility")))
			hidden = !(value > 0);
		else
			updateBounds();
	}
	
	@Override
	public void onDown(float x, float y) {
	}
	
	@Override
	public void onInput(String text) {
	}
	
	@Override
	public boolean isEnabled() {
		// Reports true while hidden, otherwise compares the node's absolute visibility with 1;
		// with no scene node it is false.
		if (hidden)
			return true;
		return animation != null ? animation.getAbsoluteVisibility() != 1 : false;
	}
	
	@Override
	public void onCancel() {
		// Fires "click" triggers and restores the normal tree, as onFling does.
		for (AdParam trigger : triggers) {
			if (trigger.event != null && trigger.event.equals("click"))
				trigger.fire();
		}
		if (pressedState != null)
			pressedState.stop(true);
		if (normalState != null)
			normalState.start();
	}
	
	@Override
	public void onDelete(String state) {
		// A null state throws NullPointerException; values other than "true", "false" and "toggle"
		// leave hidden unchanged.
		if (state.equals("true"))
			hidden = false;
		else if (state.equals("false"))
			hidden = true;
		else if (state.equals("toggle"))
			hidden = !hidden;
	}
	
	@Override
	public void onError(String error) {
		onDelete(error);
	}
	
	@Override
	public void onRelease() {
		for (AdParam trigger : triggers) {
			// Fires "double" triggers only, without touching either state tree.
			if (trigger.event != null && trigger.event.equals("double"))
				trigger.fire();
		}
	}
	
	@Override
	public String getName() {
		return this.elementName;
	}
	
	public final void parseChild(XmlPullParser xml) {
		// A failed Trigger parse is dropped; a repeated Normal or Pressed tag replaces the earlier
		// tree, and a failed read leaves that state null.
		if ("Trigger".equals(xml.getName())) {
			AdParam trigger = new AdParam(host);
			if (trigger.parse(xml, "Trigger"))
				this.triggers.add(trigger);
		} else if (xml.getName().equals("Normal")) {
			this.normalState = new ElementTreeParser(host);
			this.normalState.setParentGroup(this.animation);
			if (!this.normalState.readUntilEndTag(xml, "Normal"))
				this.normalState = null;
		} else if (xml.getName().equals("Pressed")) {
			this.pressedState = new ElementTreeParser(host);
			this.pressedState.setParentGroup(this.animation);
			if (!this.pressedState.readUntilEndTag(xml, "Pressed"))
				this.pressedState = null;
		}
	}
	
	public boolean parseElement(XmlPullParser xml, String endTag) {
		try {
			this.elementName = xml.getAttributeValue(null, "name");

			this.xAttribute = new ActionCondition(this.host, null, xml.getAttributeValue(null, "x"), 0, this, true);
			this.yAttribute = new ActionCondition(this.host, null, xml.getAttributeValue(null, "y"), 0, this, true);
			this.widthAttribute = new ActionCondition(this.host, null, xml.getAttributeValue(null, "w"), 0, this, true);
			this.heightAttribute = new ActionCondition(this.host, null, xml.getAttributeValue(null, "h"), 0, this, true);
			this.visibilityAttribute = new ActionCondition(this.host, "visibility", xml.getAttributeValue(null, "visibility"), 1, this, false);

			// These initial bounds are not offset by the scene node's position; that offset only
			// comes from updateBounds.
			this.bounds.set(xAttribute.getValue(), yAttribute.getValue(),
					xAttribute.getValue() + widthAttribute.getValue(),
					yAttribute.getValue() + heightAttribute.getValue());

			while (true) {
				// Nested start tags go to parseChild, end tags with other names are skipped, and
				// reaching the end of the document before endTag fails the parse.
				switch (xml.next()) {
				case XmlPullParser.START_TAG:
					this.parseChild(xml);
					break;
				case XmlPullParser.END_TAG:
					if (xml.getName().equals(endTag)) {
						// render normal state
						if (normalState != null)
							normalState.start();
						// stop from rendering pressed state
						if (pressedState != null)
							pressedState.stop(true);
						// attach widget to its underlying animation scene
						if (this.animation != null)
							this.animation.addWidget(this);
						return true;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					return false;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
        return false;
	}
}

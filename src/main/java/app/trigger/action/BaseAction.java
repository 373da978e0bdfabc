/*
 * Turns one action element from XML into a deferred property change on a named element of the
 * host. parse reads a "target" attribute of the form id.property, plus value, condition, delay and
 * delayCondition, and must run before execute, which relies on the two conditions it builds.
 * parseExtras reads optional attributes that subclasses use. execute re-evaluates the condition,
 * then runs delayedRunnable now or after the delay. That runnable looks the id up in
 * host.namedElements and picks a listener call from the property name.
 */
package app.trigger.action;

import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import app.animation.host.AnimationHost;
import ui.physics.listener.TextListener;
import app.layer.image.BaseView;
import app.animation.value.ActionCondition;
import app.animation.value.Expression;

/**
 * Base action -> property = value (to be overridden)
 */
public class BaseAction {

    public AnimationHost host;
    public String targetId;
    public String propertyName;
    public String value;
    public ActionCondition condition;
    public int delay;
    public ActionCondition delayCondition;
    public int sceneType = -1;
    public Expression extension;
    public String report;
    public String scene;

    public BaseAction(AnimationHost host) {
        this.host = host;
    }

    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            String target = parser.getAttributeValue(null, "target");
            // Splits at the first dot, so "clock.alpha" gives targetId "clock" and propertyName
            // "alpha"; a missing target or one with no dot throws here and parse returns false.
            int dot = target.indexOf('.');
            targetId = target.substring(0, dot);
            propertyName = target.substring(dot + 1);
            value = parser.getAttributeValue(null, "value");

            condition = new ActionCondition(host, null,
                parser.getAttributeValue(null, "condition"), 1f, null, false);

            String temp = parser.getAttributeValue(null, "delay");
            // delay stays 0 when the attribute is absent; a non-numeric value throws and parse
            // returns false.
            if (temp != null)
                delay = Integer.parseInt(temp);

            delayCondition = new ActionCondition(host, null,
                parser.getAttributeValue(null, "delayCondition"), 1f, null, false);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads optional attributes; sceneType keeps -1 when "scenetype" is absent.
     */
    public void parseExtras(XmlPullParser parser) {
        try {
            String temp = parser.getAttributeValue(null, "scenetype");
            if (temp != null)
                sceneType = Integer.parseInt(temp);

            temp = parser.getAttributeValue(null, "extend");
            if (temp != null)
                this.extension = new Expression(host, temp, null);

            report = parser.getAttributeValue(null, "report");
            scene = parser.getAttributeValue(null, "scene");
        } catch (Throwable ignore) {
        }
    }

    public void execute() {
        // Refreshes the condition before its value is read.
        condition.onTextChanged(null, null);
        if (condition.getValue() != 0) {
            // The delay is used only when delayCondition is exactly 1f and delay is nonzero; in
            // every other case the action runs at once on the calling thread.
            if (delayCondition.getValue() == 1f && delay != 0) {
                // This Handler is bound to the calling thread's Looper.
                new Handler().postDelayed(delayedRunnable, delay);
            } else {
                delayedRunnable.run();
            }
        }
    }

    public Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            TextListener listener = host.namedElements.get(targetId);
            // An id with no registered element makes the action do nothing.
            if (listener != null) {
                if (propertyName.equals("visibility")) {
                    listener.onDelete(value);
                } else if (propertyName.equals("animation")) {
                    listener.onInput(value);
                } else if (propertyName.equals("clickable")) {
                    listener.onError(value);
                } else {
                    // Any other property is sent as a float, so "0.5" reaches onValueChanged as
                    // 0.5f; a non-numeric value or a listener that is not a BaseView throws and is
                    // only printed.
                    try {
                        float value = Float.parseFloat(BaseAction.this.value);
                        ((BaseView) listener).onValueChanged(propertyName, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public static String getPropertyName(BaseAction action) {
        return action.propertyName;
    }

    public static String getValue(BaseAction action) {
        return action.value;
    }

    public static String getTargetId(BaseAction action) {
        return action.targetId;
    }
}

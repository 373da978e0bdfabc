/*
 * Runs a named command instead of a property change. parse reads "command" with the same condition
 * and delay attributes as the base and also calls parseExtras, so sceneType and the extend
 * expression are available. execute uses the same condition and delay gating, then
 * delayedRunnable2 vibrates, submits through host.callback, or does both.
 */
package app.trigger.action;

import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParser;

import app.animation.host.AnimationHost;
import app.animation.value.ActionCondition;

/**
 * Runs a named command such as unlock or vibrate.
 */
public class CommandAction extends BaseAction {

    public String command;

    public CommandAction(AnimationHost host) {
        super(host);
    }

    @Override
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            command = parser.getAttributeValue(null, "command");
            condition = new ActionCondition(host, null,
                parser.getAttributeValue(null, "condition"), 1f, null, false);

            String temp = parser.getAttributeValue(null, "delay");
            if (temp != null)
                delay = Integer.parseInt(temp);

            delayCondition = new ActionCondition(host, null,
                parser.getAttributeValue(null, "delayCondition"), 1f, null, false);

            // Loads sceneType and extension, which delayedRunnable2 sends with the command.
            parseExtras(parser);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void execute() {
        condition.onTextChanged(null, null);

        if (condition.getValue() != 0f) {
            if (delayCondition.getValue() == 1f && delay != 0) {
                // Posts on the main Looper, so the delayed command runs there whichever thread
                // called execute.
                new Handler(Looper.getMainLooper()).postDelayed(delayedRunnable2, delay);
            } else {
                delayedRunnable2.run();
            }
        }
    }

    public Runnable delayedRunnable2 = new Runnable() {
        @Override
        public void run() {
            // A missing "command" attribute turns the action into a no-op.
            if (command == null)
                return;
            // "unlock" always vibrates for 50 ms and submits with null content, even when an
            // extend expression exists.
            if (command.equals("unlock")) {
                host.vibrate(50L);
                host.callback.onFormSubmit(command, sceneType, null);
            } else if (command.equals("vibrate")) {
                host.vibrate(50L);
            } else {
                // Content stays null without an extend attribute; otherwise the expression is
                // evaluated when the command runs, not at parse time.
                String content = null;
                if (extension != null)
                    content = extension.getValue();

                host.callback.onFormSubmit(command, sceneType, content);
            }
        }
    };
}

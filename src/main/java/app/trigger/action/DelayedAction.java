/*
 * Stores the result of an expression into a host variable when this action runs, optionally after
 * a delay. parse builds the expression, the run condition and the delay condition from XML
 * attributes. execute checks the run condition, then runs delayedRunnable3 either at once or
 * through an Android Handler.
 */
package app.trigger.action;

import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import app.animation.host.AnimationHost;
import app.animation.value.ActionCondition;

public class DelayedAction extends BaseAction {
	public String actionName;
	public String expressionText;
	public ActionCondition expressionAttribute;
	
	/**
	 * Re-evaluates the expression when it fires rather than at parse time, so a delayed run stores
	 * the value current at that moment.
	 */
	public Runnable delayedRunnable3 = new Runnable() {
		@Override
		public void run() {
			expressionAttribute.onTextChanged(null, null);
			host.variables.setValue(actionName, expressionAttribute.getValue() + "");
		}
	};
	
	public DelayedAction(AnimationHost host) {
		super(host);
	}

	@Override
	public boolean parse(XmlPullParser xml, String endTag) {
		try {
			actionName = xml.getAttributeValue(null, "name");
			expressionText = xml.getAttributeValue(null, "expression");
			expressionAttribute = new ActionCondition(host, null, expressionText, 0, null, false);
			condition = new ActionCondition(host, null, xml.getAttributeValue(null, "condition"), 1, null, false);
			String time = xml.getAttributeValue(null, "delay");
			// A non-numeric delay throws NumberFormatException, which is caught below so parse
			// returns false.
			if (time != null)
				delay = Integer.parseInt(time);
			delayCondition = new ActionCondition(host, null, xml.getAttributeValue(null, "delayCondition"), 1, null, false);
			
			return true;
		} catch(Exception exp) {
			exp.printStackTrace();
			return false;
		}
	}
	
	@Override
	public void execute() {
		this.condition.onTextChanged(null, null);
		if (this.condition.getValue() != 0) {
			// Handler() binds to the calling thread's Looper, so a delayed execute must be called
			// on a thread that has one.
			if (this.delayCondition.getValue() == 1 && this.delay != 0)
				new Handler().postDelayed(delayedRunnable3, delay);
			else
				delayedRunnable3.run();
		}
	}
}

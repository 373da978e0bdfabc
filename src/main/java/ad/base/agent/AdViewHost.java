/*
 * Receives ad views with a binding type and supplies its Activity.
 */
package ad.base.agent;

import android.app.Activity;
import android.view.View;

public interface AdViewHost {
	public void addADView(View adview,String bindtype);
	public Activity getActivity();
}

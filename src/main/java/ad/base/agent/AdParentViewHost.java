/*
 * A view host that also exposes the parent ViewGroup holding ad views.
 */
package ad.base.agent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface AdParentViewHost extends AdViewHost {
	@Override
	public void addADView(View adview,String bindtype);
	@Override
	public Activity getActivity();
	public ViewGroup getParent();

}

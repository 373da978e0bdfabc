package app.ads.view;

import android.content.Context;
import android.widget.FrameLayout;

import ads.adapter.api.Validatable;

abstract public class AdViewBase extends FrameLayout implements Validatable{

    abstract public void setAdListener(AdListener listener);

    abstract public void loadContent();

    abstract public void destroy();

    abstract public void renderAdView();

    /**
     * Passes the subclass's Context to FrameLayout, which reads its view configuration from it.
     */
    protected AdViewBase(Context context){
        super(context);
    }
}

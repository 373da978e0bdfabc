package app.ads.view;

import android.widget.FrameLayout;

import ads.adapter.api.Validatable;

abstract public class AdViewBase extends FrameLayout implements Validatable{

    abstract public void setAdListener(AdListener listener);

    abstract public void loadContent();

    abstract public void destroy();

    abstract public void renderAdView();

    /**
     * Passes a null Context to FrameLayout, so this constructor provides no context.
     */
    protected AdViewBase(){
        super(null);
    }
}

// Stand-in for the vendor ad service's express ad view base (not rebuilt): a plain frame holding the ad, its
// request parameters, the size scale its parts are laid out with, and the listeners its subclasses hand to
// those parts; the subclasses build the parts.
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public abstract class ExpressAdContainerView extends FrameLayout {
    protected Context context;
    protected float sizeScale = 1.0f;
    protected AdModel adData;
    protected AdParams adParams;
    protected AdWidgetClickListener widgetClickListener;
    protected View.OnClickListener closeClickListener;
    protected DialogInterface.OnDismissListener dismissListener;
    protected DialogInterface.OnShowListener showListener;

    public ExpressAdContainerView(Context context) {
        this(context, null, 0);
    }

    public ExpressAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void initSizes(AdModel adModel, AdParams adParams);

    public abstract LinearLayout createAppInfoLayout(AdDetailInfo adDetailInfo);

    public abstract LinearLayout createAdTag(AdModel adModel, AdParams adParams);

    public abstract String getAppInfoText(AdDetailInfo adDetailInfo);
}

package com.vivo.ad.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.dialog.DialogContainer;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ClickListenerAdLayout;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerAdManager;
import com.vivo.mobilead.video.VideoAd;

/**
 * An ad dialog whose body a subclass builds ({@link #buildLayout}) and fills from the ad ({@link #updateContent})
 * inside the popup's frame (close and skip buttons, ad mark, feedback tags). The frame is the dialog's content view.
 */
public abstract class AdBaseDialog extends AdPopupDialog implements FloatLayerAdManager {
    public View contentView;
    public String sourceTag;
    public int adStyle;
    /** The ad's body, built by the subclass; the popup's own root is the content view. */
    public ClickListenerAdLayout rootLayout;
    public AdMaterial mediaInfo;
    public AdDetailInfo appInfo;
    public View layoutCache;
    public TextView topLabelLeft;
    public TextView topLabelMiddle;
    public TextView topLabelRight;
    public TextView bottomLabel;
    public TextView sizeTextFirst;
    public TextView sizeTextSecond;
    public TextView priceTextFirst;
    public TextView priceTextSecond;

    public AdBaseDialog(Context context, AdModel adModel, AdDetailInfo detailInfo, DialogContainer container,
                        String sourceTag, AdWidgetClickListener clickListener, VideoAd videoAd, int adStyle) {
        super(context, adModel, detailInfo, container, sourceTag, clickListener, videoAd, adStyle);
        contentView = super.rootLayout;
    }

    public abstract void buildLayout();

    public abstract void updateContent();

    /** The body goes between the close button and the skip button. */
    @Override
    public void initContentLayout() {
        contentLayout.addView(container);
    }

    /**
     * Runs inside the popup's constructor, so the values the body is built from are taken here from the
     * popup's fields. The ad mark is then put on the body.
     */
    @Override
    public void initViews() {
        sourceTag = slotId;
        adStyle = layoutType;
        appInfo = adDetail;
        mediaInfo = adModel == null ? null : adModel.getMaterial();
        buildLayout();
        clickLayout = rootLayout;
        updateContent();
    }

    /** Shows the rows an earlier fill may have hidden. */
    public void resetViews() {
        TextView[] rows = {topLabelLeft, topLabelMiddle, topLabelRight, bottomLabel,
                sizeTextFirst, sizeTextSecond, priceTextFirst, priceTextSecond};
        for (TextView row : rows) {
            if (row != null) {
                row.setVisibility(View.VISIBLE);
            }
        }
    }
}

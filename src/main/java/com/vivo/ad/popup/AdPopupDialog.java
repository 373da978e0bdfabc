/*
 * Builds a full-screen, untitled, transparent-background ad dialog whose content column is
 * assembled in code around subclass-provided content. The constructor stores the ad data, then
 * builds the root layout, in this order: the optional tag strip, the close button, the subclass
 * content, the skip button, then the subclass views and the ad-flag view attached to clickLayout.
 * setSkipMode picks between the close and skip buttons by orientation and shifts the tag strip to
 * match. Tag taps record a click type, report it and open a feedback dialog whose open and close
 * are forwarded to the onFeedbackToggle hook. onShow reports clickLayout's screen rectangle to an
 * optional position listener.
 */
package com.vivo.ad.popup;

import ad.ui.lookup.AdViewFinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.dialog.DialogContainer;
import com.vivo.ad.dialog.DialogView;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ClickListenerAdLayout;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.video.VideoAd;

/**
 * Subclasses must create clickLayout in initContentLayout or initViews, because initDialogView
 * adds to it as the last step of the constructor.
 */
public abstract class AdPopupDialog extends Dialog implements
        DialogInterface.OnShowListener {
    public AdDetailInfo adDetail;
    public AdModel adModel;
    public String slotId;
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;
    public TextView titleView;
    public TextView labelView;
    public TextView subLabelView;
    public TextView noticeView;
    public TextView footerView;
    public TextView descView;
    public TextView appNameView;
    public TextView versionView;
    public TextView tipView;
    public ClickListenerAdLayout clickLayout;
    public Button skipButton;

    /**
     * Captured only when initDialogView builds the flag view. Because the constructor has already
     * called it, setting these later has no effect unless initDialogView runs again.
     */
    private OnShowListener showListener;
    private OnDismissListener dismissListener;
    public DialogView dialogView;
    private Button closeButton;
    private FrameLayout closeContainer;
    /**
     * 0 chooses the button by orientation, 1 always shows the skip button; other values leave the
     * layout unchanged in updateLayout.
     */
    private int skipMode = 0;
    public DialogContainer container;
    public AdWidgetClickListener clickListener;
    /**
     * Tag strip top margins in dp: the normal value when the close row is hidden, and the larger
     * one when it is shown.
     */
    private float normalTopMargin = 20;
    private float closeTopMargin = 45;

    private LinearLayout tagContainer;

    public interface ShowPositionListener {
        public void onPositionChanged(DialogInterface dlg, int l, int t, int r, int b);
    }

    public ShowPositionListener positionListener;
    /**
     * Set by the tag that was tapped (0 social, 1 report, 2 suggest) and passed to the feedback
     * dialog.
     */
    public int clickType;
    public VideoAd videoAd;
    public int layoutType;

    public AdPopupDialog(Context context, AdModel adModel, AdDetailInfo info,
                         DialogContainer container, String posId, AdWidgetClickListener clickListener,
                         VideoAd videoAd, int layoutType) {
        // Fields must be set before initLayout, which reads adModel to decide whether to show
        // tags. Subclass overrides called from here run before the subclass's own field
        // initializers, so those fields are still default values.
        super(context, android.R.style.Theme_Dialog);
        this.layoutType = layoutType;
        this.videoAd = videoAd;
        this.adModel = adModel;
        this.slotId = posId;
        this.adDetail = info;
        this.container = container;
        this.clickListener = clickListener;
        setCanceledOnTouchOutside(false);

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(0)); // 去掉activity的背景灰白色
        setFeatureDrawableAlpha(0, 0); // 去掉背景阴影
        // Window features must be requested before any content is set, so this precedes the layout
        // calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initLayout();
        initViews();
        initDialogView(adModel, context);
    }

    /**
     * Builds a 16dp-wide vertical strip of three small tag labels at the top-left of the root
     * layout and keeps it in tagContainer for later margin changes.
     */
    private View createTagView() {
        int marginTop = DensityUtil.dp2px(getContext(), 20F);
        // The strip starts 20dp down, or 10dp when DensityUtil.getOrientation returns 2.
        if (2 == DensityUtil.getOrientation(getContext())) {
            marginTop = DensityUtil.dp2px(getContext(), 10F);
        }
        tagContainer = new LinearLayout(getContext());
        tagContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams tagContainerLp = new RelativeLayout.LayoutParams(DensityUtil.dp2px(getContext(), 16F),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagContainerLp.topMargin = marginTop;
        tagContainer.setLayoutParams(tagContainerLp);
        tagContainer.setId(IdGenerator.generateViewId());

        float radius = DensityUtil.dp2px(getContext(), 3);
        // GradientDrawable corner order is top-left, top-right, bottom-right, bottom-left, each as
        // an x,y pair. Only the two left corners are rounded, by 3dp, and the right edge stays
        // square.
        float bgRadius[] = {radius, radius, 0f, 0f, 0f, 0f, radius, radius};
        int imagePadding = DensityUtil.dp2px(getContext(), 3);

        TextView socialRecommend = new TextView(getContext());
        socialRecommend.setText(HexDecryptUtils.decrypt(new byte[]{}, 74));
        socialRecommend.setId(IdGenerator.generateViewId());
        socialRecommend.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 139)));
        socialRecommend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        socialRecommend.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        socialRecommend.setBackground(createRoundBackground(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 94)), bgRadius));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView report = new TextView(getContext());
        report.setText(HexDecryptUtils.decrypt(new byte[]{}, 65));
        report.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 71)));
        report.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        report.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        report.setBackground(createRoundBackground(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 221)), bgRadius));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = DensityUtil.dp2px(getContext(), 4F);

        TextView suggest = new TextView(getContext());
        suggest.setText(HexDecryptUtils.decrypt(new byte[]{}, 57));
        suggest.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 216)));
        suggest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        suggest.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        suggest.setBackground(createRoundBackground(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 238)), bgRadius));
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.topMargin = DensityUtil.dp2px(getContext(), 4F);

        tagContainer.addView(socialRecommend, lp1);
        tagContainer.addView(report, lp2);
        tagContainer.addView(suggest, lp3);
        // Added straight to the root so the content column can be positioned right of it in
        // initLayout.
        rootLayout.addView(tagContainer);

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tag sets its own clickType before opening feedback, so the feedback dialog
                // opens on the matching choice.
                clickType = 1;
                ReportUtils.reportTagClick(adModel, slotId);
                showFeedback(AdPopupDialog.this);
            }
        });

        socialRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType = 0;
                ReportUtils.reportTagClick(adModel, slotId);
                showFeedback(AdPopupDialog.this);
            }
        });

        suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType = 2;
                ReportUtils.reportTagClick(adModel, slotId);
                showFeedback(AdPopupDialog.this);
            }
        });
        return tagContainer;
    }

    /**
     * The content column is 266.67dp wide. Its children are added in order: the close row, the
     * subclass content, then the skip button, which sets their top-to-bottom order.
     */
    private void initLayout() {
        rootLayout = new RelativeLayout(getContext());

        int width = DensityUtil.dp2px(getContext(), 266.67f);
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        if (AdStyleUtil.shouldShowTags(adModel)) {
            View tagView = createTagView();
            contentLp.addRule(RelativeLayout.ALIGN_LEFT);
            contentLp.addRule(RelativeLayout.ALIGN_TOP);
            // With tags shown, the column sits to the right of the strip instead of at the
            // parent's left edge.
            contentLp.addRule(RelativeLayout.RIGHT_OF, tagView.getId());
        }
        rootLayout.addView(contentLayout, contentLp);

        initCloseButton();
        initContentLayout();
        initSkipButton();
    }

    /**
     * The state listener forwards the feedback dialog's show and dismiss to onFeedbackToggle, so
     * subclasses can react, for example by pausing while it is open.
     */
    private void showFeedback(final AdPopupDialog dialog) {
        FeedbackDialog builder = new FeedbackDialog(
                getContext(), adModel, slotId);
        builder.setStateListener(new FeedbackDialog.StateListener() {
            @Override
            public void onShow() {
                dialog.onFeedbackToggle(true);
            }

            @Override
            public void dismiss() {
                dialog.onFeedbackToggle(false);
            }
        });
        builder.show(clickType);
    }


    public abstract void initViews();

    public abstract void initContentLayout();

    /**
     * Adds a 33dp square skip button centred below the content with a 27dp gap; tapping it
     * dismisses the dialog.
     */
    public void initSkipButton() {
        skipButton = new Button(getContext());
        skipButton.setBackgroundDrawable(BitmapLoader.loadDrawable(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 5)));
        int size = DensityUtil.dp2px(getContext(), 33f);
        LinearLayout.LayoutParams skipLp = new LinearLayout.LayoutParams(size, size);
        skipLp.topMargin = DensityUtil.dp2px(getContext(), 27f);
        skipLp.gravity = Gravity.CENTER_HORIZONTAL;
        skipButton.setLayoutParams(skipLp);
        contentLayout.addView(skipButton);
        AdViewFinder.bindButtonAndActivity(skipButton, this);

        skipButton.setOnClickListener(dismissClickListener);
    }

    /**
     * The 15.33dp close icon is made non-clickable so taps fall through to its 25dp container,
     * which dismisses the dialog. This gives a larger touch area than the icon itself.
     */
    public void initCloseButton() {
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(
                DensityUtil.dp2px(getContext(), 15.33f), DensityUtil.dp2px(getContext(), 15.33f));
        closeLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeButton = new Button(getContext());
        closeButton.setClickable(false);
        closeButton.setBackgroundDrawable(BitmapLoader.loadDrawable(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 32)));
        closeButton.setLayoutParams(closeLp);
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                DensityUtil.dp2px(getContext(), 25f), DensityUtil.dp2px(getContext(), 25f));
        containerLp.gravity = Gravity.RIGHT;
        closeContainer = new FrameLayout(getContext());
        closeContainer.setLayoutParams(containerLp);
        closeContainer.addView(closeButton);
        contentLayout.addView(closeContainer);
        // Until setSkipMode runs, both the close row and the skip button stay visible.
        closeContainer.setOnClickListener(dismissClickListener);
    }

    /**
     * Within this class only setSkipMode calls this. With skipMode 0 and orientation 1 the skip
     * button shows and the strip uses 20dp; with any other orientation the close row shows and the
     * strip drops to 45dp. With skipMode 1 the skip button always shows, 27dp below the content in
     * orientation 1 and 13dp otherwise.
     */
    public void updateLayout() {

        int size = DensityUtil.dp2px(getContext(), 33f);
        LinearLayout.LayoutParams skipLp = new LinearLayout.LayoutParams(size, size);

        int mode = DensityUtil.getOrientation(getContext());

        if (skipMode == 0) {
            if (mode == 1) {
                skipLp.topMargin = DensityUtil.dp2px(getContext(), 27f);
                skipLp.gravity = Gravity.CENTER_HORIZONTAL;
                skipButton.setLayoutParams(skipLp);
                skipButton.setVisibility(View.VISIBLE);
                closeContainer.setVisibility(View.GONE);
                setTopMargin(normalTopMargin);
            } else {
                closeContainer.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.GONE);
                setTopMargin(closeTopMargin);
            }

        } else if (skipMode == 1) {
            skipButton.setVisibility(View.VISIBLE);
            closeContainer.setVisibility(View.GONE);

            int margin;
            if (mode == 1) {
                margin = DensityUtil.dp2px(getContext(), 27f);
            } else {
                margin = DensityUtil.dp2px(getContext(), 13f);
            }
            skipLp.topMargin = margin;
            skipLp.gravity = Gravity.CENTER_HORIZONTAL;
            skipButton.setLayoutParams(skipLp);

            setTopMargin(normalTopMargin);
        }
    }

    /**
     * Reports clickLayout's bounds as left, top, right, bottom. For example, location (100, 400)
     * and size (300, 200) give (100, 400, 400, 600). Nothing is sent unless a listener is set and
     * both arrays have at least two values.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (null != positionListener) {
            if (null != clickLayout) {
                int locations[] = CommonUtils.getLocationOnScreen(clickLayout);
                int wrapContentWH[] = CommonUtils.getViewSize(clickLayout);
                if (null != locations && locations.length > 1 &&
                        null != wrapContentWH && wrapContentWH.length > 1) {
                    positionListener.onPositionChanged(dialog, locations[0], locations[1],
                            locations[0] + wrapContentWH[0], locations[1] + wrapContentWH[1]);
                }
            }
        }
    }

    /**
     * On the first call this builds the flag view, gives it an id and pins it to the right of
     * clickLayout. On later calls it updates the existing view from a new builder that carries the
     * current listeners.
     */
    public void initDialogView(AdModel adModel, Context context) {
        DialogView.Builder builder = new DialogView.Builder(context, adModel, slotId);
        builder.setOnShowListener(showListener);
        builder.setOnDismissListener(dismissListener);
        if (dialogView == null) {
            RelativeLayout.LayoutParams adFlagLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adFlagLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            dialogView = builder.build();
            dialogView.setId(IdGenerator.generateViewId());
            clickLayout.addView(dialogView, adFlagLp);
        } else {
            dialogView.update(builder);
        }
    }

    public void setDialogDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setDialogShowListener(OnShowListener listener) {
        this.showListener = listener;
    }

    public void setSkipMode(int skipMode) {
        this.skipMode = skipMode;
        updateLayout();
    }

    /**
     * Also registers a wrapper around this dialog as its show listener, replacing any show
     * listener set earlier.
     */
    public void setPositionListener(ShowPositionListener l) {
        this.positionListener = l;
        setOnShowListener(new ShowListenerWrapper<>(this));
    }

    /**
     * Empty hook called when the feedback dialog opens (true) or closes (false).
     */
    public void onFeedbackToggle(boolean isShow) {
    }

    public void onDialogStateChanged(boolean isShow) {
    }

    /**
     * Instance field initializers run before the constructor body, so this listener already exists
     * when initLayout attaches it to the close and skip controls.
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public Drawable createRoundBackground(int color, float[] radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radius);
        return drawable;
    }

    /**
     * Does nothing when tags are hidden or the strip was never built. The value is in dp and
     * converted before being applied.
     */
    public void setTopMargin(float topMargin) {
        if (!AdStyleUtil.shouldShowTags(adModel)) {
            return;
        }
        if (tagContainer != null) {
            RelativeLayout.LayoutParams tagContainerLp = (RelativeLayout.LayoutParams) tagContainer.getLayoutParams();
            tagContainerLp.topMargin = DensityUtil.dp2px(getContext(), topMargin);
            tagContainer.setLayoutParams(tagContainerLp);
        }
    }
}

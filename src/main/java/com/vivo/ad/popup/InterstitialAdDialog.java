/*
 * Builds and fills an interstitial popup ad. The constructor sizes the dialog, buildLayout creates
 * the whole view tree once, and updateContent later shows, hides and fills parts of it from
 * mediaInfo, appInfo and adModel. updateContent picks one of three looks: an icon card with
 * avatar, title, description and rating when the material type is 20; a large image with text and
 * button overlaid at its bottom otherwise; or a single full-size background image when the media
 * has no title, description or icon. Tagged regions pass clicks to the shared clickListener, and
 * dismiss reports the interaction offsets or the distance reading.
 */
package com.vivo.ad.popup;

import ad.ui.lookup.AdViewFinder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.dialog.DialogContainer;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.DistanceView;
import com.vivo.ad.view.InteractionView;
import com.vivo.ad.view.RatingView;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ClickAdViewPlain;
import com.vivo.mobilead.unified.base.view.clickable.ClickListenerAdLayout;
import com.vivo.mobilead.unified.base.view.clickable.ListenerClickAdView;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickAdView;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickAdViewIndexedB;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickAdViewU;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerAdManager;
import com.vivo.mobilead.unified.base.view.floatlayer.WidgetIdFinder;
import com.vivo.mobilead.util.AdLayoutHelper;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.AdTextBinder;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.broadcast.ClickHandler;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.DownloadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoAd;

import java.io.File;

/**
 * Also serves as the FloatLayerAdManager handed to each InteractionView, so clicks raised by those
 * views come back through onAdClick.
 */
public class InterstitialAdDialog extends AdBaseDialog implements DialogInterface.OnShowListener, FloatLayerAdManager {

    /**
     * Full-size image placed directly in rootLayout. Only the branch of updateContent for media
     * without title, description or icon makes it visible.
     */
    public NativeClickAdViewU backgroundImage;

    /**
     * Icon centred in playContainer, built with an 11dp value. It gets either a ready bitmap or,
     * for GIF icons, downloaded bytes.
     */
    public NativeClickAdViewIndexedB avatarView;

    public TextView titleText;

    public TextView descText;

    /**
     * Call-to-action button. It is tagged 9, while every other click region here is tagged 8.
     */
    public ListenerClickAdView actionButton;

    /**
     * Strip 106.67dp high that holds the avatar and, for adStyle 1, an interaction view.
     */
    public NativeClickAdView playContainer;

    /**
     * Fills rootLayout and stacks mainImage, the optional distanceViewSecond and contentLayout, in
     * that order, so later children draw above earlier ones.
     */
    private ClickListenerAdLayout mediaContainer;

    private NativeClickAdViewU mainImage;

    private RatingView ratingView;

    /**
     * Replaced each time an InteractionView is created. dismiss reads its offsets from whichever
     * instance was created last.
     */
    private InteractionView interactionView;

    private LinearLayout contentLayout;

    /**
     * View of the InteractionView created for contentLayout in buildLayout. The icon-card branch
     * of updateContent takes it out again.
     */
    private View feedbackView;
    /**
     * Created in updateContent over backgroundImage when distance is enabled. dismiss prefers its
     * reading over distanceViewSecond's.
     */
    private DistanceView distanceViewFirst;
    /**
     * Created in buildLayout over mainImage when distance is enabled. It receives the same bitmap
     * as mainImage.
     */
    private DistanceView distanceViewSecond;

    /**
     * Fixes the dialog width before any content is bound. App-info styled ads get 276dp instead of
     * 260dp, for example about 552px instead of 520px at density 2.0.
     */
    public InterstitialAdDialog(Context context, AdModel adModel, AdDetailInfo detailInfo, DialogContainer adParams, String sourceTag, AdWidgetClickListener clickListener,
                                VideoAd videoParams, int adStyle) {
        // contentView, used below, belongs to the superclass, so the super call must come first.
        super(context, adModel, detailInfo, adParams, sourceTag, clickListener, videoParams, adStyle);
        int width = DensityUtil.dp2px(getContext(), 260.0F);
        if (AdStyleUtil.isAppInfoStyle(adModel)) {
            width = DensityUtil.dp2px(getContext(), 276.0F);
        }
        // Height wraps the content, so the dialog grows or shrinks with whichever rows
        // updateContent leaves visible.
        setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns a filled rounded rectangle with a 3.33dp radius on every corner. The eight values
     * are x/y radius pairs, one pair per corner. The null inset and inner radii give a solid shape
     * with no hole.
     */
    private Drawable createRoundedBackground(int color) {
        int radius = DensityUtil.dp2px(getContext(), 3.33F);
        RoundRectShape roundShape = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundShape);
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * topLabelLeft and bottomLabel exist only after addTopInfoCard, which runs just for app-info
     * styled ads, so each one is checked for null. The middle and right labels are left as they
     * are.
     */
    private void setTopRowVisibility(int visibility) {
        if (topLabelLeft != null) {
            topLabelLeft.setVisibility(visibility);
        }
        if (bottomLabel != null) {
            bottomLabel.setVisibility(visibility);
        }
    }

    /**
     * sizeTextFirst and priceTextFirst come from addSizeInfoCard and addPriceRow, which run only
     * for app-info styled ads, hence the null checks.
     */
    private void setSecondaryRowVisibility(int visibility) {
        if (sizeTextFirst != null) {
            sizeTextFirst.setVisibility(visibility);
        }
        if (priceTextFirst != null) {
            priceTextFirst.setVisibility(visibility);
        }
    }

    private void addTopInfoCard() {
        ClickAdViewPlain dealContainer = new ClickAdViewPlain(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dealContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout infoRow = new LinearLayout(getContext());
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        topLabelLeft = new TextView(getContext());
        topLabelLeft.setGravity(Gravity.CENTER);
        // Each text and shadow color is parsed from a stored string. Color.parseColor throws
        // IllegalArgumentException when the string is not a color it recognises.
        topLabelLeft.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 99)));
        // Shadow with a 1dp radius, no horizontal shift and a 1dp downward shift, repeated for
        // every label in this card.
        topLabelLeft.setShadowLayer(DensityUtil.dp2px(getContext(), 1.0F), 0.0F, DensityUtil.dp2px(getContext(), 1.0F),
                Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 67)));
        topLabelLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        topLabelLeft.setSingleLine();
        topLabelLeft.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps 3dp between the left and middle labels; the middle label has the same gap before
        // the right one.
        leftParams.rightMargin = DensityUtil.dip2px(getContext(), 3.0F);
        infoRow.addView(topLabelLeft, leftParams);
        topLabelMiddle = new TextView(getContext());
        topLabelMiddle.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 141)));
        topLabelMiddle.setShadowLayer(DensityUtil.dp2px(getContext(), 1.0F), 0.0F, DensityUtil.dp2px(getContext(), 1.0F),
                Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 54)));
        topLabelMiddle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        topLabelMiddle.setSingleLine();
        topLabelMiddle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        middleParams.rightMargin = DensityUtil.dip2px(getContext(), 3.0F);
        infoRow.addView(topLabelMiddle, middleParams);
        topLabelRight = new TextView(getContext());
        topLabelRight.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 83)));
        topLabelRight.setShadowLayer(DensityUtil.dp2px(getContext(), 1.0F), 0.0F, DensityUtil.dp2px(getContext(), 1.0F),
                Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 131)));
        topLabelRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        topLabelRight.setSingleLine();
        topLabelRight.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The right label is last in the row, so it is added with default parameters and no
        // margin.
        infoRow.addView(topLabelRight);
        bottomLabel = new TextView(getContext());
        bottomLabel.setGravity(Gravity.CENTER);
        bottomLabel.setEllipsize(TextUtils.TruncateAt.END);
        bottomLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        bottomLabel.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 18)));
        bottomLabel.setShadowLayer(DensityUtil.dp2px(getContext(), 1.0F), 0.0F, DensityUtil.dp2px(getContext(), 1.0F),
                Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 98)));
        dealContainer.addView(infoRow);
        dealContainer.addView(bottomLabel);
        // Tagged 8 like the other non-button regions, and wired to report clicks to clickListener.
        dealContainer.setTag(8);
        dealContainer.setOnADWidgetClickListener(clickListener);
        contentLayout.addView(dealContainer, params);
    }

    /**
     * Appends a horizontal clickable row of two 11dp texts. buildLayout calls it right after the
     * action button, so this row sits below the button.
     */
    private void addSizeInfoCard() {
        ClickAdViewPlain sizeInfoContainer = new ClickAdViewPlain(getContext());
        sizeInfoContainer.setOrientation(LinearLayout.HORIZONTAL);
        sizeTextFirst = new TextView(getContext());
        sizeTextFirst.setEllipsize(TextUtils.TruncateAt.END);
        sizeTextFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        sizeTextFirst.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 158)));
        // These parameters are applied to the whole row when it is added at the end, centring it
        // with 13dp above and 10dp below.
        LinearLayout.LayoutParams fileSizeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fileSizeParams.gravity = Gravity.CENTER;
        fileSizeParams.topMargin = DensityUtil.dp2px(getContext(), 13.0F);
        fileSizeParams.bottomMargin = DensityUtil.dp2px(getContext(), 10.0F);
        // The two texts use default parameters and sit side by side with no gap between them.
        sizeInfoContainer.addView(sizeTextFirst);
        sizeTextSecond = new TextView(getContext());
        sizeTextSecond.setEllipsize(TextUtils.TruncateAt.END);
        sizeTextSecond.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        sizeTextSecond.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 98)));
        sizeInfoContainer.addView(sizeTextSecond);
        sizeInfoContainer.setTag(8);
        sizeInfoContainer.setOnADWidgetClickListener(clickListener);
        contentLayout.addView(sizeInfoContainer, fileSizeParams);
    }

    /**
     * Appends a centred row of two 20dp single-line texts. It is called right after the title, so
     * it lands between the title and the description.
     */
    private void addPriceRow() {
        ClickAdViewPlain priceContainer = new ClickAdViewPlain(getContext());
        priceContainer.setOrientation(LinearLayout.HORIZONTAL);
        priceContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        priceTextFirst = new TextView(getContext());
        priceTextFirst.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 53)));
        priceTextFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        priceTextFirst.setSingleLine();
        priceTextFirst.setEllipsize(TextUtils.TruncateAt.END);
        // A 3dp right padding separates the first price text from the second.
        priceTextFirst.setPadding(0, 0, DensityUtil.dp2px(getContext(), 3.0F), 0);
        priceTextFirst.setGravity(Gravity.CENTER);
        priceContainer.addView(priceTextFirst);
        priceTextSecond = new TextView(getContext());
        priceTextSecond.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 128)));
        priceTextSecond.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        priceTextSecond.setSingleLine();
        priceTextSecond.setEllipsize(TextUtils.TruncateAt.END);
        priceTextSecond.setGravity(Gravity.CENTER);
        priceContainer.addView(priceTextSecond);
        priceContainer.setTag(8);
        priceContainer.setOnADWidgetClickListener(clickListener);
        LinearLayout.LayoutParams priceContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The chained assignment gives both top and bottom a 10dp margin.
        priceContainerParams.bottomMargin = priceContainerParams.topMargin = DensityUtil.dip2px(getContext(), 10.0F);
        contentLayout.addView(priceContainer, priceContainerParams);
    }

    /**
     * Builds a DistanceView whose threshold comes from the distance config. It falls back to 10
     * when getDistanceConfig returns null. Callers check getSetting() for null before calling
     * this.
     */
    private DistanceView createDistanceView() {
        DistanceView view = new DistanceView(getContext());
        AdConfig adConfig = adModel.getSetting().getDistanceConfig();
        if (adConfig != null) {
            view.setDistanceThreshold(adConfig.getDistanceThreshold());
        } else {
            view.setDistanceThreshold(10f);
        }
        return view;
    }

    /**
     * Reached through the InteractionViews, which receive this dialog. When clickInfo is present,
     * it is marked as an automatic click of scene 3 from the interaction source, with -999 for all
     * four touch coordinates. It is then forwarded with a null view. A null clickInfo is still
     * forwarded. Without a listener the click is dropped.
     */
    @Override
    public void onAdClick(ClickInfo clickInfo) {
        if (clickListener != null) {
            if (clickInfo != null) {
                clickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setAutoClick(true).setClickScene(3)
                        .setSourceType(AdConstants.AdSourceType.AD_INTERACT);
            }
            clickListener.onClick(null, clickInfo);
        }
    }

    /**
     * Finishes the dialog through the superclass first, then reports how it was left. Horizontal
     * and vertical offsets and the amount start at 0 and are taken from interactionView when one
     * exists.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        double sw = 0;
        double sh = 0;
        double ts = 0;
        if (interactionView != null) {
            sw = interactionView.getOffsetX();
            sh = interactionView.getOffsetY();
            ts = interactionView.getAmount();
        }
        // When distance is enabled, the distance reading replaces the interaction amount, and
        // distanceViewFirst wins over distanceViewSecond. Example: amount 3.5 with only
        // distanceViewSecond reading 12 reports 12.
        if (adModel != null && adModel.getSetting() != null && adModel.getSetting().isDistanceEnabled()) {
            if (distanceViewFirst != null) {
                ts = distanceViewFirst.getDistance();
            } else if (distanceViewSecond != null) {
                ts = distanceViewSecond.getDistance();
            }
        }
        // The dismiss report goes out before ClickHandler.onDismiss runs.
        ReportUtils.reportDismiss(adModel, sourceTag, sw, sh, ts);
        ClickHandler.onDismiss(adModel);

    }

    /**
     * Creates every view once. rootLayout holds mediaContainer with backgroundImage above it, and
     * mediaContainer holds mainImage, an optional distance view and the vertical contentLayout
     * column. The column holds playContainer, title, price row, description, rating, feedback, top
     * info card, action button and size row, in that order. Views tied to the app-info style exist
     * only for such ads.
     */
    @Override
    public void buildLayout() {
        // Despite its name, widthTop is used as a height: 266.67dp for rootLayout and mainImage.
        int widthTop = DensityUtil.dp2px(getContext(), 266.67F);
        rootLayout = new ClickListenerAdLayout(getContext());
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthTop);
        rootLayout.setLayoutParams(rootLayoutParams);
        // Plain starting color. updateContent replaces it with a rounded drawable.
        rootLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 93)));
        container.addView(rootLayout);
        mediaContainer = new ClickListenerAdLayout(getContext());
        RelativeLayout.LayoutParams mediaContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaContainer.setLayoutParams(mediaContainerParams);
        rootLayout.addView(mediaContainer);
        mainImage = new NativeClickAdViewU(getContext(), DensityUtil.dp2px(getContext(), 3.33F));
        mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthTop);
        mainImage.setLayoutParams(mainImageParams);
        mediaContainer.addView(mainImage);
        if (adModel != null && adModel.getSetting() != null && adModel.getSetting().isDistanceEnabled()) {
            distanceViewSecond = createDistanceView();
            // Copies mainImage's parameters, so the distance view covers exactly the image area.
            mediaContainer.addView(distanceViewSecond, new RelativeLayout.LayoutParams(mainImageParams));
        }
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentLayoutParams);
        mediaContainer.addView(contentLayout);
        backgroundImage = new NativeClickAdViewU(getContext(), DensityUtil.dp2px(getContext(), 3.33F));
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams backgroundImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundImage.setLayoutParams(backgroundImageParams);
        // Added after mediaContainer, so it draws on top of it. updateContent keeps only one of
        // the two visible.
        rootLayout.addView(backgroundImage);
        playContainer = new NativeClickAdView(getContext());
        LinearLayout.LayoutParams playContainerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 106.67F));
        playContainer.setLayoutParams(playContainerParam);
        // Background drawable loaded by BitmapLoader from a stored name.
        playContainer.setBackgroundDrawable(BitmapLoader.getDrawable(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 238)));
        avatarView = new NativeClickAdViewIndexedB(getContext(), DensityUtil.dp2px(getContext(), 11f));
        // 65.33dp square centred in playContainer.
        int avatarSize = DensityUtil.dp2px(getContext(), 65.33F);
        RelativeLayout.LayoutParams avatarViewParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        avatarViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        avatarView.setLayoutParams(avatarViewParams);
        playContainer.addView(avatarView);
        // For adStyle 1, an interaction view is also placed inside playContainer.
        if (adStyle == 1) {
            interactionView = new InteractionView(getContext(), adModel, clickListener, this);
            View interactionLayout = interactionView.getView();
            if (interactionLayout != null) {
                playContainer.addView(interactionLayout);
            }
        }

        contentLayout.addView(playContainer);
        titleText = new TextView(getContext());
        titleText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 228)));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33F);
        titleText.setSingleLine();
        titleText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, DensityUtil.dp2px(getContext(), 20.0F), 0, DensityUtil.dp2px(getContext(), 7.0F));
        titleText.setLayoutParams(titleParams);
        contentLayout.addView(titleText);
        if (AdStyleUtil.isAppInfoStyle(adModel)) {
            addPriceRow();
        }
        descText = new TextView(getContext());
        descText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 111)));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67F);
        descText.setSingleLine();
        descText.setGravity(Gravity.CENTER);
        descText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(descText);
        // Starts with a 5dp top margin. updateContent raises it to 14dp in portrait or 9dp
        // otherwise when a rating is shown.
        ratingView = new RatingView(getContext());
        LinearLayout.LayoutParams ratingLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingLayoutParams.setMargins(0, DensityUtil.dp2px(getContext(), 5.0f), 0, 0);
        contentLayout.addView(ratingView, ratingLayoutParams);
        // For adStyle 1, a second InteractionView's view is put into contentLayout. WidgetIdFinder
        // returns an id that is looked up in rootLayout. A view found there is tagged 8 and laid
        // out like mainImage with a 56.33dp bottom margin. It gets RelativeLayout parameters, so
        // it is expected to sit in a RelativeLayout parent.
        if (adStyle == 1) {
            interactionView = new InteractionView(getContext(), adModel, clickListener, this);
            feedbackView = interactionView.getView();
            if (feedbackView != null) {
                contentLayout.addView(feedbackView);
                int magicId = WidgetIdFinder.findWidgetId(this, -1, adModel, getContext(), rootLayout, interactionView);
                View view = rootLayout.findViewById(magicId);
                if (view != null) {
                    view.setTag(8);
                    RelativeLayout.LayoutParams feedbackParams = new RelativeLayout.LayoutParams(mainImageParams);
                    feedbackParams.bottomMargin = DensityUtil.dip2px(getContext(), 56.33f);
                    view.setLayoutParams(feedbackParams);
                }
            }
        }
        if (AdStyleUtil.isAppInfoStyle(adModel)) {
            addTopInfoCard();
        }

        actionButton = new ListenerClickAdView(getContext());
        // The button is registered with AdViewFinder before initView and before its text is set
        // from adModel.
        AdViewFinder.registerContent(actionButton);
        actionButton.initView();
        actionButton.setText(adModel);
        LinearLayout.LayoutParams actionButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionButtonLayoutParams.setMargins(0, DensityUtil.dp2px(getContext(), 6.0F), 0, 0);
        actionButtonLayoutParams.gravity = Gravity.CENTER;
        actionButton.setLayoutParams(actionButtonLayoutParams);
        contentLayout.addView(actionButton);
        if (AdStyleUtil.isAppInfoStyle(adModel)) {
            addSizeInfoCard();
        }
        // Tag 9 sets the button apart from the media regions, which are tagged 8.
        actionButton.setTag(9);
        actionButton.setOnAWClickListener(clickListener);
        // Only when AdUtils.isMediaClickable approves are the image, container, distance and
        // avatar views tagged 8 and wired to clickListener. Otherwise clicks on them are not
        // reported.
        if (AdUtils.isMediaClickable(adModel)) {
            if (mediaContainer != null) {
                mediaContainer.setTag(8);
                mediaContainer.setOnADWidgetClickListener(clickListener);
            }
            if (mainImage != null) {
                mainImage.setTag(8);
                mainImage.setOnADWidgetClickListener(clickListener);
            }
            if (backgroundImage != null) {
                backgroundImage.setTag(8);
                backgroundImage.setOnADWidgetClickListener(clickListener);
            }
            if (distanceViewFirst != null) {
                distanceViewFirst.setTag(8);
                distanceViewFirst.setOnADWidgetClickListener(clickListener);
            }
            if (distanceViewSecond != null) {
                distanceViewSecond.setTag(8);
                distanceViewSecond.setOnADWidgetClickListener(clickListener);
            }
            if (playContainer != null && playContainer != null) {
                playContainer.setTag(8);
                playContainer.setOnADWidgetClickListener(clickListener);
            }
            if (avatarView != null) {
                avatarView.setTag(8);
                avatarView.setOnADWidgetClickListener(clickListener);
            }
        }
    }

    /**
     * Binds mediaInfo into the views built by buildLayout and does nothing while mediaInfo is
     * null. resetViews runs first, then one of three branches. At the end AdLayoutHelper receives
     * mediaContainer and the previous layoutCache.
     */
    @Override
    public void updateContent() {
        if (mediaInfo == null) {
            return;
        }
        resetViews();
        // Any of title, description or icon selects one of the two text layouts. Otherwise the
        // plain background image layout is used.
        if (mediaInfo.hasTitle() || mediaInfo.hasDescription() || mediaInfo.hasIcon()) {
            int bgColor = Color.WHITE;
            // Text layouts get a white rounded background.
            rootLayout.setBackgroundDrawable(
                    createRoundedBackground(bgColor));
            mediaContainer.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
            // Material type 20 selects the icon card. Any other type selects the image with
            // overlaid text.
            if (mediaInfo.getMaterialType() == 20) {
                playContainer.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                mainImage.setVisibility(View.GONE);
                // A static icon is set at once. A GIF icon is downloaded, and post moves the
                // update onto the view's UI thread, whichever thread delivers the callback.
                if (!mediaInfo.isGifIcon()) {
                    avatarView.setImageBitmap(mediaInfo.getIconBitmap());
                } else {
                    ImageLoader.getInstance().load(mediaInfo.getIconUrl(), new DownloadCallback() {
                        @Override
                        public void onLoaded(String url, final byte[] all, final File file) {
                            avatarView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    avatarView.setGifRoundWithOverlayColor(Color.WHITE);
                                    avatarView.setGifData(all, file);
                                }
                            });
                        }
                    });
                }
                AdTextBinder.bindText(getContext(), adModel, titleText, mediaInfo.getTitle());
                descText.setText(mediaInfo.getDescription());


                // The rating shows only when the score is positive and the download count is
                // non-empty. Example: score 4.5 with count "120" shows it; score 0 hides it.
                // INVISIBLE keeps its space in the column so the layout does not jump.
                if ((appInfo.getScore() > 0.0F) && !TextUtils.isEmpty(appInfo.getDownloadCount())) {
                    ratingView.setDownloadStr(
                            appInfo.getDownloadCount() + HexDecryptUtils.decrypt(new byte[]{}, 203));
                    ratingView.setRating(appInfo.getScore());
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams ratingLayoutParams = (LinearLayout.LayoutParams) ratingView.getLayoutParams();
                    // Rating margins depend on the current orientation: 14dp in portrait,
                    // otherwise 9dp.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ratingLayoutParams.setMargins(0, DensityUtil.dp2px(getContext(), 14.0F), 0, 0);
                    } else {
                        ratingLayoutParams.setMargins(0, DensityUtil.dp2px(getContext(), 9.0F), 0, 0);
                    }
                    ratingView.setLayoutParams(ratingLayoutParams);
                    ratingView.setVisibility(View.VISIBLE);
                } else {
                    ratingView.setVisibility(View.INVISIBLE);
                }
                // App-info ads in icon mode hide the rating and title and move the detail title
                // and subtitle into the price row. The title is capped at 6 ems on one line. The
                // size line joins the summary with the size divided by 1024 using long integer
                // division, so 20480 becomes 20 and 1000 becomes 0.
                if (AdStyleUtil.isAppInfoStyle(adModel) && bottomLabel != null) {
                    final AdDetailInfo detail = adModel.getDetailInfo();
                    ratingView.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    priceTextFirst.setMaxLines(1);
                    priceTextFirst.setMaxEms(6);
                    priceTextFirst.setEllipsize(TextUtils.TruncateAt.END);
                    AdTextBinder.bindText(getContext(), adModel, priceTextFirst, detail.getTitle());
                    priceTextSecond.setMaxLines(1);
                    priceTextSecond.setEllipsize(TextUtils.TruncateAt.END);
                    priceTextSecond.setText(Base64DecryptUtils.decrypt(new byte[]{}, 25) + detail.getSubTitle());
                    sizeTextFirst.setText(adModel.getDetailInfo().getSummary() + Base64DecryptUtils.decrypt(new byte[]{}, 126)
                            + adModel.getDetailInfo().getSize() / 1024L + HexDecryptUtils.decrypt(new byte[]{}, 133));
                    // The top card repeats what the price and size rows already show, so its left
                    // and bottom labels are hidden here.
                    setTopRowVisibility(View.GONE);
                }
                // indexOfChild returns -1 for a null feedbackView or one already removed, so
                // removal happens only while it is still a child.
                if (adStyle == 1 && contentLayout.indexOfChild(feedbackView) >= 0) {
                    contentLayout.removeView(feedbackView);
                }
            } else {
                // Image mode hides the card views and shows mainImage. Any distance view over it
                // gets the same bitmap.
                playContainer.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setImageBitmap(mediaInfo.getImageBitmap());
                if (null != distanceViewSecond) {
                    distanceViewSecond.setImageBitmap(mediaInfo.getImageBitmap());
                }
                // contentLayout shrinks to its content and is pinned bottom-centre, so the
                // remaining texts and button overlay the lower part of the image. The parameters
                // are applied at the end of this branch.
                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


                // Button margins for image mode: 8dp above and 23.33dp below. They are applied
                // only in the non-app-info case below.
                LinearLayout.LayoutParams actionButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                actionButtonLayoutParams.setMargins(0, DensityUtil.dip2px(getContext(), 8.0F), 0, DensityUtil.dip2px(getContext(), 23.33F));
                actionButtonLayoutParams.gravity = Gravity.CENTER;

                // App-info ads fill the top card: detail title capped at 7 ems, prefixed subtitle,
                // size divided by 1024 with a suffix, and the summary on the bottom label. The
                // first price and size texts are then hidden.
                if (AdStyleUtil.isAppInfoStyle(adModel)) {
                    final AdDetailInfo detail = adModel.getDetailInfo();
                    topLabelLeft.setMaxLines(1);
                    topLabelLeft.setMaxEms(7);
                    topLabelLeft.setEllipsize(TextUtils.TruncateAt.END);
                    AdTextBinder.bindText(getContext(), adModel, topLabelLeft, detail.getTitle());
                    topLabelMiddle.setMaxLines(1);
                    topLabelMiddle.setEllipsize(TextUtils.TruncateAt.END);
                    topLabelMiddle.setText(HexDecryptUtils.decrypt(new byte[]{}, 209) + detail.getSubTitle());
                    topLabelRight.setText(detail.getSize() / 1024L + Base64DecryptUtils.decrypt(new byte[]{}, 225));
                    bottomLabel.setText(detail.getSummary());
                    setSecondaryRowVisibility(View.GONE);
                } else {
                    actionButton.setLayoutParams(actionButtonLayoutParams);
                }
                contentLayout.setLayoutParams(contentLayoutParams);
            }
            // Display type 6 hides the action button in both text layouts.
            if (6 == mediaInfo.getDisplayType()) {
                actionButton.setVisibility(View.GONE);
            }
        } else {
            // Background layout: rounded background in a parsed color, mediaContainer hidden, full
            // image shown in backgroundImage.
            rootLayout.setBackgroundDrawable(
                    createRoundedBackground(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 195))));
            mediaContainer.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setImageBitmap(mediaInfo.getImageBitmap());
            // When distance is enabled, a distance view is created here and laid over
            // backgroundImage with the same parameters.
            if (adModel != null && adModel.getSetting() != null && adModel.getSetting().isDistanceEnabled()) {
                distanceViewFirst = createDistanceView();
                rootLayout.addView(distanceViewFirst, backgroundImage.getLayoutParams());
            }
            if (distanceViewFirst != null) {
                distanceViewFirst.setImageBitmap(mediaInfo.getImageBitmap());
            }
            // For adStyle 1, the interaction view is added only when it already has RelativeLayout
            // parameters, which are changed to align it to rootLayout's bottom. The widget found
            // through WidgetIdFinder is tagged 8 and sized like backgroundImage.
            if (adStyle == 1) {
                interactionView = new InteractionView(getContext(), adModel, clickListener, this);
                View interactionLayout = interactionView.getView();
                if (interactionLayout != null && interactionLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) interactionLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rootLayout.addView(interactionLayout);
                    int magicId = WidgetIdFinder.findWidgetId(this, -1, adModel, getContext(), rootLayout, interactionView);
                    View view = rootLayout.findViewById(magicId);
                    if (view != null) {
                        view.setTag(8);
                        view.setLayoutParams(new RelativeLayout.LayoutParams(backgroundImage.getLayoutParams()));
                    }
                }
            }
        }
        // The returned cache is stored back, so the next call to updateContent receives what this
        // call produced.
        layoutCache = AdLayoutHelper.bindLayout(getContext(), mediaContainer, adModel, layoutCache, clickListener);
    }

    /**
     * Forwards a click on view to clickListener. A present clickInfo is first marked automatic,
     * scene 2, view-click source, with -999 touch coordinates and raw coordinates of 0. Nothing
     * happens without a listener.
     */
    @Override
    public void onViewClick(View view, ClickInfo clickInfo) {
        if (clickListener != null) {
            if (clickInfo != null) {
                clickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setRawX(0).setRawY(0).setAutoClick(true).setClickScene(2)
                        .setSourceType(AdConstants.AdSourceType.VIEW_CLICK);
            }
            clickListener.onClick(view, clickInfo);
        }
    }
}

/*
 * Builds a rounded ad card view and fills it from an AdModel each time bindData runs. bindData
 * first recreates every child view in initViews, then picks one of four layouts: an app-info
 * layout, a compact app banner, a blurred image banner or a text-only banner. After that it adds
 * the close icon and the optional button and close interaction widgets. Clicks on the card and the
 * logo go to actionCallback.onAdClick, the action button goes to onButtonClick, and the close icon
 * goes to onCloseClick. Images load asynchronously, and their results are posted back to this view
 * before they touch any child.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.appcard.DrawableUtils;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdInteractionInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdGifImageView;
import com.vivo.ad.view.AdInteractView;
import com.vivo.ad.view.ProgressButton;
import com.vivo.mobilead.archive.FileCache;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ContextClickAdView;
import com.vivo.mobilead.unified.base.view.clickable.ListenerClickAdView;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickAdViewIndexedB;
import com.vivo.mobilead.util.AdImageUtil;
import com.vivo.mobilead.util.AdLayoutHelper;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.AdTextBinder;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.loader.callback.DownloadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * Card view used as an S8View. All child views are fields because initViews creates them and the
 * chosen build method, bindAdWidget and bindExtraView each place and fill them.
 */
public class AdCardView extends BaseAdView implements S8View {
    /**
     * Model from the most recent bindData. Every click listener reads it when the click happens,
     * so a click always reports the current ad.
     */
    private AdModel adModel;

    private RelativeLayout iconContainer;
    private ImageView closeImage;
    private RelativeLayout rootLayout;
    private NativeClickAdViewIndexedB logoView;
    private TextView titleText;
    private RelativeLayout rightLayout;
    private ContextClickAdView adInfoWidget;
    private AdInteractView extraView;
    private ImageView tagIcon;
    private TextView sizeText;
    private TextView subText;
    private ImageView infoIcon;
    private TextView descText;
    private TextView appNameText;
    private TextView sizeLabel;
    private TextView sourceText;
    private ProgressButton progressButton;
    private ListenerClickAdView actionView;
    private String presetText = HexDecryptUtils.decrypt(new byte[]{}, 94);
    private String presetLabel = HexDecryptUtils.decrypt(new byte[]{}, 163);
    private String presetValue = HexDecryptUtils.decrypt(new byte[]{}, 134);

    /**
     * Shared handler for button-type clicks. actionView, adInfoWidget and the click areas set up
     * by AdLayoutHelper.bindLayout all use it. It does nothing while actionCallback is null.
     */
    private final AdWidgetClickListener adClickListener = new AdWidgetClickListener() {
        @Override
        public void onClick(View v, ClickInfo clickInfo) {
            if (actionCallback != null) {
                actionCallback.onButtonClick(adModel, clickInfo);
            }
        }
    };

    /**
     * Close handler. It is attached to closeImage, or to extraView instead when bindExtraView
     * shows the close interaction widget.
     */
    private final OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (actionCallback != null) {
                actionCallback.onCloseClick();
            }
        }
    };

    public AdCardView(Context context) {
        this(context, null);
    }

    /**
     * Static accessor for the bound model of a given card; it returns null until bindData has run
     * on that view.
     */
    public static AdModel getAdModel(AdCardView view) {
        return view.adModel;
    }

    public AdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Static entry point to the private roundBitmapCorners. It needs a card instance only to reach
     * that method.
     */
    public static Bitmap createRoundedBitmap(AdCardView view, Bitmap bitmap, float radius) {
        return view.roundBitmapCorners(bitmap, radius);
    }

    public AdCardView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    /**
     * Rebuilds every child from scratch, so each bind starts from fresh views and default styles.
     * removeAllViews clears the previous layout, otherwise a second bindData would stack a second
     * card on top of the first.
     */
    private void initViews(Context context) {
        removeAllViews();
        // Whole-card click. It builds a ClickInfo from the touch coordinates recorded in the base
        // class and the CARD source type. If ClickInfo.create or NativeManager throws, the empty
        // ClickInfo created before the try is sent instead, so onAdClick still fires.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionCallback != null) {

                    ClickInfo clickInfo = new ClickInfo();
                    try {
                        clickInfo = ClickInfo
                                .create(downX, downY, upX, upY,
                                        false, AdConstants.AdSourceType.CARD)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                                .setArea(NativeManager.getInstance().getArea(view));
                    } catch (Throwable e) {

                    }
                    actionCallback.onAdClick(adModel, clickInfo);
                }
            }
        });
        // Gives the card itself a rounded background with radius 16. buildImageLayout draws its
        // own rounded frame on top of it.
        AdCardView.this.setBackground(DrawableUtils.createRoundDrawable(getContext()
                , 16, Base64DecryptUtils.decrypt(new byte[]{}, 201)));

        // A 60dp square logo with 14dp above and below it takes 88dp, which fits inside the 90dp
        // height from getDefaultHeight. It gets a generated id because the text column in the app
        // layouts is placed RIGHT_OF it.
        logoView = new NativeClickAdViewIndexedB(context, DensityUtil.dp2px(context, 15f));
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context, 60f),
                DensityUtil.dp2px(context, 60f));
        logoParams.leftMargin = DensityUtil.dp2px(context, 15f);
        logoParams.topMargin = DensityUtil.dp2px(context, 14f);
        logoParams.bottomMargin = logoParams.topMargin;
        logoView.setLayoutParams(logoParams);
        logoView.setId(IdGenerator.generateViewId());
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Logo taps count as ad clicks, not button clicks, so they go to onAdClick like the card
        // body.
        logoView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View v, ClickInfo clickInfo) {
                if (actionCallback != null) {
                    actionCallback.onAdClick(adModel, clickInfo);
                }
            }
        });

        // Title is black and bold here. buildImageLayout recolors it white, which does not carry
        // over to the next bind because initViews replaces this view each time.
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);


        // Small 8x9dp icon that leads the rating row. Only buildBannerLayout places it.
        tagIcon = new ImageView(context);
        LinearLayout.LayoutParams tagIconLp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 8f), DensityUtil.dp2px(context, 9f));
        tagIconLp.rightMargin = DensityUtil.dp2px(context, 3f);
        tagIcon.setImageDrawable(BitmapLoader.loadDrawable(context, Base64DecryptUtils.decrypt(new byte[]{}, 2)));
        tagIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        tagIcon.setLayoutParams(tagIconLp);

        // Holds the app score in the banner layout.
        sizeText = new TextView(context);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sizeText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 155)));
        sizeText.setSingleLine();
        sizeText.setIncludeFontPadding(false);

        // Download-count text next to the score. It is dimmed to 0.7 alpha to match the separator
        // before it.
        subText = new TextView(context);
        subText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        subText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 116)));
        subText.setSingleLine();
        subText.setAlpha(0.7f);
        subText.setIncludeFontPadding(false);

        // Trailing icon of the banner rating row, 4.3dp after the download text.
        infoIcon = new ImageView(context);
        infoIcon.setImageDrawable(BitmapLoader.loadDrawable(context, HexDecryptUtils.decrypt(new byte[]{}, 76)));
        LinearLayout.LayoutParams infoIconLp = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 7.42f), DensityUtil.dp2px(context, 7.4f));
        infoIconLp.leftMargin = DensityUtil.dp2px(context, 4.3f);
        infoIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        infoIcon.setLayoutParams(infoIconLp);


        // Shared description line under the title in every layout. It is half transparent until
        // buildImageLayout resets its alpha.
        descText = new TextView(context);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descText.setTextColor(Color.BLACK);
        descText.setAlpha(0.5f);
        descText.setSingleLine();
        descText.setEllipsize(TextUtils.TruncateAt.END);


        // The next three text views are used only by buildFullLayout: app name, package size and
        // source.
        appNameText = new TextView(context);
        appNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        appNameText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 181)));
        appNameText.setSingleLine();
        appNameText.setAlpha(0.5f);


        sizeLabel = new TextView(context);
        sizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        sizeLabel.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 126)));
        sizeLabel.setSingleLine();
        sizeLabel.setAlpha(0.5f);


        sourceText = new TextView(context);
        sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        sourceText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 255)));
        sourceText.setSingleLine();
        sourceText.setEllipsize(TextUtils.TruncateAt.END);

        // Default placement for rightLayout: right-aligned, vertically centered, 15dp from the
        // edge. The app layouts keep it. The image and text-only layouts replace it when they add
        // rightLayout with their own params.
        RelativeLayout.LayoutParams rightPlaceHolderLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rightLayout = new RelativeLayout(getContext());
        actionView = new ListenerClickAdView(context);
        RelativeLayout.LayoutParams actionViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
        actionView.setLayoutParams(actionViewLp);

        // The generated id lets the text columns use LEFT_OF rightLayout, so long titles ellipsize
        // before the button instead of running under it.
        rightLayout.setId(IdGenerator.generateViewId());
        rightPlaceHolderLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightPlaceHolderLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightPlaceHolderLp.rightMargin = DensityUtil.dp2px(context, 15f);
        rightLayout.setLayoutParams(rightPlaceHolderLp);

        rightLayout.addView(actionView);
        // The action button reports through adClickListener until bindAdWidget replaces it with a
        // visible interaction widget.
        actionView.setOnAWClickListener(adClickListener);
    }

    /**
     * Order matters. The model is stored and the views are rebuilt before a layout uses them.
     * addCloseIcon has to run before bindExtraView, which resizes closeImage and adds to
     * iconContainer. bindAdWidget needs the rightLayout that the layout has already placed.
     */
    @Override
    public void bindData(AdModel adModel, int style) {
        this.adModel = adModel;
        initViews(getContext());
        // App, deep-link and quick-app ads use the app layouts, full or banner, depending on
        // AdStyleUtil.isAppInfoStyle. Other ads fall back to text-only when the material, its URL
        // list or the list contents are missing, and use the image layout otherwise.
        if (adModel.isAppAd() || adModel.isDeepLinkAd() || adModel.isQuickAppAd()) {
            if (AdStyleUtil.isAppInfoStyle(adModel)) {
                buildFullLayout(adModel);
            } else {
                buildBannerLayout(adModel);
            }
        } else {
            AdMaterial adMaterial = adModel.getMaterial();
            boolean noMaterialImg = adMaterial == null || adMaterial.getImageUrls() == null || adMaterial.getImageUrls().size() <= 0;
            if (noMaterialImg) {
                buildTextOnlyLayout(adModel);
            } else {
                buildImageLayout(adModel);
            }
        }
        // Added after the layout, so it comes later in child order and is drawn above the card
        // content.
        addCloseIcon();
        bindAdWidget(adModel);
        bindExtraView(adModel);
        bindingHolder = null;
        onBindFinished(this, adModel);
    }

    /**
     * Places a 16dp close image in its own container, 8dp from the left and 2.33dp from the top of
     * the card. Adding closeImage to a RelativeLayout converts its FrameLayout params into
     * RelativeLayout params, which is why the instanceof check in bindExtraView can pass.
     */
    private void addCloseIcon() {
        iconContainer = new RelativeLayout(getContext());
        closeImage = new ImageView(getContext());
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(DensityUtil.dp2px(getContext(), 16), DensityUtil.dp2px(getContext(), 16));
        closeImage.setLayoutParams(closeLp);
        closeImage.setImageDrawable(BitmapLoader.loadDrawable(getContext(),
                Base64DecryptUtils.decrypt(new byte[]{}, 205)));
        closeImage.setOnClickListener(closeClickListener);
        FrameLayout.LayoutParams adjudicationLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        adjudicationLp.leftMargin = DensityUtil.dp2px(getContext(), 8.0f);
        adjudicationLp.topMargin = DensityUtil.dp2px(getContext(), 2.33f);
        iconContainer.addView(closeImage);
        addView(iconContainer, adjudicationLp);
    }

    /**
     * Compact app banner: logo on the left, the action area on the right, and a text column
     * between them. The column holds the title, a rating row (tag icon, score, separator, download
     * count, info icon) and the description.
     */
    private void buildBannerLayout(AdModel adModel) {
        final Context context = getContext();
        rootLayout = new RelativeLayout(context);
        addView(rootLayout, getDefaultWidth(), getDefaultHeight());

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutLp.leftMargin = DensityUtil.dp2px(context, 10f);
        textLayoutLp.rightMargin = DensityUtil.dp2px(context, 11f);
        textLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Both rules depend on the ids generated in initViews. The rules are resolved at layout
        // time, so the order in which children are added below does not affect them.
        textLayoutLp.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        textLayoutLp.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());

        LinearLayout tagLayout = new LinearLayout(context);
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);

        tagLayout.addView(tagIcon);
        tagLayout.addView(sizeText);


        // Thin 1x8dp divider between the score and the download count, nudged down 0.33dp to line
        // up with the text.
        View sep = new View(context);
        LinearLayout.LayoutParams sepParam = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 1f), DensityUtil.dp2px(context, 8f));
        sepParam.leftMargin = DensityUtil.dp2px(context, 7f);
        sepParam.rightMargin = DensityUtil.dp2px(context, 7f);
        sepParam.topMargin = DensityUtil.dp2px(context, 0.33f);
        sep.setLayoutParams(sepParam);
        sep.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 145)));
        sep.setAlpha(0.7f);
        tagLayout.addView(sep);
        tagLayout.addView(subText);
        tagLayout.addView(infoIcon);

        textLayout.addView(titleText);
        int margin = DensityUtil.dp2px(context, 4f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = margin;
        textLayout.addView(tagLayout, lp);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = margin;
        textLayout.addView(descText, lp);

        //设置点击区域
        layoutInfo = AdLayoutHelper.bindLayout(getContext(), textLayout, adModel, layoutInfo, adClickListener);

        // rightLayout is added without params here, so it keeps the right-aligned placement from
        // initViews.
        rootLayout.addView(logoView);
        rootLayout.addView(textLayout, textLayoutLp);
        rootLayout.addView(rightLayout);

        // The icon arrives asynchronously through loadImageInto. Until then the logo stays empty.
        loadImageInto(logoView, AdImageUtil.getIconUrl(adModel));

        // The title is set only when material exists. Otherwise it stays blank.
        AdMaterial material2 = adModel.getMaterial();
        if (material2 != null) {
            AdTextBinder.bindText(getContext(), adModel, titleText, material2.getTitle());
        }

        // The rating row is hidden when there is no detail info and for quick-app ads. Otherwise
        // it shows the score and the text from getDownloadText.
        AdDetailInfo adDetailInfo = adModel.getDetailInfo();
        if (adDetailInfo != null) {
            if (adModel.isQuickAppAd()) {
                tagLayout.setVisibility(View.GONE);
            } else {
                sizeText.setText(String.valueOf(adDetailInfo.getScore()));
                subText.setText(getDownloadText(adDetailInfo));
            }

        } else {
            tagLayout.setVisibility(View.GONE);
        }

        descText.setText(getDescription(adModel));
        // The same three calls end every layout: the button is initialized, its state refreshed,
        // and its label taken from the model.
        actionView.initView();
        actionView.refreshState();
        actionView.setText(adModel);
    }

    /**
     * Runs only when the model has a button interaction. Any earlier widget is removed from
     * rightLayout, and the action button is bound to that interaction. When the interaction is
     * visible, a ContextClickAdView is added over the button area. The button's own listener is
     * cleared so that each tap reports a single button click, through the widget.
     */
    private void bindAdWidget(AdModel adModel) {
        AdInteractionInfo adInteractionInfo = adModel.getButtonInteraction();
        if (adInteractionInfo != null) {
            if (adInfoWidget != null) {
                rightLayout.removeView(adInfoWidget);
            }
            actionView.bindInteraction(adModel, 1);
            if (adInteractionInfo.isVisible()) {
                adInfoWidget = new ContextClickAdView(getContext());
                actionView.setOnAWClickListener(null);
                adInfoWidget.setOnADWidgetClickListener(adClickListener);
                adInfoWidget.setDataToView(adInteractionInfo);
                rightLayout.addView(adInfoWidget);
            }
        }
    }

    /**
     * Runs only when the model has a close interaction. The close image is always centered and
     * resized from the interaction, passing 16, the size it was created with. When the interaction
     * is visible, extraView takes over the close click and closeImage stops handling it.
     */
    private void bindExtraView(AdModel adModel) {
        AdInteractionInfo interactionInfo = adModel.getCloseInteraction();
        if (interactionInfo != null) {
            extraView = new AdInteractView(getContext());
            ViewGroup.LayoutParams params = closeImage.getLayoutParams();
            closeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.width = interactionInfo.getWidth(getContext(), 16);
                layoutParams.height = interactionInfo.getHeight(getContext(), 16);
                closeImage.setLayoutParams(layoutParams);
            }
            if (interactionInfo.isVisible()) {
                closeImage.setOnClickListener(null);
                extraView.setDataToView(interactionInfo);
                extraView.setOnClickListener(closeClickListener);
                iconContainer.addView(extraView);
            }
        }
    }

    /**
     * Image banner. A rounded frame the size of the card holds a 52dp band, centered vertically,
     * with white shadowed text on the left and the action area on the right. The first material
     * image becomes the band background and is also scaled and blurred.
     */
    private void buildImageLayout(AdModel adModel) {
        final Context context = getContext();
        FrameLayout bgLayout = new FrameLayout(context);
        FrameLayout.LayoutParams bgLayoutLp = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        bgLayout.setBackground(DrawableUtils.createRoundDrawable(context, 16
                , Base64DecryptUtils.decrypt(new byte[]{}, 187)));
        addView(bgLayout, bgLayoutLp);

        rootLayout = new RelativeLayout(context);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        // White text with a drop shadow stays readable over the image background.
        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setShadowLayer(4, 0, 4, Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 71)));


        descText.setTextColor(Color.WHITE);
        descText.setTypeface(Typeface.DEFAULT_BOLD);
        descText.setShadowLayer(4, 0, 4, Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 191)));
        // Undoes the 0.5 alpha set in initViews so the description is fully opaque on the image.
        descText.setAlpha(1f);


        textLayout.addView(titleText);
        textLayout.addView(descText);

        RelativeLayout.LayoutParams textLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutLp.leftMargin = DensityUtil.dp2px(context, 24f);
        textLayoutLp.topMargin = textLayoutLp.bottomMargin = DensityUtil.dp2px(context, 27f);
        textLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
        textLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textLayoutLp.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
        rootLayout.addView(textLayout, textLayoutLp);

        // These params replace the initViews placement, because the band is a different
        // RelativeLayout with its own height.
        RelativeLayout.LayoutParams rightLpInImage = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightLpInImage.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLpInImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLpInImage.rightMargin = DensityUtil.dp2px(context, 15f);
        rootLayout.addView(rightLayout, rightLpInImage);

        actionView.initView();
        actionView.refreshState();
        actionView.setText(adModel);

        AdMaterial material2 = adModel.getMaterial();
        if (material2 != null) {
            AdTextBinder.bindText(getContext(), adModel, titleText, material2.getTitle());
            List<String> listImg = material2.getImageUrls();
            if (listImg != null && !listImg.isEmpty()) {
                // Only the first image URL is used, and only when FileCache already holds its
                // bitmap. A cache miss leaves the band without a background, and no download is
                // started here.
                String url = listImg.get(0);
                Bitmap bit = FileCache.getInstance().getBitmap(url);
                if (bit != null) {
                    BitmapDrawable bd = new BitmapDrawable(bit);
                    rootLayout.setBackground(bd);
                    //图片高斯模糊
                    bit = BitmapUtil.scale(bit, getDefaultWidth(), getDefaultHeight());
                    // The unblurred bitmap is shown at once. The scaled copy is blurred
                    // asynchronously and handed to BlurBitmapCallback together with this view and
                    // the context.
                    BitmapUtil.blur(bit, 1, 50, new BlurBitmapCallback(this, context, bit));
                }
            }
        }
        descText.setText(getDescription(adModel));

        // In the 90dp card, the 52dp band leaves 19dp of frame background above and below it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getDefaultWidth(), DensityUtil.dp2px(context, 52f));
        lp.gravity = Gravity.CENTER_VERTICAL;
        bgLayout.addView(rootLayout, lp);
        // Unlike the other layouts, the click areas are bound to the whole framed background
        // rather than only the text column.
        layoutInfo = AdLayoutHelper.bindLayout(getContext(), bgLayout, adModel, layoutInfo, adClickListener);
    }

    /**
     * Full app-info layout. The text column shows the title, a row with the app name and size, and
     * a bottom bar with the source text, a divider and a ProgressButton. The logo and the action
     * area sit on either side of the column as in the banner.
     */
    private void buildFullLayout(AdModel adModel) {
        final Context context = getContext();
        rootLayout = new RelativeLayout(context);
        addView(rootLayout, getDefaultWidth(), getDefaultHeight());

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutLp.leftMargin = DensityUtil.dp2px(context, 10f);
        textLayoutLp.rightMargin = DensityUtil.dp2px(context, 11f);
        textLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
        textLayoutLp.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        textLayoutLp.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());

        LinearLayout tagLayout = new LinearLayout(context);
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);

        tagLayout.addView(appNameText);

        View sep = new View(context);
        LinearLayout.LayoutParams sepParam = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 1f), DensityUtil.dp2px(context, 10f));
        sepParam.leftMargin = DensityUtil.dp2px(context, 7f);
        sepParam.rightMargin = DensityUtil.dp2px(context, 7f);
        sep.setLayoutParams(sepParam);
        sep.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 116)));
        tagLayout.addView(sep);
        tagLayout.addView(sizeLabel);
        //底部布局 来源 + 进度条
        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams sourceTextLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With weight 1 the source text takes the width left over after the divider and the
        // button, which have weight 0. Longer sources ellipsize.
        sourceTextLp.weight = 1.0f;
        bottomBar.addView(sourceText, sourceTextLp);

        View separator = new View(context);
        int separatorWidth = DensityUtil.dp2px(context, 4.0f);
        LinearLayout.LayoutParams separatorLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 1.0f),
                DensityUtil.dp2px(context, 8.0f));
        separatorLayoutParams.leftMargin = separatorWidth;
        separatorLayoutParams.rightMargin = separatorWidth;
        separatorLayoutParams.weight = 0.0f;
        separator.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 234)));
        bottomBar.addView(separator, separatorLayoutParams);

        LinearLayout.LayoutParams progressBtnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBtnLp.weight = 0.0f;
        progressButton = new ProgressButton(getContext());
        progressButton.setTextStyle(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 221)), 9);
        progressButton.setId(IdGenerator.generateViewId());
        bottomBar.addView(progressButton, progressBtnLp);

        textLayout.addView(titleText);
        int margin = DensityUtil.dp2px(context, 4f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = margin;
        textLayout.addView(tagLayout, lp);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = margin;
        textLayout.addView(bottomBar, lp2);
        //设置点击区域
        layoutInfo = AdLayoutHelper.bindLayout(getContext(), textLayout, adModel, layoutInfo, adClickListener);

        // rightLayout keeps its initViews placement here as well.
        rootLayout.addView(logoView);
        rootLayout.addView(textLayout, textLayoutLp);
        rootLayout.addView(rightLayout);
        loadImageInto(logoView, AdImageUtil.getIconUrl(adModel));

        // Detail info supplies every text in this layout, the title included. For quick-app ads,
        // or when detail info is missing, the title is never set and stays empty.
        AdDetailInfo adDetailInfo = adModel.getDetailInfo();
        if (adDetailInfo != null) {
            if (adModel.isQuickAppAd()) {
                tagLayout.setVisibility(View.GONE);
            } else {
                // The prefix counts toward the 8-character limit. With a 2-character prefix and
                // the name "Calculator", the combined 12 characters are cut to the first 8,
                // leaving 6 characters of the name.
                String appName = adDetailInfo.getAppName();
                if (!TextUtils.isEmpty(appName)) {
                    String appNamePrefix = Base64DecryptUtils.decrypt(new byte[]{}, 213);
                    appName = appNamePrefix + appName;

                    //名字最长8位
                    if (!TextUtils.isEmpty(appName) && appName.length() > 8) {
                        appName = appName.substring(0, 8);
                    }
                    appNameText.setText(appName);
                }

                // The size is treated as KB and floored to whole MB, with a minimum of 1. For
                // example, 10240 gives 10, 1536 gives 1, and 500 gives 0, which is raised to 1.
                long sizeKb = adDetailInfo.getSize();
                int sizeMb = (int) (sizeKb / 1024);
                if (sizeMb <= 0) {
                    sizeMb = 1;
                }

                String sizeMbDesc = sizeMb + HexDecryptUtils.decrypt(new byte[]{}, 79);
                sizeLabel.setText(sizeMbDesc);
                sourceText.setText(adDetailInfo.getSource());

                AdTextBinder.bindText(getContext(), adModel, titleText, adDetailInfo.getTitle());
            }

        } else {
            tagLayout.setVisibility(View.GONE);
        }

        // The progress button gets the ad and styleType from the base class. It is the only layout
        // that shows download progress.
        progressButton.setAdData(adModel, styleType);


        actionView.initView();
        actionView.refreshState();
        actionView.setText(adModel);

    }

    /**
     * Fixed 90dp card height, used by every layout and by the blur scaling.
     */
    @Override
    public int getDefaultHeight() {
        return DensityUtil.dp2px(getContext(), 90);
    }

    /**
     * The shorter screen side, capped at 360dp, minus a 15dp margin on each side. For example, at
     * density 3 on a 1080x2340 screen: min(1080, 1080) − 90 = 990px.
     */
    @Override
    public int getDefaultWidth() {
        return Math.min(DensityUtil.dp2px(getContext(), 360),
                Math.min(CommonUtils.getScreenWidth(getContext()),
                        CommonUtils.getScreenHeight(getContext())))
                - DensityUtil.dp2px(getContext(), 15) * 2;
    }

    /**
     * Appends a suffix to the download count when it is present. With no detail info or an empty
     * count, it returns a fixed fallback string.
     */
    private String getDownloadText(AdDetailInfo adDetailInfo) {
        String desc;
        if (adDetailInfo != null && !TextUtils.isEmpty(adDetailInfo.getDownloadCount())) {
            desc = adDetailInfo.getDownloadCount() + HexDecryptUtils.decrypt(new byte[]{}, 102);
        } else {
            desc = Base64DecryptUtils.decrypt(new byte[]{}, 1);
        }
        return desc;
    }

    /**
     * Makes an ARGB_4444 copy of the bitmap with rounded corners of the given radius in pixels.
     * The canvas is cleared to transparent and a rounded rect is drawn as a mask. SRC_IN then
     * keeps bitmap pixels only where the mask is opaque. The output stores 4 bits per channel, so
     * colors lose precision.
     */
    private Bitmap roundBitmapCorners(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return output;
    }

    /**
     * Loads an image through ImageLoader and applies the result on the UI thread via post. A
     * decoded bitmap is set directly. Raw bytes and a file are treated as a GIF, which gets a
     * round overlay color before its data is set. Nothing happens on failure, because only the two
     * success callbacks are overridden.
     */
    private void loadImageInto(AdGifImageView target, String imgUrl) {
        ImageLoader.getInstance().load(imgUrl, new DownloadCallback() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                AdCardView.this.post(new SafeRunnable() {

                    @Override
                    public void safelyRun() {
                        if (target != null) {
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onDataLoaded(String url, final byte[] bytes, final File imageFile) {
                AdCardView.this.post(new SafeRunnable() {

                    @Override
                    public void safelyRun() {
                        if (target != null) {
                            target.setGifRoundWithOverlayColor(
                                    Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 242)));
                            target.setGifData(bytes, imageFile);
                        }
                    }
                });
            }
        });
    }

    /**
     * Text-only banner for non-app ads without images. It has a title and description column on
     * the left and the action area on the right, with no logo.
     */
    private void buildTextOnlyLayout(AdModel adModel) {
        final Context context = getContext();
        rootLayout = new RelativeLayout(context);
        addView(rootLayout, getDefaultWidth(), getDefaultHeight());
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.addView(titleText);
        textLayout.addView(descText);


        //设置点击区域
        layoutInfo = AdLayoutHelper.bindLayout(getContext(), textLayout, adModel, layoutInfo, adClickListener);


        RelativeLayout.LayoutParams textLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutLp.leftMargin = DensityUtil.dp2px(context, 24f);
        textLayoutLp.topMargin = textLayoutLp.bottomMargin = DensityUtil.dp2px(context, 27f);
        textLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
        textLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textLayoutLp.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
        rootLayout.addView(textLayout, textLayoutLp);

        // As in the image layout, rightLayout gets fresh params inside this layout's root.
        RelativeLayout.LayoutParams rightLpInText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightLpInText.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLpInText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLpInText.rightMargin = DensityUtil.dp2px(context, 15f);
        rootLayout.addView(rightLayout, rightLpInText);

        AdMaterial material2 = adModel.getMaterial();
        if (material2 != null) {
            AdTextBinder.bindText(getContext(), adModel, titleText, material2.getTitle());
        }
        // The description is always set, even when the material is missing and the title stays
        // empty.
        descText.setText(getDescription(adModel));

        actionView.initView();
        actionView.refreshState();
        actionView.setText(adModel);
    }
}

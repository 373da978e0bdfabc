/*
 * A native ad card view on top of BaseAdView that picks one of two layouts from the ad's sub type.
 * Sub types 9, 10 and 11 wrap the holder's media view in a bare frame with a close icon. Every
 * other sub type inflates a card with title, description, action button and an optional app info
 * row. initLayout stores the sub type in layoutType, which inflateLayout and isReady read later,
 * and isReady turns it into a card height in dp and a ready flag. show either shows the card at
 * once or binds the holder built during layout and starts loading. renderBitmap and addAdView fill
 * mediaContainer, and the bitmap they keep in adBitmap is recycled by close.
 */
package ad.pair;

import app.ad.base.BaseAdView;
import app.ad.holder.AdData;
import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;
import ad.base.agent.AdItem;
import ad.base.agent.AdViewHost;
import app.ad.log.LogUtils;
import app.util.toast.DensityUtils;
import image.cache.loader.ImageLoader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.priledor.AspectFrameLayout;
import com.yh.gwdmm.vivo.R;

public class NativeAdCardView extends BaseAdView {

    public TextView titleText, descText;
    public ImageView closeButton;
    public LinearLayout actionLayout;
    public TextView versionText, companyText, permissionText, introduceText, privacyText, appNameText;
    public Bitmap adBitmap;
    public TextView actionButton;
    public AspectFrameLayout mediaContainer;
    public ViewGroup rootView;
    /**
     * Card height in pixels, written by isReady from a dp value chosen per sub type.
     */
    public int cardHeight;
    /**
     * Copied from the ad's sub type in initLayout, so it must be set before inflateLayout or
     * isReady read it.
     */
    public int layoutType;

    public NativeAdCardView(Context context, NativeAdData adData) {
        super(context, adData);
        HexDecryptUtils.decrypt(new byte[]{}, 136);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 195);
    }

    @Override
    public void initLayout() {
        // Assigned first because inflateLayout branches on it (sub type 4 picks a different action
        // button and logo width).
        layoutType = adData.getSubType();
        // Types 9, 10 and 11 show the media view instead of the inflated card layout
        if (layoutType == 9 || layoutType == 10 || layoutType == 11) {
            buildMediaView();
        } else {
            inflateLayout();
            bindAdInfo();
        }
        // The card registers itself in the base class's child view list, in both layout paths.
        childViews.add(this);
        // Runs after either layout builder so closeButton and actionButton already hold their
        // views; in the media path actionButton stays null and no download binding happens.
        bindClickListeners();
    }


    /**
     * Builds the view tree in code: a full-size FrameLayout root, an optional frame around the
     * holder's media view, and a close icon in the top-left corner.
     */
    public final void buildMediaView() {
        rootView = new FrameLayout(getContext());
        FrameLayout.LayoutParams rLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, rLayoutParams);
        NativeAdViewHolder.Builder builder = new NativeAdViewHolder.Builder(rootView);
        builder.setIconId(R.id.hnq);
        // Kept in adCallback so show can later build the holder from this builder and bind it.
        this.adCallback = builder;
        // Close icon side is 18dp; at density 2 that is 36px, so the media frame below is offset
        // by 18px on the left and top.
        int closeSize = DensityUtils.dpToPx(getContext(), 18);
        if (adHolder.getMediaView() != null) {
            View mediaView = adHolder.getMediaView();
            try {
                // A view can have only one parent, and adding it while still attached makes
                // addView throw, so it is detached first; any failure here is only printed.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout parent = new FrameLayout(getContext());
            // Given the same id passed to setIconId above, so the holder finds this frame as its
            // icon view.
            parent.setId(R.id.hnq);
            int mediaSize = DensityUtils.dpToPx(getContext(), 2);
            FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(mediaSize, mediaSize);
            fParams.gravity = Gravity.TOP | Gravity.LEFT;
            fParams.leftMargin = fParams.topMargin = closeSize / 2;
            parent.addView(mediaView);
            rootView.addView(parent, fParams);
        }
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(closeSize, closeSize);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Added last so FrameLayout draws the close icon above the media frame.
        rootView.addView(closeButton, params);
    }

    public final void inflateLayout() {
        // Inflated with a null root and then added with explicit MATCH_PARENT params, so the card
        // fills this view.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.uh2, null);
        addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        titleText = findViewById(R.id.mix_tv_tittle);
        descText = findViewById(R.id.mix_tv_desc);
        closeButton = findViewById(R.id.mix_img_close);
        // Raises the close button above its siblings so card content cannot cover it.
        closeButton.bringToFront();
        actionLayout = findViewById(R.id.dbn);
        mediaContainer = findViewById(R.id.hnq);
        View logoView = findViewById(R.id.mix_title_layout);

        NativeAdViewHolder.Builder builder = new NativeAdViewHolder.Builder(rootView);
        builder.setIconId(R.id.hnq);
        builder.setLogoId(R.id.dbn);
        this.adCallback = builder;

        // Fallback button label, replaced below only when the holder's button text is non-empty.
        String buttonText = HexDecryptUtils.decrypt(new byte[]{}, 218);
        if (!TextUtils.isEmpty(adHolder.getButtonText())) {
            buttonText = adHolder.getButtonText();
        }
        if (!TextUtils.isEmpty(adHolder.getTitle())) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(adHolder.getTitle());
        } else {
            titleText.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(adHolder.getDesc())) {
            descText.setVisibility(VISIBLE);
            descText.setText(adHolder.getDesc());
        } else {
            descText.setVisibility(GONE);
        }
        // An empty title still shows the title view, with fixed fallback text, overriding the GONE
        // set just above.
        if (TextUtils.isEmpty(adHolder.getTitle())) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(HexDecryptUtils.decrypt(new byte[]{}, 230));
        }

        ViewGroup.LayoutParams logoLayoutParams = logoView.getLayoutParams();
        // Sub type 4 uses the first button and a logo row width of -1 (MATCH_PARENT); all others
        // use the second button and -2 (WRAP_CONTENT). The chosen button id is also registered as
        // the holder's title id.
        if (layoutType == 4) {
            actionButton = findViewById(R.id.mix_tv_btn1);
            adCallback.setTitleId(R.id.mix_tv_btn1);
            logoLayoutParams.width = -1;
        } else {
            actionButton = findViewById(R.id.hz4);
            adCallback.setTitleId(R.id.hz4);
            logoLayoutParams.width = -2;
        }
        actionButton.setVisibility(VISIBLE);
        actionButton.setText(buttonText);
        logoView.setLayoutParams(logoLayoutParams);
        String interaction = adData.getInteractionType();
        // Only when the interaction type equals one fixed value is the close button aligned to the
        // parent's right edge; the cast needs the close button's parent in the layout to be a
        // RelativeLayout.
        if (!TextUtils.isEmpty(interaction) && Base64DecryptUtils.decrypt(new byte[]{}, 204).equals(interaction)) {
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    public final void bindClickListeners() {
        if (closeButton != null)
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        // An empty listener makes the card clickable, so taps on it are consumed instead of
        // reaching views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if (actionButton != null) {
            bindDownloadButton(actionButton);
        }
    }

    /**
     * Only the inflated path calls this: it fills the app info row (name, company, version) and
     * wires the privacy, permission and introduction links.
     */
    public final void bindAdInfo() {
        try {
            String key = adHolder.getAdName();
            // Without an app name the row is left as the layout defines it and only a log line is
            // written.
            if (TextUtils.isEmpty(key)) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 44),
                        HexDecryptUtils.decrypt(new byte[]{}, 232));
            } else {
                RelativeLayout aditem = findViewById(R.id.i8x);
                appNameText = findViewById(R.id.ad_app_name);
                companyText = findViewById(R.id.ad_company);
                versionText = findViewById(R.id.ad_app_version);
                privacyText = findViewById(R.id.ad_privacy);
                permissionText = findViewById(R.id.ad_permission);
                introduceText = findViewById(R.id.ad_introduce);
                // The row is shown only once a non-empty app name is known.
                aditem.setVisibility(VISIBLE);
                String companyTxt = adHolder.getAdCompany();
                String versionTxt = adHolder.getAdVersion();
                appNameText.setText(key);
                companyText.setText(companyTxt);
                versionText.setText(versionTxt);

                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 133),
                        HexDecryptUtils.decrypt(new byte[]{}, 178) + key
                        + Base64DecryptUtils.decrypt(new byte[]{}, 143) + companyTxt
                        + HexDecryptUtils.decrypt(new byte[]{}, 9) + versionTxt);

                privacyText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 223));
                // Each link forwards its view to the holder with its own action type: privacy,
                // permission or introduction.
                privacyText.setOnClickListener(view -> onPrivacyClick(view));
                permissionText.setText(HexDecryptUtils.decrypt(new byte[]{}, 27));
                permissionText.setOnClickListener(view -> onPermissionClick(view));
                introduceText.setText(HexDecryptUtils.decrypt(new byte[]{}, 146));

                introduceText.setOnClickListener(view -> onIntroduceClick(view));

            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 142),
                    Base64DecryptUtils.decrypt(new byte[]{}, 37) + e);
        }
    }

    private void onIntroduceClick(View view) {
        adHolder.onViewClick(AdData.AdAction.AdActionType.INTRODUCE, view);
    }

    private void onPrivacyClick(View view) {
        adHolder.onViewClick(AdData.AdAction.AdActionType.PRIVACY, view);
    }

    private void onPermissionClick(View view) {
        adHolder.onViewClick(AdData.AdAction.AdActionType.PERMISSION, view);
    }


    /**
     * Sets the card's height from layoutType and reports whether it can be shown at once. Sub
     * types 9, 10 and 11 return false and touch no text views, which are null in the media layout.
     */
    @Override
    public boolean isReady() {
        boolean ready = false;
        // Default of 100dp, kept by sub types 2 and 11, which do not assign a height.
        int height = 100;
        switch (layoutType) {
            case 4:
                ready = true;
                descText.setLines(3);
                height = 150;
                break;
            case 1:
                ready = true;
                descText.setLines(2);
                height = 80;
                break;
            case 2:
                ready = true;
                descText.setLines(2);
                break;
            case 3:
                ready = true;
                descText.setLines(3);
                height = 120;
                break;
            // Placed before cases 9 to 11, but a switch matches by label, so it only catches sub
            // types without a case of their own: 50dp with one-line title and description.
            default:
                ready = true;
                height = 50;
                titleText.setLines(1);
                descText.setLines(1);
                break;
            case 9:
                height = 50;
                break;
            case 10:
                height = 80;
                break;
            case 11:
                break;
        }
        // dp becomes pixels here; for example, sub type 3 asks for 120dp, which is 360px at
        // density 3.
        cardHeight = DensityUtils.dpToPx(getContext(), height);
        // New params replace any earlier ones on every call, so each isReady call resets the width
        // to MATCH_PARENT.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cardHeight);
        setLayoutParams(params);
        return ready;
    }

    @Override
    public void loadAd(AdViewHost host, String adType) {
        super.loadAd(host, adType);
        // The media layout has no action button, so it gets no pulse animation.
        if (actionButton == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator runs its property 1 → 0.8 → 1, so the button shrinks to 80% and back.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(actionButton, Base64DecryptUtils.decrypt(new byte[]{}, 221), 1, 0.8F, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(actionButton, Base64DecryptUtils.decrypt(new byte[]{}, 153), 1, 0.8F, 1);
        // -1 equals ValueAnimator.INFINITE, so both animators repeat until stopped.
        animator1.setRepeatCount(-1);
        animator2.setRepeatCount(-1);
        // Set on the AnimatorSet, the 1000ms duration applies to both child animators, so they
        // stay in step.
        animatorSet.setDuration(1000);
        animatorSet.play(animator1).with(animator2);
        // Kept in the base class's animator field rather than held only as a local.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void show(AdViewHost activity) {
        // A card that already has a parent is not shown again; the call is logged, reported as an
        // event, and ignored.
        if (getParent() != null) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 154),
                    Base64DecryptUtils.decrypt(new byte[]{}, 36) + this);
            adData.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 45),
                    Base64DecryptUtils.decrypt(new byte[]{}, 66), "", "");
            return;
        }
        if (isReady()) {
            showAd(activity);
        } else {
            // The not-ready path binds the holder built from adCallback during layout, then starts
            // loading with this view's ad type.
            loaded = true;
            if (this.adCallback != null) {
                bindAdLayer(adCallback.build());
            }
            loadAd(activity, getAdType());
        }
    }

    @Override
    public void close() {
        super.close();
        // The checks make repeated close calls harmless: a bitmap is recycled once, then the field
        // is cleared.
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    /**
     * Fills the container with an image and a shade layer above it. It uses the given bitmap when
     * there is one, otherwise it loads the image URL asynchronously, and falls back to a fixed
     * background color when there is no URL.
     */
    public final void fillMediaContainer(AspectFrameLayout container, Bitmap image) {
        if (image != null) {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 8),
                    HexDecryptUtils.decrypt(new byte[]{}, 4));
            image.getWidth();
            image.getHeight();
            ImageView imageView = createImageView(getContext(), image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Image first, shade second, so the FrameLayout draws the shade over the image.
            container.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView shadeImage = new ImageView(getContext());
            shadeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            shadeImage.setImageResource(R.drawable.zuh);
            container.addView(shadeImage, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 250),
                        HexDecryptUtils.decrypt(new byte[]{}, 97));
                // Created empty so the shade can be stacked over it now; the loaded bitmap is
                // filled in later by the callback.
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(imageView, layoutParams);
                ImageView shadeImage = new ImageView(getContext());
                shadeImage.setScaleType(ImageView.ScaleType.FIT_XY);
                shadeImage.setImageResource(R.drawable.zuh);
                container.addView(shadeImage, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(url, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bmp) {
                        // The callbacks do nothing beyond logging once adData is null.
                        if (adData == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 81),
                                    HexDecryptUtils.decrypt(new byte[]{}, 95));
                            return;
                        }
                        if (bmp == null) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 118),
                                    HexDecryptUtils.decrypt(new byte[]{}, 2));
                            // A null bitmap is handled like a failed load: no image, only a
                            // background color on the container.
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 175)));
                            return;
                        }
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 175),
                                HexDecryptUtils.decrypt(new byte[]{}, 116));
                        // Stored in adBitmap so close recycles it.
                        adBitmap = bmp;
                        imageView.setImageBitmap(adBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (adData == null) {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 33),
                                    HexDecryptUtils.decrypt(new byte[]{}, 72));
                            return;
                        }
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 108),
                                Base64DecryptUtils.decrypt(new byte[]{}, 70) + error);
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 239)));
                    }
                });
            } else {
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 85),
                        HexDecryptUtils.decrypt(new byte[]{}, 144));
                // No bitmap and no URL: the container only gets a background color.
                container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 77)));
            }
        }
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 31),
                HexDecryptUtils.decrypt(new byte[]{}, 61));
    }

    /**
     * Both accessors return the card's ad data typed as AdItem.
     */
    public static AdItem getAdListener(NativeAdCardView cardView) {
        return cardView.adData;
    }

    public static AdItem getDelegateListener(NativeAdCardView cardView) {
        return cardView.adData;
    }

    public static Bitmap getAdBitmap(NativeAdCardView cardView) {
        return cardView.adBitmap;
    }

    /**
     * Stores and returns the same bitmap, so the assignment can be used inside an expression.
     */
    public static Bitmap assignBitmap(NativeAdCardView cardView, Bitmap bmp) {
        cardView.adBitmap = bmp;
        return bmp;
    }

    /**
     * Needs mediaContainer, which only inflateLayout sets, so this suits the inflated layout
     * alone.
     */
    @Override
    public void renderBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.fji);
        // Float division keeps the fraction: 1280x720 gives about 1.78, where int division would
        // give 1.
        float bwidth = bitmap.getWidth();
        float bheight = bitmap.getHeight();
        mediaContainer.setAspectRatio(bwidth / bheight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy (2 bytes per pixel) is what adBitmap keeps and what close
        // recycles; the image view made above shows the original bitmap.
        adBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMediaContainer(mediaContainer, adBitmap);
        // Added after fillMediaContainer, so the children end up as copy image, shade, then
        // original image, and the original is drawn on top.
        mediaContainer.addView(imageView, layoutParams);
        int childCount = mediaContainer.getChildCount();
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 151),
                HexDecryptUtils.decrypt(new byte[]{}, 16) + childCount);
        addSourceAndLogo(actionLayout);
    }

    @Override
    public void addAdView(View view) {
        // Fixed ratio of 1.6, that is 16:10, whatever the size of the given view.
        mediaContainer.setAspectRatio(1.6f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 4);
        layoutParams.gravity = Gravity.CENTER;
        // The holder's big bitmap may be null, in which case fillMediaContainer falls back to the
        // image URL or a background color.
        fillMediaContainer(mediaContainer, adHolder.getBigBitmap());
        // Added after the image and shade, so the given view draws over them, centred with a 4dp
        // right margin.
        mediaContainer.addView(view, layoutParams);
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 36),
                Base64DecryptUtils.decrypt(new byte[]{}, 233));
        addSourceAndLogo(actionLayout);
    }


}

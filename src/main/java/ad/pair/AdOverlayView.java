/*
 * Renders a native ad as a full-width overlay. It picks one of two layouts from the ad's sub-type
 * and binds the title, description and action-button text from the NativeAdData holder. The media,
 * either a bitmap or a supplied ad view, goes into an aspect-ratio frame with a background image,
 * a stroke overlay and a source/logo row in the bottom-right corner. initLayout must run before
 * the other methods, because it inflates the layout and resolves the view fields they use. loadAd
 * then starts the close-button delay and a looping animation on the button area, download
 * callbacks rewrite the button label, and close releases the bitmap kept in cachedBitmap.
 */
package ad.pair;

import app.ad.base.BaseAdView;
import app.ad.holder.AdData;
import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;
import app.ad.log.LogUtils;
import ad.base.agent.AdViewHost;
import image.cache.loader.ImageLoader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.priledor.AspectFrameLayout;
import com.yh.gwdmm.vivo.R;

public class AdOverlayView extends BaseAdView {

    /**
     * Layout resource inflated by setupLayout, chosen from variant.
     */
    public int layoutResId;
    public TextView titleView;
    public TextView descriptionView;
    public TextView actionButtonView;
    public ImageView closeView;
    /**
     * Frame that stacks, in the order they are added, the background image, the stroke drawable,
     * the media and the logo row.
     */
    public AspectFrameLayout mediaContainer;
    /**
     * Created in code by initLayout with no parent; it carries the logo_layout id that is also
     * passed to the builder's setLogoId, and renderBitmap or addAdView attaches it to
     * mediaContainer.
     */
    public LinearLayout buttonLayout;
    /**
     * Bitmap released by close: either the RGB_565 copy made in renderBitmap or the bitmap
     * delivered by the image loader in addBackground.
     */
    public Bitmap cachedBitmap;
    public View containerView;

    /**
     * After setupLayout this is 16 or 17, since any other sub-type is rewritten to 16; formatText
     * splits labels only when it is 16.
     */
    public int variant;

    public AdOverlayView(@NonNull Context context, @NonNull NativeAdData holder) {
        super(context, holder);
    }

    @Override
    public void initLayout() {
        // Must come first: it inflates the layout and sets containerView, which the builder and
        // every findViewById below rely on.
        setupLayout();

        // The builder, kept in adCallback, wraps containerView with the ids of its title, icon,
        // logo, media and description slots.
        NativeAdViewHolder.Builder builder = new NativeAdViewHolder.Builder(containerView);
        builder.setTitleId(R.id.action_button);
        builder.setIconId(R.id.media_container);
        builder.setLogoId(R.id.logo_layout);
        builder.setMediaId(R.id.title_text);
        builder.setDescId(R.id.desc_text);

        adCallback = builder;

        closeView = findViewById(R.id.close_view);

        // buttonLayout is created here rather than looked up, and stays detached until
        // renderBitmap or addAdView adds it.
        buttonLayout = new LinearLayout(getContext());
        titleView = findViewById(R.id.title_text);
        mediaContainer = findViewById(R.id.media_container);
        descriptionView = findViewById(R.id.desc_text);
        actionButtonView = findViewById(R.id.action_button);

        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(R.id.logo_layout);

        // The title view is added to childViews only further down, and only when the layout has
        // one.
        childViews.add(containerView);
        childViews.add(mediaContainer);
        childViews.add(actionButtonView);

        // A null or empty description hides the view with INVISIBLE, so it still keeps its space
        // in the layout.
        String description = "";
        if (!TextUtils.isEmpty(adHolder.getDesc())) {
            description = adHolder.getDesc();
        }

        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        } else {
            descriptionView.setVisibility(View.INVISIBLE);
        }

        // Both the holder's text and the fallback label go through formatText, so a four-character
        // label is split in the primary layout.
        String buttonText = adHolder.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            buttonText = formatText(buttonText);
        } else {
            buttonText = formatText(HexDecryptUtils.decrypt(new byte[]{}, 164));
        }

        actionButtonView.setText(buttonText);

        // findViewById returns null when the inflated layout has no title_text; then no title is
        // set and childViews does not get it.
        if (titleView != null) {
            String title = !TextUtils.isEmpty(adHolder.getTitle()) ? adHolder.getTitle() : Base64DecryptUtils.decrypt(new byte[]{}, 207);
            titleView.setText(title);
            childViews.add(titleView);
        }

        setupButtonActions(actionButtonView);
        // The close button starts hidden; loadAd reveals it after the configured delay.
        closeView.setVisibility(View.INVISIBLE);
    }


    public final void setupLayout() {
        // Sub-type 16 selects the primary layout and 17 the secondary one; any other value, e.g.
        // 5, is reported through adData.reportEvent and then treated as 16.
        variant = adData.getSubType();

        switch (variant) {
            case 16: {
                layoutResId = R.layout.ad_overlay_primary;
                break;
            }
            case 17: {
                layoutResId = R.layout.ad_overlay_secondary;
                break;
            }
            default: {
                variant = 16;
                adData.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 131),
                        Base64DecryptUtils.decrypt(new byte[]{}, 69), "", "");

                layoutResId = R.layout.ad_overlay_primary;
                break;
            }
        }

        // The inflated root fills the width, keeps its own height and is centred in this view.
        FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        fullParams.gravity = Gravity.CENTER;

        // With a null parent the root's own layout_ attributes are not applied, so the params
        // passed to addView decide its size.
        View rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        addView(rootView, fullParams);

        int backgroundColor = Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 216));
        setBackgroundColor(backgroundColor);

        // Looked up only after addView, because findViewById searches attached children.
        containerView = findViewById(R.id.ad_container);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 150);
    }

    @Override
    public void loadAd(AdViewHost host, String pid) {
        super.loadAd(host, pid);

        // The close button only appears once the countdown has elapsed
        int delay = readIntParam(adData);
        if (delay > 0) {
            // new Handler() binds to the calling thread's looper and throws if that thread has
            // none; the runnable touches closeView, so loadAd must be called on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }

        // This local is the btn_layout view from the inflated layout, not the logo-row field of
        // the same name.
        View buttonLayout = containerView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();

        // Each animator steps through 1.0, 0.8, 1.0 over the set's 1000 ms duration and repeats
        // indefinitely; play().with() starts both together.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(buttonLayout,
                Base64DecryptUtils.decrypt(new byte[]{}, 251), 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(buttonLayout,
                Base64DecryptUtils.decrypt(new byte[]{}, 210), 1.0f, 0.8f, 1.0f);

        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // Kept in the inherited animator field; because both children repeat infinitely, the set
        // runs until something cancels it.
        animator = animatorSet;
        animatorSet.start();
    }

    public final void setupButtonActions(TextView actionButton) {
        // Setting any listener, even an empty one, makes this view clickable, so taps that reach
        // it are consumed here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Labels change only when the holder supplied its own button text, so the fallback label
        // stays fixed through download events; a failure restores the holder's text, and progress
        // is ignored.
        adHolder.setDownloadListener(new AdData.DownloadListener() {
            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adHolder.getButtonText())) {
                    if (actionButton != null) {
                        actionButton.setText(formatText(HexDecryptUtils.decrypt(new byte[]{}, 78)));
                    }
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(adHolder.getButtonText())) {
                    if (actionButton != null) {
                        actionButton.setText(formatText(HexDecryptUtils.decrypt(new byte[]{}, 101)));
                    }
                }
            }

            @Override
            public void downloadFailed(int error_code, String errorMsg) {
                if (!TextUtils.isEmpty(adHolder.getButtonText())) {
                    if (actionButton != null) {
                        actionButton.setText(formatText(adHolder.getButtonText()));
                    }
                }
            }

            @Override
            public void downloadActive(int progress) {
            }
        });

        // Runs on each layout pass. If ad_content is narrower or shorter than containerView, it
        // gets the container's pixel size; once it is at least as large in both dimensions, the
        // listener removes itself. E.g. a 300x200 inner view in a 320x200 container is set to
        // 320x200, and the next pass unregisters.
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerView.getLayoutParams();
                int containerWidth = containerView.getWidth();
                int containerHeight = containerView.getHeight();

                View innerView = containerView.findViewById(R.id.ad_content);
                int innerWidth = innerView.getWidth();
                int innerHeight = innerView.getHeight();

                if (innerWidth < containerWidth || innerHeight < containerHeight) {
                    layoutParams.width = containerWidth;
                    layoutParams.height = containerHeight;
                    innerView.setLayoutParams(layoutParams);
                } else {
                    containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        // mediaContainer ends up with the background from addBackground, then this full-size
        // image, then the logo row drawn on top in the bottom-right corner.
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ad_image);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;

        // The background uses a mutable RGB_565 copy held in cachedBitmap for close to recycle,
        // while the ImageView shows the caller's bitmap itself; since the copy is non-null,
        // addBackground takes its bitmap branch.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        addBackground(mediaContainer, cachedBitmap);
        mediaContainer.addView(imageView, params);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // Only one call of renderBitmap or addAdView may reach this per instance, since addView
        // throws IllegalStateException for a view that already has a parent.
        mediaContainer.addView(buttonLayout, layoutParams);
        addSourceAndLogo(buttonLayout);
    }

    @Override
    public void addAdView(View adView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;

        // A 1.6 ratio is set on the media frame before any content is added; the log line appends
        // that ratio.
        final float ratio = 1.6f;
        mediaContainer.setAspectRatio(ratio);
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 90) + ratio);

        // getBigBitmap may return null; addBackground then loads the image URL instead, or falls
        // back to a plain colour.
        addBackground(mediaContainer, adHolder.getBigBitmap());

        // A ConstraintLayout ad view is added with its own or the frame's default params; any
        // other view is stretched to fill the frame and centred.
        if (adView instanceof ConstraintLayout) {
            mediaContainer.addView(adView);
        } else {
            mediaContainer.addView(adView, params);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        mediaContainer.addView(buttonLayout, layoutParams);
        addSourceAndLogo(buttonLayout);
    }

    @Override
    public void close() {
        super.close();
        // The null and isRecycled checks let close run more than once without recycling twice;
        // clearing the field drops the reference.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    public final String formatText(String text) {
        // Four-character texts are split over two lines in the default layout
        if (!TextUtils.isEmpty(text) && text.length() == 4 && variant == 16) {
            // E.g. the label ABCD in variant 16 becomes AB, then the separator string, then CD; a
            // three- or five-character label, or any label in variant 17, comes back unchanged.
            return text.substring(0, 2)
                    + Base64DecryptUtils.decrypt(new byte[]{}, 116)
                    + text.substring(2);
        }
        return text;
    }

    @Override
    public boolean isReady() {
        // Besides answering, this sets this view to fill its parent and centres it; the result is
        // always true.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Has three outcomes. A given bitmap is shown full size with the stroke drawable over it.
     * Without a bitmap, an empty image view and the stroke are added now, and the image at
     * getImageUrl is loaded into that view later. With no URL either, only a background colour is
     * set.
     */
    public final void addBackground(AspectFrameLayout layout, Bitmap bitmap) {
        if (bitmap != null) {
            layout.addView(
                    createImageView(getContext(), bitmap),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            );

            ImageView strokeView = new ImageView(getContext());
            strokeView.setScaleType(ImageView.ScaleType.FIT_XY);
            strokeView.setImageResource(R.drawable.ad_image_stroke);

            layout.addView(strokeView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView backgroundView = createImageView(getContext(), null);

                layout.addView(
                        backgroundView,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                );

                ImageView strokeView = new ImageView(getContext());
                strokeView.setScaleType(ImageView.ScaleType.FIT_XY);
                strokeView.setImageResource(R.drawable.ad_image_stroke);

                layout.addView(strokeView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));

                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // Both callbacks log and return early when adData is null by the time the
                        // load completes, leaving the views as they are.
                        if (adData == null) {
                            LogUtils.logInfo(
                                    HexDecryptUtils.decrypt(new byte[]{}, 245),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 198)
                            );
                            return;
                        }

                        if (bitmap == null) {
                            LogUtils.logDebug(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 22),
                                    HexDecryptUtils.decrypt(new byte[]{}, 113)
                            );
                            layout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 177)));
                        } else {
                            LogUtils.logDebug(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 165),
                                    HexDecryptUtils.decrypt(new byte[]{}, 79)
                            );
                            // The loaded bitmap becomes cachedBitmap, so close recycles it too; a
                            // null result or a failed load paints the frame with a colour instead.
                            cachedBitmap = bitmap;
                            backgroundView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String errorMessage) {
                        if (adData == null) {
                            LogUtils.logInfo(
                                    HexDecryptUtils.decrypt(new byte[]{}, 200),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 94)
                            );
                            return;
                        }
                        LogUtils.logDebug(
                                HexDecryptUtils.decrypt(new byte[]{}, 227),
                                HexDecryptUtils.decrypt(new byte[]{}, 187) + errorMessage
                        );
                        layout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 59)));
                    }
                });
            } else {
                layout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 7)));
            }
        }

        // Logged on every path, including before an asynchronous load has completed.
        LogUtils.logDebug(
                HexDecryptUtils.decrypt(new byte[]{}, 61),
                HexDecryptUtils.decrypt(new byte[]{}, 245)
        );
    }
}

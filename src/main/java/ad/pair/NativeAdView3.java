/*
 * Builds, fills and positions a native ad view on top of BaseAdView. initLayout picks one of seven
 * layouts from the ad's layout index, inflates it, fills text and icon, registers view ids on a
 * NativeAdViewHolder.Builder, and adds the root with the close button invisible. isReady then
 * reads size and margin params from the ad data, clamps them to the screen, sizes the action
 * button and text for the chosen layout, applies this view's layout params and writes the final
 * size and margins back into the ad data. loadAd later reveals or hides the close button,
 * renderBitmap or addAdView fills the aspect container over a background, and close recycles the
 * stored background bitmap.
 */
package ad.pair;

import app.ad.log.IntPair;
import app.ad.log.LogUtils;
import app.ad.base.BaseAdView;
import app.ad.holder.AdData;
import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;
import app.ads.select.WeightedPicker;
import ad.base.agent.AdItem;
import ad.base.agent.AdManager2;
import ad.base.agent.AdViewHost;
import app.launch.SdkManager;
import app.util.toast.AdViewCleaner;
import app.util.toast.DensityUtils;
import image.cache.loader.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.priledor.AspectFrameLayout;
import com.yh.gwdmm.vivo.R;

/**
 * The view fields are filled from the inflated layout in initLayout; the int fields are computed
 * in isReady, which reads several of those views, so initLayout has to run first.
 */
public class NativeAdView3 extends BaseAdView {
    /**
     * Holds either the RGB_565 copy made in renderBitmap or the bitmap delivered by the background
     * loader in setContainerBackground; close recycles it and clears the field.
     */
    public Bitmap backgroundBitmap;
    public ImageView closeView;
    public TextView descView;
    public AspectFrameLayout adContainer;
    public ViewGroup rootView;
    public TextView appNameView;
    /**
     * Starts equal to contentWidth, giving a square; layout 3 replaces it with three quarters of
     * the width and layout 1 with the screen height.
     */
    public int contentHeight;
    /**
     * Read from an ad param in isReady, then shrunk when the top margin plus this width would pass
     * the screen's second dimension.
     */
    public int contentWidth;
    public TextView actionView;
    public TextView introduceView;
    /**
     * Layout resource chosen by chooseLayout and inflated by initLayout.
     */
    public int layoutId;
    /**
     * Layout index 0 to 6; isReady branches on it to size the button, text and container.
     */
    public int layoutType;
    public ImageView iconView;
    /**
     * Horizontal offset applied to this view's FrameLayout params; recentred when contentWidth is
     * clamped and zeroed for layout 1.
     */
    public int leftMargin;
    public LinearLayout bottomLayout;
    public TextView companyText;
    public TextView privacyView;
    /**
     * Taken from the default display metrics in initLayout; used to recentre the view and as the
     * full-screen size for layout 1.
     */
    public int screenHeight;
    public int screenWidth;
    public TextView permissionView;
    public TextView titleView;
    /**
     * Vertical offset from an ad param; also the value tested against the screen's second
     * dimension in isReady.
     */
    public int topMargin;
    public TextView versionView;

    public NativeAdView3(@NonNull Context context, @NonNull NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }


    /**
     * Returns a constant string, built on each call, as this view's ad type.
     */
    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 124);
    }

    /**
     * Runs only when the ad carries a non-empty app name: it shows the app info row, fills app
     * name, company and version, and wires the privacy, permission and introduce labels. Any
     * exception, such as a layout lacking one of these ids so findViewById returns null, is caught
     * and logged, so initLayout carries on without the row.
     */
    public final void bindViews() {
        try {
            String adName = this.adHolder.getAdName();
            if (!TextUtils.isEmpty(adName)) {
                RelativeLayout adRootView = this.rootView.findViewById(R.id.i8x);
                this.appNameView = this.rootView.findViewById(R.id.ad_app_name);
                this.companyText = this.rootView.findViewById(R.id.ad_company);
                this.versionView = this.rootView.findViewById(R.id.ad_app_version);
                this.privacyView = this.rootView.findViewById(R.id.ad_privacy);
                this.permissionView = this.rootView.findViewById(R.id.ad_permission);
                this.introduceView = this.rootView.findViewById(R.id.ad_introduce);
                // The row is made visible before its text is set, so an exception while filling it
                // can leave a visible row with partial text.
                adRootView.setVisibility(View.VISIBLE);
                String adCompany = this.adHolder.getAdCompany();
                String adVersion = this.adHolder.getAdVersion();
                this.appNameView.setText(adName);
                this.companyText.setText(adCompany);
                this.versionView.setText(adVersion);
                LogUtils.logInfo(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 241) + adName + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 131) + adCompany + Base64DecryptUtils.decrypt(new byte[]{}, 153) + adVersion);
                this.privacyView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 17));
                // Each label reports its own action type to adHolder together with the tapped
                // view, so one handler can tell the three taps apart.
                this.privacyView.setOnClickListener(view -> {
                    onPrivacyClick(view);
                });
                this.permissionView.setText(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 206));
                this.permissionView.setOnClickListener(view -> {
                    onPermissionClick(view);
                });
                this.introduceView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 77));
                this.introduceView.setOnClickListener(view -> {
                    onIntroduceClick(view);
                });
            } else {
                LogUtils.logInfo(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 49));
            }
        } catch (Throwable x) {
            x.printStackTrace();
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 229) + x);
        }
    }

    /**
     * Forwards a privacy-label tap to the ad holder; the two helpers below do the same for
     * permission and introduce.
     */
    private void onPrivacyClick(View view) {
        this.adHolder.onViewClick(AdData.AdAction.AdActionType.PRIVACY, view);
    }

    private void onPermissionClick(View view) {
        this.adHolder.onViewClick(AdData.AdAction.AdActionType.PERMISSION, view);
    }

    private void onIntroduceClick(View view) {
        this.adHolder.onViewClick(AdData.AdAction.AdActionType.INTRODUCE, view);
    }

    /**
     * Called at the end of initLayout, after closeView and actionView are found; closeView must be
     * non-null there because this call is not wrapped in a try.
     */
    public final void setupListeners() {
        // Setting even an empty listener makes this view clickable, so taps on its blank areas are
        // consumed here instead of reaching views underneath.
        setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
            }
        });
        // Tapping the close view runs this class's close, which also recycles the background
        // bitmap.
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                NativeAdView3.this.close();
            }
        });
        // Layouts without an action view skip the download binding.
        TextView textView = this.actionView;
        if (textView != null) {
            bindDownloadButton(textView);
        }
    }

    /**
     * Maps the ad's layout index to a layout resource and keeps the index in layoutType for
     * isReady. Any index outside 0 to 6 resets layoutType to 0 as well, so the sizing rules match
     * the layout actually used; for example, index 9 gives layoutType 0 and layout lio.
     */
    public final void chooseLayout() {
        int layoutIndex = this.adData.getLayoutIndex();
        this.layoutType = layoutIndex;
        switch (layoutIndex) {
            case 0:
                this.layoutId = R.layout.lio;
                return;
            case 1:
                this.layoutId = R.layout.lq3;
                return;
            case 2:
                this.layoutId = R.layout.blj;
                return;
            case 3:
                this.layoutId = R.layout.z7f;
                return;
            case 4:
                this.layoutId = R.layout.v4u;
                return;
            case 5:
                this.layoutId = R.layout.gb7;
                return;
            case 6:
                this.layoutId = R.layout.zh;
                return;
            default:
                this.layoutType = 0;
                this.layoutId = R.layout.lio;
                return;
        }
    }

    /**
     * After the base load, decides when the close button appears. If the extra params map one key
     * to a matching value, the close view is removed (GONE). Otherwise readIntParam gives a delay
     * in milliseconds: 3000 shows it after three seconds, and 0 or less shows it at once. It
     * starts INVISIBLE from initLayout, so until then it keeps its space but cannot be seen.
     */
    @Override
    public void loadAd(AdViewHost adViewHost, String adType) {
        super.loadAd(adViewHost, adType);
        try {
            ArrayMap<String, String> extraParams = this.adData.getExtraParams();
            // A null or empty map counts as no match, which falls through to the countdown path.
            boolean isDirectClose = extraParams != null && extraParams.size() > 0 && TextUtils.equals(extraParams.get(HexDecryptUtils.decrypt(new byte[]{}, 16)), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 224));
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 181) + isDirectClose);
            if (!isDirectClose) {
                int countdownTime = readIntParam(this.adData);
                if (countdownTime > 0) {
                    // new Handler() binds to the calling thread's Looper, so loadAd has to run on
                    // a thread that has one, normally the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            closeView.setVisibility(View.VISIBLE);
                        }
                    }, countdownTime);
                    // Both countdown branches return here, so the GONE line below is reached only
                    // on the direct-close path.
                    return;
                } else {
                    this.closeView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            this.closeView.setVisibility(View.GONE);
        } catch (Throwable x) {
            x.printStackTrace();
        }
    }

    /**
     * Shows a bitmap centred in the aspect container over a background built from a copy of it. A
     * FrameLayout draws later children on top, so the background goes in first and the centred
     * image second. Below 150 px on either side the image keeps its own pixel size instead of
     * filling the container; for example, 120 by 300 is laid out at exactly 120 by 300.
     */
    @Override
    public void renderBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.fji);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // -1 is MATCH_PARENT on both axes, and gravity 17 is Gravity.CENTER.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        if (width < 150.0f || height < 150.0f) {
            params.width = width;
            params.height = height;
        }
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 230) + this.layoutType + HexDecryptUtils.decrypt(new byte[]{}, 111) + this.adContainer.getAspectRatio());
        // The mutable RGB_565 copy becomes the background and is what close recycles; the original
        // bitmap stays with the foreground ImageView.
        this.backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setContainerBackground(this.adContainer, this.backgroundBitmap);
        this.adContainer.addView(imageView, params);
        // Source and logo go into the bottom layout once the content is in place.
        addSourceAndLogo(this.bottomLayout);
    }

    /**
     * Adds an externally built ad view, full width with wrap-content height and centred, over a
     * background made from the holder's big bitmap. When that bitmap is null,
     * setContainerBackground takes its URL or colour path instead.
     */
    @Override
    public void addAdView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 17;
        setContainerBackground(this.adContainer, this.adHolder.getBigBitmap());
        this.adContainer.addView(view, params);
        addSourceAndLogo(this.bottomLayout);
    }

    /**
     * Logs the ad id, runs the base close, then recycles the stored background bitmap. The
     * recycled check and the nulling of the field mean a second close skips the recycle.
     */
    @Override
    public void close() {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 204) + this.adData.getId());
        super.close();
        Bitmap bitmap = this.backgroundBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
    }

    /**
     * Puts a background into the container in one of three ways. A bitmap given: a CENTER_CROP
     * image with a stretched overlay drawable above it. No bitmap but an image URL: an empty image
     * and the overlay are added at once and the loader fills the image later. Neither: only a
     * background colour. Views added here lie beneath whatever the caller adds afterwards.
     */
    public final void setContainerBackground(AspectFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.zuh);
            container.addView(imageView2, new FrameLayout.LayoutParams(-1, -1));
        } else {
            // Reached only when no bitmap was passed; an empty or null URL falls to the plain
            // colour at the end.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView bgImage = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.gravity = 17;
                container.addView(bgImage, params);
                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.zuh);
                container.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
                // The load completes later, so both callbacks check adData first; when it is null
                // by then, the result is only logged and the container is left as it is.
                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        if (adData == null) {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 193));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 163));
                            // A null bitmap is handled like a failed load: a solid colour shows
                            // under the empty image and the overlay.
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 131)));
                            return;
                        }
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 157));
                        // Storing the loaded bitmap in backgroundBitmap lets close recycle it like
                        // the copy made in renderBitmap.
                        backgroundBitmap = bitmap;
                        bgImage.setImageBitmap(backgroundBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (adData == null) {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 11));
                            return;
                        }
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 19) + error);
                        container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 206)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 109)));
            }
        }
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 67));
    }

    /**
     * Builds the view tree. chooseLayout must come first because inflate needs layoutId. The root
     * is inflated without a parent, so its own XML layout params are dropped, and the params
     * passed to addView at the end decide its placement. View ids are then registered on the
     * holder builder, texts are filled with fallbacks, and the icon loads asynchronously.
     */
    @Override
    public void initLayout() {
        chooseLayout();
        // The returned service is cast to WindowManager below; any other type would throw here,
        // and initLayout has no catch.
        Object systemService = getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 252));
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) systemService).getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(this.layoutId, null);
        this.closeView = this.rootView.findViewById(R.id.close_view);
        this.adContainer = this.rootView.findViewById(R.id.hnq);
        this.descView = this.rootView.findViewById(R.id.o6m);
        this.actionView = this.rootView.findViewById(R.id.hz4);
        this.iconView = this.rootView.findViewById(R.id.urp);
        this.titleView = this.rootView.findViewById(R.id.title_text);
        this.bottomLayout = this.rootView.findViewById(R.id.dbn);
        View titleBar = this.rootView.findViewById(R.id.b4k);
        // Runs after the fields above are found but only needs rootView and adHolder; its own try
        // keeps a missing info row from stopping the rest.
        bindViews();
        // The ids are registered exactly as passed: the container id as icon, the bottom layout as
        // logo, the icon view as CTA, the title view as media, the description view as desc, and
        // the action view as title.
        NativeAdViewHolder.Builder builder = new NativeAdViewHolder.Builder(this.rootView);
        builder.setIconId(R.id.hnq);
        builder.setLogoId(R.id.dbn);
        // The builder is stored before its remaining setters run; it is one object, so the later
        // setMediaId, setDescId and setTitleId calls through adCallback still reach it.
        this.adCallback = builder;
        if (this.iconView != null) {
            builder.setCtaId(this.iconView.getId());
        }
        this.adContainer.setRatioMode(1);
        // The title bar and container are always added; the action view joins them further down
        // only when the layout has one.
        this.childViews.add(titleBar);
        this.childViews.add(this.adContainer);
        // The icon loads only when both the view and the URL exist; a failed load leaves whatever
        // the layout XML puts in the icon view.
        if (this.iconView != null && !TextUtils.isEmpty(this.adHolder.getIconUrl())) {
            loadImage(this.adHolder.getIconUrl(), new ImageLoader.ImageCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    if (adData == null) {
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 190));
                    } else {
                        // The loaded icon is also kept in cachedBitmap, which the static accessors
                        // below expose.
                        cachedBitmap = bitmap;
                        iconView.setImageBitmap(cachedBitmap);
                    }
                }

                @Override
                public void onLoadFailed(String url, String error) {
                }
            });
        }
        // Title and button text fall back to constant strings and the description to an empty
        // string, so none of the three is null below.
        String title = !TextUtils.isEmpty(this.adHolder.getTitle()) ? this.adHolder.getTitle() : Base64DecryptUtils.decrypt(new byte[]{}, 40);
        String desc = !TextUtils.isEmpty(this.adHolder.getDesc()) ? this.adHolder.getDesc() : "";
        String buttonText = !TextUtils.isEmpty(this.adHolder.getButtonText()) ? this.adHolder.getButtonText() : Base64DecryptUtils.decrypt(new byte[]{}, 229);
        if (this.titleView != null) {
            this.titleView.setText(title);
            // The title view's id is registered even though the view already has its text; a
            // layout without a title view registers no media id.
            this.adCallback.setMediaId(this.titleView.getId());
        }
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            // the description falls back to the title when it is empty
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }
            if (this.descView != null) {
                this.descView.setVisibility(View.VISIBLE);
                this.descView.setText(title);
                this.adCallback.setDescId(this.descView.getId());
            }
        }
        if (this.actionView != null) {
            this.childViews.add(this.actionView);
            this.actionView.setText(buttonText);
            this.adCallback.setTitleId(R.id.hz4);
        }
        // Kept invisible so it still takes up space; loadAd decides later whether to show it.
        this.closeView.setVisibility(View.INVISIBLE);
        setupListeners();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        // The inflated root fills this view and is centred in it.
        addView(this.rootView, params);
    }

    /**
     * Returns the value it stores, like an assignment expression, so a caller can set the field
     * and use the bitmap in one step.
     */
    public static Bitmap setBackgroundBitmap(NativeAdView3 adView, Bitmap bitmap) {
        adView.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBackgroundBitmap(NativeAdView3 adView) {
        return adView.backgroundBitmap;
    }

    public static Bitmap setLoadedBitmap(NativeAdView3 adView, Bitmap bitmap) {
        adView.cachedBitmap = bitmap;
        return bitmap;
    }

    /**
     * This getter and the five shaped like it below all return the same adData reference; only the
     * names differ.
     */
    public static AdItem getAdState(NativeAdView3 adView) {
        return adView.adData;
    }

    public static AdItem getAdRequest(NativeAdView3 adView) {
        return adView.adData;
    }

    public static ImageView getIconView(NativeAdView3 adView) {
        return adView.iconView;
    }

    public static Bitmap getLoadedBitmap(NativeAdView3 adView) {
        return adView.cachedBitmap;
    }

    public static AdItem getAdSession(NativeAdView3 adView) {
        return adView.adData;
    }

    public static ImageView getCloseView(NativeAdView3 adView) {
        return adView.closeView;
    }

    public static AdItem getAdController(NativeAdView3 adView) {
        return adView.adData;
    }

    public static AdItem getAdTracker(NativeAdView3 adView) {
        return adView.adData;
    }

    public static AdItem getAdLoader(NativeAdView3 adView) {
        return adView.adData;
    }

    /**
     * Validates and applies this view's size and position from the ad params and returns whether
     * the ad can be shown. Every Integer.parseInt throws on a missing or non-numeric param; the
     * outer catch then reports an event and returns false. It reads actionView, descView and
     * adContainer from initLayout, so initLayout must have run before this.
     */
    @Override
    public boolean isReady() {
        try {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 202) + this.adData.getId());
            // The pair's first value scales horizontal percentages below (key) and its second
            // value vertical ones (count); the names startsWith and lastIndexOf are local names
            // only.
            IntPair screenSize = DeviceUtil.getScreenSize(AdManager2.obtain().getCurrentActivity());
            int startsWith = screenSize.getFirst();
            int lastIndexOf = screenSize.getSecond();
            int pages = Integer.parseInt(this.adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 209)));
            int orientation = Integer.parseInt(this.adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 33)));
            boolean landscape = false;
            // When either parsed value is 0, both are replaced based on orientation: landscape
            // takes the first screen value and -2, portrait takes -2 and the second screen value.
            // After this they are only logged.
            if (pages == 0 || orientation == 0) {
                landscape = AdViewCleaner.isLandscape(SdkManager.getInstance().getContext());
                if (landscape) {
                    pages = startsWith;
                    orientation = -2;
                } else {
                    pages = -2;
                    orientation = lastIndexOf;
                }
            }
            // The weighted pick gives two percentages used by the layout listener: first is the
            // horizontal position and second the vertical one, where -1 means not set.
            Pair<Integer, Integer> serviceIndex = WeightedPicker.pickWeighted(this.adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 32)));
            int code = ((Integer) serviceIndex.first).intValue();
            int numberFormatException = (Integer) serviceIndex.second;
            float key = ((float) startsWith) / 100.0f;
            float count = ((float) lastIndexOf) / 100.0f;
            // These two values are discarded, but parsing them still throws when the params are
            // absent, which fails the whole check.
            Integer.parseInt(this.adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 204)));
            Integer.parseInt(this.adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 175)));
            this.contentWidth = Integer.parseInt(this.adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 130)));
            this.leftMargin = Integer.parseInt(this.adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 29)));
            this.topMargin = Integer.parseInt(this.adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 1)));
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 128) + this.adData.getId());
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 213) + startsWith);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 25) + lastIndexOf);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 245) + pages);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 249) + orientation);
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 123) + code);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 107) + numberFormatException);
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 56) + this.screenWidth);
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 192) + this.screenHeight);
            // Clamps the width so the top margin plus the width fits the second screen value, then
            // recentres horizontally. For example, with a second value of 1920, top 1000, width
            // 1080 and screenWidth 1080, the width becomes 920 and the left margin (1080 - 920) /
            // 2 = 80.
            if (this.topMargin + this.contentWidth > lastIndexOf) {
                this.contentWidth = lastIndexOf - this.topMargin;
                this.leftMargin = (this.screenWidth - this.contentWidth) / 2;
            } else if (this.topMargin > lastIndexOf) {
                // This path reports an event, marks the ad not loaded and fails the check before
                // any layout params are applied.
                this.adData.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 7), "", "");
                this.loaded = false;
                return false;
            }
            this.contentHeight = this.contentWidth;
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 151) + this.topMargin);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 88) + this.leftMargin);
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 173) + this.contentWidth);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 28) + this.contentHeight);
            FrameLayout.LayoutParams params;
            // A zero size falls back to a square of the first screen value in landscape or the
            // second otherwise. landscape stays false unless the earlier zero test ran, so that
            // case uses the second value.
            if (this.contentWidth != 0 && this.contentHeight != 0) {
                params = new FrameLayout.LayoutParams(this.contentWidth, this.contentHeight);
            } else {
                params = landscape ? new FrameLayout.LayoutParams(startsWith, startsWith) : new FrameLayout.LayoutParams(lastIndexOf, lastIndexOf);
                // once the real size is known, place the view by percentage of the screen
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public int lastHeight = 0;
                    public int lastWidth = 0;
                    public int topMarginValue;
                    public int leftMarginValue;

                    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
                    public void onGlobalLayout() {
                        // Recomputes only when this view's size differs from the last pass. The
                        // setLayoutParams call below starts another layout pass, which finds the
                        // same size and stops, so the listener does not loop.
                        if (lastHeight != NativeAdView3.this.getHeight() || lastWidth != NativeAdView3.this.getWidth()) {
                            int position = numberFormatException;
                            int position2 = code;
                            this.lastHeight = NativeAdView3.this.getHeight();
                            this.lastWidth = NativeAdView3.this.getWidth();
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 179) + adData.getPlacement() + this);
                            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 129);
                            int primaryPercent = 20;
                            LogUtils.logInfo(tag, HexDecryptUtils.decrypt(new byte[]{}, 254) + startsWith);
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 4) + lastIndexOf);
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 15) + position2);
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 66) + position);
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 209) + lastWidth);
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 164) + lastHeight);
                            int secondaryPercent = 50;
                            // With both percentages unset, two placements get fixed centre points
                            // and any other placement keeps the previous margins, which start at
                            // 0. The first placement uses top 20% and left 50%, swapped to 50% and
                            // 20% when the second screen value is not larger than the first. The
                            // second placement uses top 50% and left 80%, swapped to 80% and 50%
                            // when the second value is larger.
                            if (position == -1 && position2 == -1) {
                                if (HexDecryptUtils.decrypt(new byte[]{}, 176).equals(adData.getPlacement())) {
                                    if (lastIndexOf <= startsWith) {
                                        secondaryPercent = 20;
                                        primaryPercent = 50;
                                    }
                                    this.topMarginValue = (int) (primaryPercent * count) - lastHeight / 2;
                                    this.leftMarginValue = (int) (secondaryPercent * key) - lastWidth / 2;
                                } else if (Base64DecryptUtils.decrypt(new byte[]{}, 226).equals(adData.getPlacement())) {
                                    int sidePercent = 80;
                                    if (lastIndexOf > startsWith) {
                                        sidePercent = 50;
                                        secondaryPercent = 80;
                                    }
                                    this.topMarginValue = (int) (secondaryPercent * count) - lastHeight / 2;
                                    this.leftMarginValue = (int) (sidePercent * key) - lastWidth / 2;
                                }
                            } else {
                                // The vertical percentage is measured from the bottom (100 minus
                                // it), and half the view's size is subtracted so the percentage
                                // marks the view's centre. For example, with 1080 by 1920, a 600
                                // by 400 view, vertical 30 and horizontal unset: top = (int)(70 *
                                // 19.2) - 200 = 1144, left = 540 - 300 = 240.
                                this.topMarginValue = ((int) ((100 - (position == -1 ? 50 : position)) * count)) - (lastHeight / 2);
                                this.leftMarginValue = ((int) ((position2 == -1 ? 50 : position2) * key)) - (lastWidth / 2);
                            }
                            ViewGroup.LayoutParams layoutParams = NativeAdView3.this.getLayoutParams();
                            // Margins are set only on FrameLayout params; other params are passed
                            // back to setLayoutParams unchanged.
                            if (layoutParams instanceof FrameLayout.LayoutParams) {
                                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
                                frameParams.topMargin = this.topMarginValue;
                                frameParams.leftMargin = this.leftMarginValue;
                            }
                            NativeAdView3.this.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
            // These are applied again after the layout branches, because layout 1 zeroes both
            // fields.
            params.topMargin = this.topMargin;
            params.leftMargin = this.leftMargin;
            // For layouts 4 to 6 the button is resized from the content size. Layout 4: width is
            // 3/7 of contentWidth and height 4/9 of that, so 700 gives 300 by 133. Layout 5:
            // height is a sixth of contentHeight and the width stays as in the XML. Layout 6: the
            // layout 4 sizing, plus a container top margin of one twentieth of contentHeight.
            if (this.layoutType > 3 && this.layoutType < 7) {
                ViewGroup.LayoutParams layoutParams = this.actionView.getLayoutParams();
                int width = layoutParams.width;
                int height = layoutParams.height;
                if (this.layoutType == 4) {
                    width = (this.contentWidth * 3) / 7;
                    height = (width * 4) / 9;
                } else if (this.layoutType == 5) {
                    height = this.contentHeight / 6;
                } else if (this.layoutType == 6) {
                    try {
                        // The cast assumes the container sits in a RelativeLayout; if it does not,
                        // the exception is only printed and the sizing continues.
                        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) this.adContainer.getLayoutParams();
                        containerParams.topMargin = this.contentHeight / 20;
                        this.adContainer.setLayoutParams(containerParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    width = (this.contentWidth * 3) / 7;
                    height = (width * 4) / 9;
                }
                // The computed height can only shrink the XML height, while the width is always
                // replaced.
                if (layoutParams.height > height) {
                    layoutParams.height = height;
                }
                layoutParams.width = width;
                // The text size comes from two fifths of the final height, using integer division
                // before dpToPx; the button caps it at 18, the description takes it uncapped, and
                // the title gets it plus 5.
                float textSize = DensityUtils.dpToPx(getContext(), layoutParams.height * 2 / 5);
                this.actionView.setTextSize(textSize > 18.0f ? 18.0f : textSize);
                this.actionView.setLayoutParams(layoutParams);
                this.descView.setTextSize(textSize);
                TextView textView = this.rootView.findViewById(R.id.title_text);
                if (textView != null) {
                    textView.setTextSize(textSize + 5.0f);
                }
            } else if (this.layoutType != 1) {
                if (this.layoutType != 2) {
                    if (this.layoutType != 3) {
                        if (this.titleView != null) {
                            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes scale against a 720
                            // px reference width. At contentWidth 720: title 30 px, description 33
                            // px, icon 54 px square, and a button 360 by 132, since 110 * 720 /
                            // 598 rounds down to 132.
                            this.titleView.setTextSize(0, (this.contentWidth * 30) / 720);
                        }
                        if (this.descView != null) {
                            this.descView.setTextSize(0, (this.contentWidth * 33) / 720);
                        }
                        if (this.iconView != null) {
                            ViewGroup.LayoutParams iconParams = this.iconView.getLayoutParams();
                            iconParams.width = (((this.contentWidth * 3) * 18) / 720);
                            iconParams.height = iconParams.width;
                            this.iconView.setLayoutParams(iconParams);
                        }
                        if (this.actionView != null) {
                            ViewGroup.LayoutParams actionParams = this.actionView.getLayoutParams();
                            actionParams.width = this.contentWidth / 2;
                            actionParams.height = (110 * this.contentWidth) / 598;
                            this.actionView.setTextSize((DensityUtils.dpToPx(getContext(), (110.0f * this.contentWidth) / 598.0f) * 4) / 10);
                            this.actionView.setLayoutParams(actionParams);
                        }
                        // Loads the border drawable resource with Glide into the image view with
                        // id oe2; a layout without that view would pass null to into().
                        Glide.with(getContext()).load(Integer.valueOf(R.drawable.native_msg_gif_border)).into((ImageView) this.rootView.findViewById(R.id.oe2));
                    } else {
                        // Layout 3 sets the height to three quarters of the params width, so a
                        // width of 800 gives a 600 px height. That width may be the screen-based
                        // fallback when contentWidth was 0.
                        this.contentHeight = (params.width * 3) / 4;
                        params.height = this.contentHeight;
                        if (this.titleView != null) {
                            this.titleView.setTextSize(0, (this.contentWidth * 40) / 720);
                        }
                        if (this.descView != null) {
                            this.descView.setTextSize(0, (this.contentWidth * 33) / 720);
                        }
                        if (this.actionView != null) {
                            ViewGroup.LayoutParams actionParams = this.actionView.getLayoutParams();
                            actionParams.width = this.contentWidth / 2;
                            actionParams.height = (110 * this.contentWidth) / 598;
                            this.actionView.setTextSize((DensityUtils.dpToPx(getContext(), (110.0f * this.contentWidth) / 598.0f) * 4) / 10);
                            this.actionView.setLayoutParams(actionParams);
                        }
                        Glide.with(getContext()).load(Integer.valueOf(R.drawable.native_msg_gif_border)).into((ImageView) this.rootView.findViewById(R.id.oe2));
                    }
                }
            } else {
                // Layout 1 fills its parent with no margins, takes the screen size as content
                // size, and fixes the container at 16:9.
                params.width = -1;
                params.height = -1;
                this.topMargin = 0;
                params.topMargin = 0;
                this.leftMargin = 0;
                params.leftMargin = 0;
                this.contentWidth = this.screenWidth;
                this.contentHeight = this.screenHeight;
                this.adContainer.setAspectRatio(1.7777778f);
            }
            params.topMargin = this.topMargin;
            params.leftMargin = this.leftMargin;
            setLayoutParams(params);
            // The final width, height, left and top are stored back on the ad data as decimal
            // strings under four keys.
            this.adData.putParam(HexDecryptUtils.decrypt(new byte[]{}, 129), this.contentWidth + "");
            this.adData.putParam(HexDecryptUtils.decrypt(new byte[]{}, 217), this.contentHeight + "");
            this.adData.putParam(HexDecryptUtils.decrypt(new byte[]{}, 108), this.leftMargin + "");
            this.adData.putParam(HexDecryptUtils.decrypt(new byte[]{}, 77), this.topMargin + "");
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 9) + this.leftMargin);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 194) + this.topMargin);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 183) + this.contentWidth);
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 201) + this.contentHeight);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 233) + params.width);
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 106) + params.height);
            return true;
        } catch (Exception e) {
            this.adData.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 147), "", "");
            LogUtils.logDebugThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 29) + this.adData.getId() + HexDecryptUtils.decrypt(new byte[]{}, 97), e);
            return false;
        }
    }
}

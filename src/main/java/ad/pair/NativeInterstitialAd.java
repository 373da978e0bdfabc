/*
 * Presents a full-screen interstitial ad with a title, a description, an action button, the host
 * app's info and a media area, and closes itself after a 4-second countdown. initLayout inflates
 * one of two layouts according to the PromoPopup layout mode, fills the texts, wires the holder
 * and click actions, and creates the timer. loadAd starts the timer, each tick updates the
 * countdown label, and when it finishes it calls close, which cancels the timer. Media arrives as
 * a bitmap through renderBitmap or as a view through addAdView, and both put the bottom bar over
 * the media last.
 */
package ad.pair;

import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;
import app.ad.base.BaseAdView;
import app.ad.log.LogUtils;
import app.popup.PromoPopup;

import ad.base.agent.AdItem;
import ad.base.agent.AdViewHost;
import image.cache.loader.ImageLoader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.button.AdButtonView;
import com.priledor.AspectFrameLayout;
import com.yh.gwdmm.vivo.R;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class NativeInterstitialAd extends BaseAdView {


    public ViewGroup adView;
    public TextView countdownView;
    public AspectFrameLayout mediaView;
    public LinearLayout bottomBar;
    /**
     * Created in initLayout before its early return, so it exists whenever initLayout has run;
     * loadAd starts it and close cancels it.
     */
    public CountDownTimer closeTimer;


    public NativeInterstitialAd(Context context, NativeAdData adHelper) {
        super(context, adHelper);
    }


    public final void fillAppInfo() {
        TextView appName = adView.findViewById(R.id.app_name);
        TextView appVersion = adView.findViewById(R.id.app_version);
        ImageView appIcon = adView.findViewById(R.id.app_icon);

        // Reads this context's own package to show the app's name through its label resource id,
        // its version name and its icon; if the lookup fails, the exception is printed and the
        // three views keep their layout contents.
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(labelRes));
            appVersion.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 140);
    }

    @Override
    public void loadAd(AdViewHost callback, String uuid) {
        super.loadAd(callback, uuid);

        // The countdown starts when the ad is loaded, not when the layout is built.
        if (closeTimer != null) {
            closeTimer.start();
        }

    }

    public final void bindClickActions(AdButtonView buttonView) {
         // An empty listener makes the whole ad view clickable, so taps on it are consumed here
         // instead of reaching views behind it.
         setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the countdown label closes the ad early, and close also cancels the timer.
        countdownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        childViews.add(buttonView.getTextView());

    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        // A missing bitmap is reported instead of rendered. Ads with an id other than -1 report a
        // step on the ad data, and the rest report a FAILED event keyed by one of their parameters
        // and their tag. loaded is then cleared so the ad counts as not loaded.
        if (bitmap == null) {
            // 图片为空：上报并标记为未加载
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 19));

            if(adData.getId()!=-1){
                adData.reportStep(Base64DecryptUtils.decrypt(new byte[]{}, 50), "");
            }else{
                AdItem.reportEvent(adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 89)), AdItem.AdDataKey.FAILED, adData.getTag());
            }
            loaded = false;
            return;
        }
        ImageView mediaView = new ImageView(getContext());
        mediaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mediaView.setImageBitmap(bitmap);
        mediaView.setId(R.id.fji);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // Small images keep their natural size: a 120x300 bitmap is shown centered at 120x300 px
        // instead of filling the area. Both sides must be at least 150 px for the image to fill
        // it.
        if(width<150|| height<150){
            layoutParams.width=width;
            layoutParams.height=height;
        }

        // Only landscape images set the ratio, e.g. 640x360 gives about 1.78; square and portrait
        // images leave the media area's current ratio.
        if(width>height){
            this.mediaView.setAspectRatio(1f*width/height);
        }

        this.mediaView.addView(mediaView, layoutParams);

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams1.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // The bottom bar goes in after the image, so it is drawn on top at the bottom-right
        // corner.
        this.mediaView.addView(bottomBar, layoutParams1);
        addSourceAndLogo(bottomBar);


    }

    @Override
    public void close() {
        // Cancelling first stops onFinish from calling close again after a tap has already closed
        // the ad.
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        super.close();
    }

    @Override
    public void initLayout() {
        // Layout mode 0 picks one layout and ratio mode 0 below; any other value picks the other
        // layout and ratio mode 1.
        int type = PromoPopup.getInstance().getLayoutMode();
        if(type==0){
            adView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.f3m, null);
        }else{
            adView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.n8o, null);
        }



        TextView titleView = adView.findViewById(R.id.title_text);
        countdownView = adView.findViewById(R.id.close_view);
        mediaView = adView.findViewById(R.id.hnq);
        TextView descView = adView.findViewById(R.id.o6m);
        AdButtonView buttonView = adView.findViewById(R.id.syh);
        // The button's text view gets its own id here so that the holder below can refer to it.
        buttonView.getTextView().setId(R.id.hz4);


        bottomBar=new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);

        bottomBar.setId(R.id.dbn);



        NativeAdViewHolder.Builder iHolder = new NativeAdViewHolder.Builder(adView);
        iHolder.setTitleId(R.id.hz4);
        iHolder.setMediaId(R.id.title_text);
        iHolder.setDescId(R.id.o6m);
        iHolder.setIconId(R.id.hnq);
        iHolder.setLogoId(R.id.dbn);
        adCallback=iHolder;


        if(type==0){
            mediaView.setRatioMode(0);
        }else{
            mediaView.setRatioMode(1);
        }

        // Counts down 4000 ms in 100 ms ticks and shows whole seconds rounded up: 3950 ms left
        // gives 3 and shows 4, and 150 ms gives 0 and shows 1. A tick at exactly 4000 ms gives 4
        // and is skipped, so the label stays hidden until the first tick below that.
        closeTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                if (countdownView != null && second < 4) {
                    countdownView.setVisibility(View.VISIBLE);
                    countdownView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 108) + (second + 1) + Base64DecryptUtils.decrypt(new byte[]{}, 107));
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the ad closes itself.
                close();
            }
        };

        // 背景色
        View mLayout = adView.findViewById(R.id.b4k);
        // The cast requires this view's parent in both layouts to be a FrameLayout; zero padding
        // and margins let the white area reach its edges.
        mLayout.setBackgroundColor(Color.WHITE);
        mLayout.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams mRealLp = (FrameLayout.LayoutParams) mLayout.getLayoutParams();
        mRealLp.setMargins(0, 0, 0, 0);
        mLayout.setLayoutParams(mRealLp);
        childViews.add(mLayout);

        // Without an ad holder the method stops here, so the texts, app info and click actions are
        // never set and adView is never attached to this view.
        if (adHolder == null) return;

        if(buttonView!=null){
            buttonView.setPrimaryColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 69)));
            buttonView.setSecondaryColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 175)));
        }

        // 描述文字
        String desc = !TextUtils.isEmpty(adHolder.getDesc()) ? adHolder.getDesc() : "";
        // 广告标题
        String title = !TextUtils.isEmpty(adHolder.getTitle()) ? adHolder.getTitle() : HexDecryptUtils.decrypt(new byte[]{}, 109);
        // 推广链接文案
        String buttonText = !TextUtils.isEmpty(adHolder.getButtonText()) ? adHolder.getButtonText() : Base64DecryptUtils.decrypt(new byte[]{}, 180);


        // An empty title or button text falls back to a fixed string, and an empty description
        // falls back to an empty string. When only the title has text it is also used as the
        // description, and the description view is shown only if one of them has text.
        if(titleView!=null && !TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        if ( !TextUtils.isEmpty(desc)||!TextUtils.isEmpty(title) ){
            if (TextUtils.isEmpty(desc)){
                desc=title;
            }
            descView.setVisibility(View.VISIBLE);
            descView.setText(desc);
        }



        childViews.add(mediaView);
        childViews.add(buttonView);

        buttonView.getTextView().setText(buttonText);


        // Needs adView, because the name, version and icon views are looked up inside it.
        fillAppInfo();



        bindClickActions(buttonView);

        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 98));

        FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // adView is attached last, after all of its views have been filled and wired.
        addView(adView, adViewParams);

    }

    @Override
    public boolean isReady() {

        // The interstitial fills its parent, centered, and is reported ready.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        return true;

    }


    /**
     * With a bitmap, the image is shown at once; without one, the ad's image URL is loaded
     * asynchronously into an empty image view. In both cases the zuh drawable is laid over the
     * image, because later FrameLayout children draw on top. With neither a bitmap nor a URL,
     * nothing is added.
     */
    public final void fillMedia(AspectFrameLayout mediaAdView, Bitmap bitmap) {
        if (bitmap != null) {

            mediaAdView.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

            ImageView ex = new ImageView(getContext());
            ex.setScaleType(ImageView.ScaleType.FIT_XY);
            ex.setImageResource(R.drawable.zuh);
            mediaAdView.addView(ex, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView finalMediaView = createImageView(getContext(), null);
                mediaAdView.addView(finalMediaView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));


                ImageView ex = new ImageView(getContext());
                ex.setScaleType(ImageView.ScaleType.FIT_XY);
                ex.setImageResource(R.drawable.zuh);
                mediaAdView.addView(ex, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));


                // 异步加载图片
                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // The callback may arrive later; if adData is null by then, the result is
                        // only logged and dropped, and a null bitmap is also only logged, leaving
                        // the image view empty.
                        final AdItem helper = adData;

                        if (helper == null) {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 136));

                            return;
                        }

                        if (bitmap == null) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 41));

                        } else {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 253));
                            finalMediaView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String errorMsg) {
                        // Load failures are only logged, so the overlay stays over an empty image
                        // view.
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 181) + errorMsg);
                    }
                });
            }
        }

        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 58));

    }

    @Override
    public void addAdView(View view) {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // Views supplied this way get a fixed 4:3 ratio (4/3 is 1.3333334), unlike renderBitmap,
        // which takes the ratio from the bitmap.
        mediaView.setAspectRatio(1.3333334f);

        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 129) + 1.3333334f);
        // Passing null sends fillMedia down the URL path, so the image and overlay sit beneath the
        // supplied view, which is added next and drawn above them.
        fillMedia( mediaView, null);

        mediaView.addView(view, layoutParams);

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams1.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // The bottom bar is added last, so it sits above the image, the overlay and the supplied
        // view.
        mediaView.addView(bottomBar, layoutParams1);
        addSourceAndLogo(bottomBar);



    }


}

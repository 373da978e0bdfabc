/*
 * Builds a popup ad view. initLayout inflates the layout, wires the close button, loads an
 * animated background with Glide and records views for the base class, and then renderBitmap or
 * addAdView fill the inner ad container. isReady sizes the popup, its background and the close
 * button from the ad's sub type. It also widens a shared container from AdManager2 when that
 * container is narrower than the popup, keeping the old width in savedWidth. close puts that width
 * back before calling the base close, so a restore only happens after isReady has widened the
 * container.
 */
package ad.pair;

import app.ad.base.BaseAdView;
import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;
import ad.base.agent.AdManager2;
import app.util.toast.DensityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.priledor.AspectFrameLayout;
import com.yh.gwdmm.vivo.R;

public class NativeAdView extends BaseAdView {

    /**
     * Shows the background loaded by Glide in initLayout; isReady resizes it to the full popup
     * width and height.
     */
    public ImageView gifView;
    /**
     * Holds the ad creative; initLayout gives it aspect ratio 1.6 with ratio mode 0 and adds it to
     * childViews.
     */
    public AspectFrameLayout adContainer;
    public ImageView closeButton;
    public View container;

    // Saved adBg width before it was widened; 0 if not yet changed.
    public int savedWidth;

    public NativeAdView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{ }, 220
        );
    }

    @Override
    public void initLayout() {
        // Inflated with a null parent, so the XML root's layout params are not applied; the view
        // is then added to this view by hand.
        container = LayoutInflater.from(getContext()).inflate(R.layout.msw, null);
        addView(container);

        adContainer = container.findViewById(R.id.hnq);

        closeButton = container.findViewById(R.id.close_view);

        LinearLayout adInfoContainer = container.findViewById(R.id.dbn);

        /**
         * 设置gif
         */
        gifView = container.findViewById(R.id.r9v);

        // The holder builder maps the icon slot to the ad container id and the logo slot to the
        // info row, and is stored in the inherited adCallback field.
        NativeAdViewHolder.Builder holderBuilder = new NativeAdViewHolder.Builder(container);
        holderBuilder.setIconId(R.id.hnq);
        holderBuilder.setLogoId(R.id.dbn);
        adCallback = holderBuilder;

        adContainer.setAspectRatio(1.6F);
        adContainer.setRatioMode(0);

        /*
         * 设置背景
         */
        Glide.with(getContext())
                .load(R.drawable.native_msg_gif_bg)
                .into(gifView);

        // After the source and logo row is filled, the outer layout and the ad container are
        // appended to the inherited childViews list.
        addSourceAndLogo(adInfoContainer);
        childViews.add(container);
        childViews.add(adContainer);

        //set listener
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        adContainer.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addAdView(View view) {
        adContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void close() {
        // Restore adBg to its original width.
        ViewGroup adBg = AdManager2.obtain().getAdContainer(
                HexDecryptUtils.decrypt(new byte[]{ }, 130));
        // A savedWidth of 0 means isReady never widened adBg, or adBg's width was 0, so no width
        // is restored.
        if (adBg != null && savedWidth != 0) {
            ViewGroup.LayoutParams lp = adBg.getLayoutParams();
            lp.width = savedWidth;
            adBg.setLayoutParams(lp);
        }
        super.close();
    }

    @Override
    public boolean isReady() {
        int scaleType = adData.getSubType();
        int baseScale = DensityUtils.dpToPx(getContext(), 50.0F);

        // 动态设置关闭按钮高度
        ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
        // Sub type 8 uses a 100dp base with the close button at one fifth of it (20dp). Sub type 7
        // uses 80dp with the button at one quarter (20dp). Any other sub type keeps the 50dp base
        // and leaves the button height unchanged.
        if (scaleType == 8) {
            baseScale = DensityUtils.dpToPx(getContext(), 100.0F);
            layoutParams.height = baseScale / 5;
            closeButton.setLayoutParams(layoutParams);
        } else if (scaleType == 7) {
            baseScale = DensityUtils.dpToPx(getContext(), 80.0F);
            layoutParams.height = baseScale / 4;
            closeButton.setLayoutParams(layoutParams);
        }

        // The popup is six times as wide as it is tall; for sub type 8 at density 2, baseScale is
        // 200px and the width is 1200px.
        int targetWidth = baseScale * 6;

        // Size the popup itself.
        FrameLayout.LayoutParams rootParams =
                new FrameLayout.LayoutParams(targetWidth, baseScale);
        rootParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(rootParams);

        // Size the background image to the popup.
        ViewGroup.LayoutParams bgLayoutParams = gifView.getLayoutParams();
        bgLayoutParams.width = targetWidth;
        bgLayoutParams.height = baseScale;
        gifView.setLayoutParams(bgLayoutParams);

        // Widen adBg to the popup width if it is narrower, remembering the old width.
        ViewGroup adBg = AdManager2.obtain()
                .getAdContainer(Base64DecryptUtils.decrypt(new byte[]{ }, 131));
        if (adBg != null) {
            ViewGroup.LayoutParams lp = adBg.getLayoutParams();
            // The code only widens and never shrinks. A second call sees lp.width equal to the
            // target and keeps the first saved width. A MATCH_PARENT (-1) or WRAP_CONTENT (-2)
            // width is below any positive target, so it is replaced and saved as that constant.
            if (targetWidth > lp.width) {
                savedWidth = lp.width;
                lp.width = targetWidth;
                adBg.setLayoutParams(lp);
            }
        }

        // Always reports ready; the method is called for its layout side effects.
        return true;
    }

}

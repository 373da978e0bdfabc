/*
 * Builds a native ad view from a content layout holding an aspect-ratio frame, plus a separate
 * info layout with title, description, button and icon that callers fetch through getInfoLayout.
 * The base constructor is given the context and ad data; initLayout inflates both layouts and
 * fills the text, and renderBitmap or addAdView must run only after it, since they use the
 * container and icon view it assigns. renderBitmap stacks a cropped background, a corner overlay
 * and a fitted image in the container. close releases whichever bitmap the view still holds.
 */
package ad.pair;

import image.cache.loader.ImageLoader;
import app.ad.log.LogUtils;
import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;
import app.ad.base.BaseAdView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.priledor.AspectFrameLayout;
import com.yh.gwdmm.vivo.R;

public class NativeAdView2 extends BaseAdView {

    private static final String TAG = NativeAdView2.class.getSimpleName();
    private ImageView iconView;
    private RelativeLayout rootView;
    /**
     * Holds either the RGB_565 copy made in renderBitmap or a bitmap delivered by the async
     * loader; close recycles whatever is here.
     */
    private Bitmap bitmap;
    private View contentView;
    private ImageView logoView;
    /**
     * Frame found under the same id that is registered as the icon id; all rendered image layers
     * and addAdView content are stacked inside it.
     */
    private AspectFrameLayout container;

    public NativeAdView2(@NonNull Context context, NativeAdData obj) {
        super(context, obj);
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 64);
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        // Foreground image shown fitted and centered; it is added last so it draws above the
        // background and corner layers.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.fji);
        // The same source bitmap also becomes the icon in the info layout, so iconView must
        // already be set by initLayout.
        iconView.setImageBitmap(bitmap);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        // Small bitmaps keep their own size instead of filling the container
        if (bitmapWidth < 150.0F || bitmapHeight < 150.0F) {
            // For example a 120x300 bitmap fails the width test and is shown centered at 120x300,
            // while a 400x300 one keeps MATCH_PARENT and is scaled to fit.
            imageParams.width = bitmapWidth;
            imageParams.height = bitmapHeight;
        }
        // The mutable RGB_565 copy feeds the background layer and is the bitmap owned and later
        // recycled by close, separate from the caller's bitmap.
        this.bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // Called before adding the foreground view so the background and corner layers sit
        // underneath it.
        fillContainer(container, this.bitmap);
        container.addView(imageView, imageParams);
    }

    /**
     * 填充容器背景
     */
    private void fillContainer(AspectFrameLayout container, Bitmap bitmap) {
        // With a bitmap, the layers are built synchronously: a center-cropped fill followed by the
        // corner drawable stretched over the whole frame.
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView cornerView = new ImageView(getContext());
            cornerView.setScaleType(ImageView.ScaleType.FIT_XY);
            cornerView.setImageResource(R.drawable.zuh);
            container.addView(cornerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, the ad's image URL drives an async load; an empty URL falls
            // through to a plain background color.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageParams.gravity = Gravity.CENTER;
                container.addView(imageView, imageParams);

                ImageView cornerView = new ImageView(getContext());
                cornerView.setScaleType(ImageView.ScaleType.FIT_XY);
                cornerView.setImageResource(R.drawable.zuh);
                container.addView(cornerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The image view and corner overlay are already in place, so the callback only has
                // to set the bitmap or, on failure, a background color.
                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String imgUrl, Bitmap loadedBitmap) {
                        // A null adData means the view was torn down before the load returned, so
                        // the result is dropped and nothing is touched.
                        if (NativeAdView2.this.adData == null) {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 37));
                            return;
                        }
                        if (loadedBitmap == null) {
                            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 173));
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 76)));
                        } else {
                            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 117));
                            // The loaded bitmap replaces the field, making it the one close will
                            // recycle.
                            NativeAdView2.this.bitmap = loadedBitmap;
                            imageView.setImageBitmap(NativeAdView2.this.bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String imgUrl, String errorMsg) {
                        if (NativeAdView2.this.adData == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 175));
                            return;
                        }
                        LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 34) + errorMsg);
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 126)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 71)));
            }
        }
        // Logged on every path, including the async one before its callback has run.
        LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 93));
    }


    @Override
    public void close() {
        // Reads adData before super.close, so adData must be non-null here.
        LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 176) + adData.getId());
        super.close();
        // The null check and isRecycled guard let close run more than once without recycling
        // twice; clearing the field marks it released.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public RelativeLayout getInfoLayout() {
        return rootView;
    }

    @Override
    public void initLayout() {
        // Inflated with no parent, so it is attached only by the addView call at the end of this
        // method.
        contentView = View.inflate(getContext(), R.layout.c2f, null);
        NativeAdViewHolder.Builder builder = new NativeAdViewHolder.Builder(contentView);
        builder.setIconId(R.id.dgk);
        // The builder registers view ids for the ad holder; later setters on adCallback add to the
        // same builder.
        adCallback = builder;
        container = contentView.findViewById(R.id.dgk);

        logoView = contentView.findViewById(R.id.ad_logo);
        // The info layout is inflated separately and never added here; callers obtain it through
        // getInfoLayout.
        rootView = (RelativeLayout) View.inflate(getContext(), R.layout.it8, null);
        TextView titleView = rootView.findViewById(R.id.tv_tittle);
        iconView = rootView.findViewById(R.id.urp);
        adCallback.setMediaId(R.id.tv_tittle);
        TextView descView = rootView.findViewById(R.id.tv_desc);
        adCallback.setDescId(R.id.tv_desc);
        TextView buttonView = rootView.findViewById(R.id.tv_btn);
        adCallback.setTitleId(R.id.tv_btn);
        adCallback.setIconId(R.id.dgk);

        titleView.setText(adHolder.getTitle());
        descView.setText(adHolder.getDesc());
        buttonView.setText(adHolder.getButtonText());
        // The three text views are recorded in childViews in title, description, button order.
        childViews.add(titleView);
        childViews.add(descView);
        childViews.add(buttonView);

        // The logo view keeps its layout default when the ad supplies no logo.
        if (adHolder.getAdLogo() != null) {
            logoView.setImageBitmap(adHolder.getAdLogo());
        }
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;
        addView(contentView, contentParams);
    }

    @Override
    public void addAdView(View adView) {
        // Places the supplied view in the same container the rendered image layers use, filling
        // it.
        container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(adHolder.getIconUrl())) {
            // Glide loads the icon into the info layout's icon view only when an icon URL is
            // present; otherwise the icon stays as set elsewhere.
            Glide.with(adView.getContext()).load(adHolder.getIconUrl()).into(iconView);
        }
    }

    @Override
    public boolean isReady() {
        // Reports ready unconditionally, regardless of whether any image has been rendered or
        // loaded.
        return true;
    }
}

/*
 * Builds a native ad card anchored to the bottom of its host. initLayout inflates the layout,
 * fills the description, title and action-button text from adHolder, and pins a container for
 * source and logo views to the bottom-right corner of the media area. The creative then arrives
 * either as a bitmap through renderBitmap or as a finished view through addAdView. Both paths call
 * setupImageFrame to put a backdrop image and a mask into imageFrame, then stack the creative on
 * top. loadAd starts an endless shake on the action button, and close frees the bitmap held in
 * cachedBitmap2. initLayout has to run first, because the other methods use the views it looks up.
 */
package ad.pair;

import app.ad.base.BaseAdView;
import ad.base.agent.AdViewHost;
import app.ad.holder.AdData;
import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;
import app.ad.log.LogUtils;
import app.util.toast.DensityUtils;
import com.priledor.AspectFrameLayout;
import image.cache.loader.ImageLoader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.gwdmm.vivo.R;

@SuppressLint("ViewConstructor")
public class FullScreenAdView extends BaseAdView {
    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 145);
    }

    public ViewGroup contentView;

    /**
     * Backdrop bitmap that close recycles. It holds either the RGB_565 copy made in renderBitmap
     * or the bitmap delivered by the async image load.
     */
    public Bitmap cachedBitmap2;
    /**
     * Static, so every instance shares it. It is the base width of the image frame in initLayout
     * and also the card height that isReady sets.
     */
    public static int defaultWidthDp = 100;
    public RelativeLayout mediaLayout;
    public AspectFrameLayout imageFrame;
    public TextView actionButton;
    /**
     * Created in code rather than inflated. It is given the id that the view holder's logo slot
     * points at, so the logo binding finds this container.
     */
    public LinearLayout closeContainer;

    public FullScreenAdView(@NonNull Context context, NativeAdData ads) {
        super(context, ads);
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 1);
    }

    @Override
    public void initLayout() {
        // The view is inflated with a null parent, so the root's own layout attributes are
        // dropped. The FrameLayout params below (MATCH_PARENT width, WRAP_CONTENT height, gravity
        // 0x50 = BOTTOM) decide how it sits in this view.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.exa, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 0x50;
        addView(contentView, params);


        // 初始化UI组件
        mediaLayout = findViewById(R.id.b4k);
        actionButton = findViewById(R.id.hz4);
        TextView titleView = findViewById(R.id.title_text);
        TextView descView = findViewById(R.id.o6m);
        imageFrame = findViewById(R.id.hnq);
        ImageView closeView = findViewById(R.id.close_view);
        closeContainer = new LinearLayout(getContext());
        closeContainer.setOrientation(LinearLayout.HORIZONTAL);
        closeContainer.setId(R.id.dbn);
        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mediaLayout.addView(closeContainer, cp);
        // The slots are bound exactly as the ids are written: the title slot is the action button,
        // the icon slot is imageFrame, the logo slot is closeContainer, the media slot is the
        // title text view, and the desc slot is the description view.
        NativeAdViewHolder.Builder builder = new NativeAdViewHolder.Builder(contentView);
        builder.setTitleId(R.id.hz4);
        builder.setIconId(R.id.hnq);
        builder.setLogoId(R.id.dbn);
        builder.setMediaId(R.id.title_text);
        builder.setDescId(R.id.o6m);
        adCallback = builder;
        // 默认设置为16:9比例（常见视频比例）
        ViewGroup.LayoutParams v = imageFrame.getLayoutParams();
        // Multiplying before dividing keeps integer precision. At a density of 3, 100dp becomes
        // 300px, and 300*16/9 = 533px of width.
        v.width = DensityUtils.dpToPx(getContext(), defaultWidthDp) * 16 / 9;
        imageFrame.setLayoutParams(v);
        childViews.add(mediaLayout);
        childViews.add(imageFrame);
        childViews.add(actionButton);
        childViews.add(titleView);
        String desc = !TextUtils.isEmpty(adHolder.getDesc()) ? adHolder.getDesc() : "";
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            // INVISIBLE rather than GONE keeps the description's space, so neighbouring views do
            // not move when the text is absent.
            descView.setVisibility(View.INVISIBLE);
        }
        String buttonText = adHolder.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            actionButton.setText(buttonText);
        } else {
            actionButton.setText(Base64DecryptUtils.decrypt(new byte[]{}, 92));
        }
        String title = !TextUtils.isEmpty(adHolder.getTitle()) ? adHolder.getTitle() : HexDecryptUtils.decrypt(new byte[]{}, 99);
        titleView.setText(title);
        // Setting even an empty listener makes the whole card clickable. Taps on its blank areas
        // are therefore consumed here and do not fall through to views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { //关闭
                close();
            }
        });

        bindDownloadButton(actionButton);
    }

    @Override
    public void loadAd(AdViewHost mixedAdManager, String tag) {
        super.loadAd(mixedAdManager, tag);
        AnimatorSet anims = new AnimatorSet();
        // There are thirteen keyframes swinging 0 → 15 → 0 → -15 three times. Over the 1000 ms set
        // on the AnimatorSet, each of the 12 steps takes about 83 ms, and the infinite repeat
        // starts the cycle again after each second.
        ObjectAnimator va = ObjectAnimator.ofFloat(actionButton, HexDecryptUtils.decrypt(new byte[]{}, 71), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        va.setRepeatCount(ValueAnimator.INFINITE);

        anims.setDuration(1000);
        anims.play(va);
        // The running set is kept in the inherited animator field, so code outside this method can
        // still reach it.
        animator = anims;
        anims.start();
    }

    @Override
    public void renderBitmap(Bitmap b) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(b);
        imageView.setId(R.id.fji);
        int imageWidth = b.getWidth();
        int imageHeight = b.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Only square images smaller than 150px keep their native size, centered, instead of
        // stretching. For example, 100x100 stays 100x100, while 200x200 or 120x80 fills the frame
        // with FIT_CENTER.
        if (imageWidth == imageHeight) {
            if (imageWidth < 150 || imageHeight < 150) {
                params.width = imageWidth;
                params.height = imageHeight;
            }
        }
        // The RGB_565 copy uses 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha. It
        // feeds only the backdrop; the original b stays in the foreground image.
        cachedBitmap2 = b.copy(Bitmap.Config.RGB_565, true);
        // 将ImageView添加到容器
        setupImageFrame(imageFrame, cachedBitmap2);
        imageFrame.addView(imageView, params);
        addSourceAndLogo(closeContainer);
    }

    /**
     * There are three cases. With a bitmap, a full-size image and the zuh mask are added at once.
     * With no bitmap but a URL, an empty image and the mask are added and the image is filled in
     * asynchronously. With neither, only a background color is set.
     */
    public final void setupImageFrame(final FrameLayout frame, Bitmap frameBitmap) {
        if (frameBitmap != null) {
            ImageView imageView = createImageView(getContext(), frameBitmap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frame.addView(imageView, params);
            //创建遮罩层
            ImageView maskLayout = new ImageView(getContext());
            maskLayout.setScaleType(ImageView.ScaleType.FIT_XY);
            maskLayout.setImageResource(R.drawable.zuh);
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frame.addView(maskLayout, maskParams);
        } else {
            // 判断是否要开始加载图片
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {

                // 创建空白图片视图
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                frame.addView(imageView, params);
                //创建遮罩层
                ImageView maskLayout = new ImageView(getContext());
                maskLayout.setScaleType(ImageView.ScaleType.FIT_XY);
                maskLayout.setImageResource(R.drawable.zuh);
                FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                frame.addView(maskLayout, maskParams);
                // 加载图片
                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String key, Bitmap bitmap) {
                        // 更新现有ImageView的图像，而不是重新创建
                        if (adData == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 235));
                            return;
                        }

                        if (bitmap != null) {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 162));
                            // Here the backdrop field points at the loader's bitmap instead of a
                            // copy, and close will recycle it.
                            cachedBitmap2 = bitmap;
                            imageView.setImageBitmap(cachedBitmap2);
                        } else {
                            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 116));
                            // 设置背景色作为后备方案
                            frame.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 58)));
                        }
                    }

                    @Override
                    public void onLoadFailed(String key, String error) {
                        if (adData == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 153));
                            return;
                        }
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 167) + error);
                        frame.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 188)));
                    }
                });
            } else {
                // 无图片URL，使用默认背景
                frame.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 204)));
            }
        }
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 78));
    }

    @Override
    public void addAdView(View v) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The creative view is given the big bitmap from adHolder as its backdrop. When that
        // bitmap is null, setupImageFrame falls back to loading from the URL.
        setupImageFrame(imageFrame, adHolder.getBigBitmap());

        // The view is added after setupImageFrame, so it is drawn above the backdrop and mask.
        imageFrame.addView(v, params);
        addSourceAndLogo(closeContainer);
    }

    @Override
    public void close() {
        super.close();
        // 释放 Bitmap 资源
        if (cachedBitmap2 != null && !cachedBitmap2.isRecycled()) {
            cachedBitmap2.recycle();
            // Nulling the field after recycling means a second close skips the block instead of
            // touching a recycled bitmap.
            cachedBitmap2 = null;
        }
    }

    @Override
    public boolean isReady() {
        // This sets this view's own height to defaultWidthDp converted to pixels (for example,
        // 200px at a density of 2) and returns true without checking anything.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), defaultWidthDp));
        setLayoutParams(params);
        return true;
    }

    @Override
    public void bindDownloadButton(final TextView button) {
        adHolder.setDownloadListener(new AdData.DownloadListener() {
            @Override
            public void downloadActive(int progress) {
            }

            @Override
            public void downloadFailed(int errorCode, String message) {
                // Each callback changes the button only when adHolder has non-empty button text. A
                // failed download puts that original text back, and a finished download or an
                // installed app replaces it with a fixed label.
                if (!TextUtils.isEmpty(adHolder.getButtonText())) {
                    if (button != null) {
                        button.setText(adHolder.getButtonText());
                    }
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(adHolder.getButtonText())) {
                    if (button != null) {
                        button.setText(HexDecryptUtils.decrypt(new byte[]{}, 34));
                    }
                }
            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adHolder.getButtonText())) {
                    if (button != null) {
                        button.setText(Base64DecryptUtils.decrypt(new byte[]{}, 137));
                    }
                }
            }
        });
    }


}

/*
 * Drives an ad overlay built from a virtual view tree. bindViews finds the named children of a
 * result root and keeps references to them. bindAd stores the ad and its display parameters and
 * may start an asynchronous blurred-background load. The show, rating and lifecycle methods then
 * act on those references, and each one null-checks the view it touches, so a view missing from
 * the template is simply skipped. showBackground and showBanner switch between a full-screen
 * background image and the smart H5 view. showBackground prefers the blurred bitmap that the blur
 * callback stores in background.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdBackground;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.archive.FileCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.base.view.widget.AdTextView;
import com.vivo.mobilead.unified.base.virtualview.widget.SmartH5View;
import com.vivo.mobilead.unified.base.virtualview.widget.StarRatingView;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.loader.callback.DownloadCallback;

public class OverlayController {

    private Context context;
    private AdModel adModel;
    private BackUrlInfo backUrlInfo;

    private ViewBase closeView;
    private ViewBase backView;

    private SmartH5View smartH5View;

    public NativeText closeButton;
    private AdTextView actionText;
    private StarRatingView bannerView;
    private NativeText ratingText;
    private ViewBase adTagView;
    private NativeText descText;
    private NativeImage iconImage;

    private NativeText adTitleText;
    private NativeImage adIconImage;

    /**
     * Holds the blurred copy of the ad background, set from the blur callback. showBackground uses
     * it only while it is not recycled.
     */
    private Bitmap background;

    private int fromType;
    private int flag;
    private String sourceTag;

    public OverlayController(Context context) {
        this.context = context;
    }

    public void setSmartH5Visible(boolean isVisible) {
        if (smartH5View != null) {
            smartH5View.setH5Visible(isVisible);
        }
    }

    public boolean isCloseViewShowing() {
        // Visibility 1 is the value this class sets to show a view, and 2 is the value it uses to
        // hide one.
        return closeButton != null && closeButton.getVisibility() == 1;
    }

    public boolean isBackViewShowing() {
        // Reports closeView, the view that showBackground, showBanner and hideBackView toggle.
        return closeView != null && closeView.getVisibility() == 1;
    }

    public void onResume() {
        if (smartH5View != null) {
            smartH5View.resume();
        }
    }

    public void onAdClicked() {
        if (actionText != null) {
            // Rebinds the action text to the model stored by the latest bindAd call.
            actionText.bindAd(adModel);
        }
    }

    public void onShow() {
        if (smartH5View != null) {
            // Passes the values stored by bindAd, so it only reflects an ad after bindAd has run.
            smartH5View.show(adModel, sourceTag, backUrlInfo, fromType, flag);
        }
    }

    public void onPause() {
        if (smartH5View != null) {
            smartH5View.pause();
        }
    }

    public void showCloseView() {
        if (closeButton != null) {
            closeButton.setVisibility(1);
        }
    }

    public void showBackground() {
        if (closeView != null) {
            closeView.setVisibility(1);
        }

        if (backView != null) {
            backView.setVisibility(1);
        }

        if (smartH5View != null) {
            smartH5View.setVisibility(2);
        }

        // adModel must already be set by bindAd, since it is read without a check. A missing
        // AdBackground gives an empty URL, which skips the file cache.
        AdBackground adBackground = adModel.getAdBackground();
        String bgUrl = adBackground == null ? "" : adBackground.getImageUrl();
        Paint paint = null;
        Bitmap bitmap;
        // Picks the bitmap in order: the blurred background if it is still usable, then the cached
        // image for the URL, then a bundled image loaded through BitmapLoader.
        if (background != null && !background.isRecycled()) {
            bitmap = background;
        } else {
            bitmap = TextUtils.isEmpty(bgUrl) ? null : FileCache.getInstance().getBitmap(bgUrl);
            if (bitmap == null) {
                bitmap = BitmapLoader.loadBitmap(context, HexDecryptUtils.decrypt(new byte[]{  },148));
            }
        }

        // A bitmap whose shape matches the screen is tiled with a repeating shader. That means
        // taller than wide in portrait, wider than tall in landscape, and square in either. A
        // mismatched bitmap is set as a plain background image instead. Example: in portrait, a
        // 1080x1920 image gets the shader paint, while a 1920x1080 image goes to setBackgroundImg.
        if (bitmap != null) {
            if (CommonUtils.isPortrait(context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint.setShader(shader);
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint.setShader(shader);
                }
            }
            if (backView != null) {
                if (paint != null) {
                    backView.setShaderPaint(paint);
                } else {
                    backView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Banner mode shows closeView and hides backView. It then shows the H5 view with display type
     * 0 and starts its load.
     */
    public void showBanner() {
        if (closeView != null) {
            closeView.setVisibility(1);
        }
        if (backView != null) {
            backView.setVisibility(2);
        }
        if (smartH5View != null) {
            smartH5View.setVisibility(1);
            smartH5View.setDisplayType(0);
            smartH5View.startLoad();
        }
    }

    /**
     * Does nothing before bindAd. With detail info present, it fills the score, description and
     * icon only where the template left them empty. Without detail info, it hides the star, score,
     * tag, description and icon views.
     */
    public void bindRatingViews(Context context) {
        if (this.adModel == null) {
            return;
        }
        AdDetailInfo adDetailInfo = this.adModel.getDetailInfo();
        if (adDetailInfo != null) {

            // Clamp the score into [4, 5]
            float score = 5.0f;
            // Example of the clamp: a score of 3.2 becomes 4.0 and the score text shows "4.0",
            // while 4.6 passes through unchanged.
            if (null != adDetailInfo) {
                score = adDetailInfo.getScore();
                if (score < 4.0f) score = 4.0f;
                if (score > 5.0f) score = 5.0f;
            }

            if (bannerView != null) {
                bannerView.setRating(score);
            }
            if (ratingText != null && com.vivo.advv.TextUtils.isEmpty(ratingText.getText())) {
                ratingText.setText(String.valueOf(score));
            }

            if (descText != null && com.vivo.advv.TextUtils.isEmpty(descText.getText())) {
                String des = adDetailInfo.getDescription();
                if (!com.vivo.advv.TextUtils.isEmpty(des)) {
                    // A fixed suffix is appended to the description. An empty description leaves
                    // the view as it is.
                    descText.setText(des + HexDecryptUtils.decrypt(new byte[]{  },104));
                }
            }

            // Only a template icon with no source of its own gets the bundled drawable.
            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                Drawable drawable = BitmapLoader.loadDrawable(context, HexDecryptUtils.decrypt(new byte[]{  },36));
                iconImage.setImageDrawable(drawable, true);
            }
        } else {
            if (bannerView != null) {
                bannerView.setVisibility(2);
            }
            if (ratingText != null) {
                ratingText.setVisibility(2);
            }
            if (adTagView != null) {
                adTagView.setVisibility(2);
            }
            if (descText != null) {
                descText.setVisibility(2);
            }
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }
    }

    public void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(1);
        }
    }

    /**
     * A null root returns early and keeps any earlier references. Most lookups check the view
     * type, so a child of an unexpected type leaves its field unchanged. closeView, backView and
     * adTagView are kept as plain ViewBase.
     */
    public void bindViews(final RewardVideoView videoView, ViewBase resultRoot) {
        if (resultRoot == null) {
            return;
        }
        closeView = resultRoot.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{  },58));
        backView = resultRoot.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{  },207));
        // Both views start at visibility 0 until showBackground, showBanner or hideBackView set
        // them.
        if (closeView != null) {
            closeView.setVisibility(0);
        }
        if (backView != null) {
            backView.setVisibility(0);
        }

        ViewBase h5View = resultRoot.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{  },41));
        if (h5View instanceof SmartH5View) {
            smartH5View = (SmartH5View) h5View;
        }
        ViewBase title = resultRoot.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{  },89));
        if (title != null) {
            ViewBase adTitle = title.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{  },50));
            if (adTitle instanceof NativeText) {
                adTitleText = (NativeText) adTitle;
            }
            ViewBase adIcon = title.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{  },238));
            if (adIcon instanceof NativeImage) {
                adIconImage = (NativeImage) adIcon;
            }
            // The close view inside the title bar is hidden. The separate close button found below
            // is the one this class tracks.
            ViewBase adClose = title.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{  },90));
            if (adClose != null) {
                adClose.setVisibility(2);
            }
        }

        ViewBase close = resultRoot.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{  },167));
        if (close instanceof NativeText) {
            final NativeText button = (NativeText) close;
            closeButton = button;
            View view = button.getNativeView();
            if (view != null) {
                // Consumes DOWN and UP only when the button is clickable by either flag. On UP it
                // also resumes the video if one was given. For any other event, or a button that
                // is not clickable, it returns false and leaves the touch to normal handling.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        boolean clickable = button.isClickable() || button.isClick2();
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (clickable) {
                                return true;
                            }
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (clickable) {
                                if (videoView != null) {
                                    videoView.resume();
                                }
                                return true;
                            }
                        }

                        return false;
                    }
                });
            }
            String text = button.getText();
            // Sets a default label only when the template provided no text.
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                button.setText(HexDecryptUtils.decrypt(new byte[]{  },72));
            }
        }

        ViewBase action = resultRoot.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{  },114));
        if (action instanceof AdTextView) {
            actionText = (AdTextView) action;
        }

        ViewBase banner = resultRoot.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{  },105));
        if (banner instanceof StarRatingView) {
            bannerView = (StarRatingView) banner;
        }

        ViewBase rating = resultRoot.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{  },3));
        if (rating instanceof NativeText) {
            ratingText = (NativeText) rating;
        }

        ViewBase desc = resultRoot.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{  },128));
        if (desc instanceof NativeText) {
            descText = (NativeText) desc;
        }

        ViewBase icon = resultRoot.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{  },40));
        if (icon instanceof NativeImage) {
            iconImage = (NativeImage) icon;
        }

        // The tag view is kept untyped because it is only ever hidden, in bindRatingViews.
        adTagView = resultRoot.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{  },252));

    }

    public void hideBackView() {
        if (closeView != null) {
            closeView.setVisibility(2);
        }
    }

    public void setSmartH5Enabled(boolean isClickable) {
        if (smartH5View != null) {
            smartH5View.setH5Enabled(isClickable);
        }
    }

    public void setSmartH5Focus(boolean isFocus) {
        if (smartH5View != null) {
            smartH5View.setH5Focus(isFocus);
        }
    }

    public void setSmartH5From(int from) {
        if (smartH5View != null) {
            smartH5View.setFrom(from);
        }
    }

    /**
     * adModel must not be null, since a null model fails at getAdId. The background load runs last
     * so that it sees the new model and flag fields.
     */
    public void bindAd(AdModel adModel, String sourceTag, BackUrlInfo backUrlInfo, int fromType, int flag) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceTag = sourceTag;
        adModel.getAdId();
        this.fromType = fromType;
        this.flag = flag;
        loadBackgroundIfNeeded();
    }

    /**
     * A null logo hides the icon, and an empty title keeps the template's text.
     */
    public void setTitleAndIcon(String title, Bitmap logo) {
        if (logo != null) {
            if (adIconImage != null) {
                adIconImage.setBitmap(logo);
            }
        } else {
            if (adIconImage != null) {
                adIconImage.setVisibility(2);
            }
        }
        if (adTitleText != null && !TextUtils.isEmpty(title)) {
            adTitleText.setText(title);
        }
    }

    public void setMute(boolean mute) {
        if (smartH5View != null) {
            smartH5View.setMute(mute);
        }
    }

    public void load() {
        if (smartH5View != null) {
            smartH5View.startLoad();
        }
    }

    public void setWebCallback(WebCallback callback) {
        if (smartH5View != null) {
            smartH5View.setWebCallback(callback);
        }
    }

    public void destroy() {
        if (smartH5View != null) {
            smartH5View.destroy();
        }
    }

    private void loadBackgroundIfNeeded() {
        // A background image is fetched only when the model has no background config string.
        if (TextUtils.isEmpty(adModel.getBackgroundConfig())) {
            loadBackgroundImage(adModel);
        }
    }

    private void loadBackgroundImage(final AdModel adModel) {
        int type = adModel.getAdStyle();
        AdBackground material = adModel.getAdBackground();
        if (material == null) {
            return;
        }
        final String bgUrl = material.getImageUrl();
        // Only ad styles 2, 8 and 12 load a background. For other styles background stays unset,
        // and showBackground falls back to the cache or the bundled image.
        if (type == 2 || type == 8 || type == 12) {
            // Online loading goes through ImageLoader and applies the bitmap in its callback.
            // Otherwise the bitmap is read from FileCache right away.
            if (adModel.isLoadImageOnline()) {
                ImageLoader.getInstance().load(bgUrl, new DownloadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        applyBackground(bitmap);
                    }
                });
            } else {
                applyBackground(FileCache.getInstance().getBitmap(bgUrl));
            }
        }

    }

    private void applyBackground(Bitmap bitmap) {
        // Skips a null or recycled bitmap, a model without detail info, and blur type 0. In each
        // of these cases background stays unset.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (adModel.getDetailInfo() == null) {
            return;
        }
        if (adModel.getDetailInfo().getBlurType() == 0) {
            return;
        }

        // Uses the same orientation test as showBackground, so only a bitmap that would be tiled
        // gets blurred. Example: a 720x1280 bitmap passes in portrait but is dropped in landscape.
        boolean b = CommonUtils.isPortrait(context) ?
                bitmap.getWidth() <= bitmap.getHeight() : bitmap.getWidth() >= bitmap.getHeight();
        if (b) {
            // The blurred result is kept only if the hosting activity is not finishing and the
            // bitmap is usable. On failure the callback only logs, leaving background as it was.
            BitmapUtil.blur(bitmap, 1.0f, 20, new BitmapUtil.BlurCallback() {
                @Override
                public void onSuccess(Bitmap bm) {
                    if (!isActivityFinishing(context) && bm != null && !bm.isRecycled()) {
                        background = bm;
                    }
                }

                @Override
                public void onFailed() {
                    LogUtil.printLog(Base64DecryptUtils.decrypt(new byte[]{  },59),
                        HexDecryptUtils.decrypt(new byte[]{  },0));
                }
            });
        }
    }

    private boolean isActivityFinishing(final Context context) {
        // A context that is not an Activity is treated as never finishing.
        return context instanceof Activity ? ((Activity) context).isFinishing() : false;
    }
}

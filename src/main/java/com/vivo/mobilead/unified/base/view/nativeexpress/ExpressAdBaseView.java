/*
 * Supplies the shared building blocks that concrete express ad layouts assemble: scaled pixel
 * sizes, an ad tag that opens a dislike dialog, a close button, an app info row whose three
 * underlined links open a detail dialog on a chosen page, a score and size row, and image loading
 * into a gif-capable view. initSizes must run before any builder that reads the static size
 * fields, because those fields stay zero until then. The link click handlers and showDetailDialog
 * share dialogOffset: a click writes the page index, then showDetailDialog reads it. Clicks, close
 * taps and dialog show or dismiss events go to listener fields inherited from the superclass.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.vivo.ad.dialog.DislikeDialog;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdGifImageView;
import com.vivo.ad.view.AdTagView;
import com.vivo.ad.view.AppInfoDialog;
import com.vivo.ad.view.AdLayoutView;
import com.vivo.mobilead.archive.FileCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.clickable.ClickAdViewL;
import com.vivo.mobilead.unified.base.view.clickable.ClickAdViewPlain;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.loader.callback.DownloadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public abstract class ExpressAdBaseView extends ExpressAdContainerView {
    /**
     * Static, so every instance and subclass shares one set of values. The most recent initSizes
     * call on any instance sets them for all. Each value is the dp amount in its name times
     * sizeScale, converted to pixels, and each is zero until initSizes runs.
     */
    public static int size3;
    public static int size4;
    public static int size5;
    public static int size6;
    public static int size8;
    /**
     * The 8.67 dp size; the name writes the decimal point as "Point".
     */
    public static int size8Point67;
    public static int size10;
    public static int size12;
    public static int size13;
    public static int size37;
    public static int size44;
    public static int size50;
    public static int size53;
    public static int size60;
    public static int size66;
    public static int size71;
    public static int size98;
    public static int size100;
    public static int size144;
    public static int size212;
    public static int size783;
    /**
     * Holds the most recently built detail dialog; showDetailDialog replaces it on every call.
     */
    private AppInfoDialog detailDialog;
    /**
     * Page index for the detail dialog (0, 1 or 2). A link's click handler writes it, and
     * showDetailDialog then reads it.
     */
    private int dialogOffset;

    public ExpressAdBaseView(Context context) {
        super(context);
    }

    public ExpressAdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initSizes(final AdModel adModel, final AdParams adParams){
        // Each size scales its dp amount by sizeScale before conversion. For example, with
        // sizeScale 1.5, size10 is dp2px of 15 dp, which is about 45 px on a density-3 screen.
        size3 = DensityUtil.dp2px(context, 3.0f * sizeScale);
        size4 = DensityUtil.dp2px(context, 4.0f * sizeScale);
        size5 = DensityUtil.dp2px(context, 5.0f * sizeScale);
        size6 = DensityUtil.dp2px(context, 6.0f * sizeScale);
        size8 = DensityUtil.dp2px(context, 8.0f * sizeScale);
        size8Point67 = DensityUtil.dp2px(context, 8.67f * sizeScale);
        size10 = DensityUtil.dp2px(context, 10.0f * sizeScale);
        size12 = DensityUtil.dp2px(context, 12.0f * sizeScale);
        size13 = DensityUtil.dp2px(context, 13.0f * sizeScale);
        DensityUtil.dp2px(context, 16.0f * sizeScale);
        size37 = DensityUtil.dp2px(context, 37.0f * sizeScale);
        size44 = DensityUtil.dp2px(context, 44.0f * sizeScale);
        size50 = DensityUtil.dp2px(context, 50.0f * sizeScale);
        size53 = DensityUtil.dp2px(context, 53.0f * sizeScale);
        size60 = DensityUtil.dp2px(context, 60.0f * sizeScale);
        size66 = DensityUtil.dp2px(context, 66.0f * sizeScale);
        size71 = DensityUtil.dp2px(context, 71.0f * sizeScale);
        size98 = DensityUtil.dp2px(context, 98.0f * sizeScale);
        size100 = DensityUtil.dp2px(context, 100.0f * sizeScale);
        size144 = DensityUtil.dp2px(context, 144.0f * sizeScale);
        size212 = DensityUtil.dp2px(context, 212.0f * sizeScale);
        size783 = DensityUtil.dp2px(context, 783.0f * sizeScale);
    }

    /**
     * Passes null radii, so createTagLayout falls through to createAdTag and the tag gets the
     * default 4 dp corners.
     */
    public LinearLayout createInfoLayout(AdModel adModel, AdParams params, boolean showDislike) {
        return createTagLayout(adModel, params, showDislike, null);
    }

    public LinearLayout createTagLayout(AdModel adModel, final AdParams params, boolean showDislike, float[] radii) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The tag height is a fixed 15 dp and is not multiplied by sizeScale, unlike most other
        // sizes here.
        LinearLayout.LayoutParams adtagLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 15.0f));
        adtagLP.gravity = Gravity.CENTER;
        // With null or empty radii, createAdTag supplies uniform corners. Any other array goes
        // straight to GradientDrawable.setCornerRadii, which reads eight values (an x and y radius
        // for each corner).
        if (radii == null || radii.length == 0) {
            linearLayout.addView(createAdTag(adModel, params), adtagLP);
        } else {
            linearLayout.addView(createRoundedAdTag(adModel, params, radii), adtagLP);
        }
        if (showDislike) {
            // closeWidth is used as the left margin between the tag and the close button; margin
            // is the trailing space after it. Both scale with sizeScale.
            int closeWidth = DensityUtil.dp2px(getContext(), 7.0f * sizeScale);
            int margin = DensityUtil.dp2px(getContext(), 13.67f * sizeScale);
            // The close button is always built in its dislike style here, with the rounded
            // background and 2 dp padding, whatever showDislike was.
            RelativeLayout relativeLayout = createCloseButton(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(closeWidth, 0, margin, 0);
            linearLayout.addView(relativeLayout, lp);
        }

        return linearLayout;
    }

    /*
    * Builds a row with the developer, the version and three underlined links that open the detail dialog
    * @param needShadows whether the texts get a shadow
    * */
    public LinearLayout createAdInfoRow(final AdModel adModel, boolean isL, final String reqId, int maxWidth1, int maxWidth2, final int color, boolean needShadows) {
        // Returns null when the model or its detail info is missing, so callers must check the
        // result before adding it. isL only chooses which clickable container type holds the row;
        // the children are the same for both.
        AdLayoutView linearLayout = null;
        if (adModel != null && adModel.getDetailInfo() != null) {
            if(isL) {
                linearLayout = new ClickAdViewL(context);
            }else{
                linearLayout = new ClickAdViewPlain(context);
            }
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            AdDetailInfo adDetailInfo = adModel.getDetailInfo();
            // One LayoutParams object, a 0.5 dp by 10 dp divider with size4 on each side, is
            // reused for every divider in the row. It reads size4, so initSizes must have run
            // first.
            LinearLayout.LayoutParams divideLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            divideLp.height = DensityUtil.dp2px(context, 10.0f);
            divideLp.width = DensityUtil.dp2px(context, 0.5f);
            divideLp.leftMargin = divideLp.rightMargin = size4;
            // Developer and version entries are optional. Each one present adds its text followed
            // by a divider, so the row never starts with a divider, and it always ends with the
            // third link.
            if (!TextUtils.isEmpty(adDetailInfo.getDeveloper())) {
                TextView developerTV = new TextView(context);
                developerTV.setIncludeFontPadding(false);
                developerTV.setSingleLine();
                developerTV.setEllipsize(TextUtils.TruncateAt.END);
                developerTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                developerTV.setTextColor(color);
                // maxWidth1 caps the developer text and maxWidth2 caps the version text; longer
                // text is cut to one line with an ellipsis at the end.
                developerTV.setMaxWidth(maxWidth1);
                developerTV.setText(adDetailInfo.getDeveloper());
                linearLayout.addView(developerTV);
                if(needShadows){
                    developerTV.setShadowLayer(4, 0, 4, 0x4D000000);
                }
                View divide1 = new View(context);
                divide1.setBackgroundColor(color);
                linearLayout.addView(divide1, divideLp);
            }
            if (!TextUtils.isEmpty(adDetailInfo.getVersionName())) {
                TextView versionTV = new TextView(context);
                versionTV.setIncludeFontPadding(false);
                versionTV.setSingleLine();
                versionTV.setEllipsize(TextUtils.TruncateAt.END);
                versionTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                versionTV.setTextColor(color);
                versionTV.setMaxWidth(maxWidth2);
                // The version text is a fixed prefix followed by the version name.
                versionTV.setText(Base64DecryptUtils.decrypt(new byte[]{}, 23) + adDetailInfo.getVersionName());
                linearLayout.addView(versionTV);
                if(needShadows){
                    versionTV.setShadowLayer(4, 0, 4, 0x4D000000);
                }
                View divide2 = new View(context);
                divide2.setBackgroundColor(color);
                linearLayout.addView(divide2, divideLp);
            }

            // each link opens the detail dialog on its own page: 0, 1, 2
            TextView firstLinkTV = new TextView(context);
            // The link texts share the 9 dp single-line style of the developer and version entries
            // but have no max width.
            firstLinkTV.setIncludeFontPadding(false);
            firstLinkTV.setSingleLine();
            firstLinkTV.setEllipsize(TextUtils.TruncateAt.END);
            firstLinkTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            firstLinkTV.setTextColor(color);
            firstLinkTV.setText(HexDecryptUtils.decrypt(new byte[]{}, 208));
            // OR-ing the underline flag into the existing paint flags keeps flags such as
            // anti-aliasing that are already set.
            firstLinkTV.setPaintFlags(firstLinkTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            firstLinkTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page index goes through the shared field rather than a parameter, so it
                    // must be written before showDetailDialog runs. The click report is sent
                    // before the dialog opens.
                    dialogOffset = 0;
                    ReportUtils.reportAppInfoClick(adModel, reqId);
                    showDetailDialog();
                }
            });
            linearLayout.addView(firstLinkTV);

            View divide3 = new View(context);
            divide3.setBackgroundColor(color);
            linearLayout.addView(divide3, divideLp);

            TextView secondLinkTV = new TextView(context);
            secondLinkTV.setIncludeFontPadding(false);
            secondLinkTV.setSingleLine();
            secondLinkTV.setEllipsize(TextUtils.TruncateAt.END);
            secondLinkTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            secondLinkTV.setTextColor(color);
            secondLinkTV.setText(HexDecryptUtils.decrypt(new byte[]{}, 59));
            secondLinkTV.setPaintFlags(secondLinkTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            secondLinkTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as the first link, with page index 1.
                    dialogOffset = 1;
                    ReportUtils.reportAppInfoClick(adModel, reqId);
                    showDetailDialog();
                }
            });
            linearLayout.addView(secondLinkTV);

            View divide4 = new View(context);
            divide4.setBackgroundColor(color);
            linearLayout.addView(divide4, divideLp);

            TextView thirdLinkTV = new TextView(context);
            thirdLinkTV.setIncludeFontPadding(false);
            thirdLinkTV.setSingleLine();
            thirdLinkTV.setEllipsize(TextUtils.TruncateAt.END);
            thirdLinkTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            thirdLinkTV.setTextColor(color);
            thirdLinkTV.setText(HexDecryptUtils.decrypt(new byte[]{}, 127));
            thirdLinkTV.setPaintFlags(thirdLinkTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            thirdLinkTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as the first link, with page index 2.
                    dialogOffset = 2;
                    ReportUtils.reportAppInfoClick(adModel, reqId);
                    showDetailDialog();
                }
            });
            linearLayout.addView(thirdLinkTV);

            // Taps on the row go to the inherited widget click listener, while each link keeps its
            // own click listener that opens the dialog.
            linearLayout.setOnADWidgetClickListener(widgetClickListener);
            if(needShadows){
                // The shadow has a 4 px blur radius and a 4 px downward offset in black with alpha
                // 0x4D, about 30% opacity. It matches the shadow given to the developer and
                // version texts.
                thirdLinkTV.setShadowLayer(4, 0, 4, 0x4D000000);
                secondLinkTV.setShadowLayer(4, 0, 4, 0x4D000000);
                firstLinkTV.setShadowLayer(4, 0, 4, 0x4D000000);
            }
        }
        return linearLayout;
    }

    private void showDetailDialog() {
        // Without ad data no dialog is built, so a link tap then only sends its click report.
        if (adData == null) {
            return;
        }

        // A new dialog is built on every call, so the isShowing check applies to this new
        // instance. A missing adParams passes an empty source string.
        detailDialog = new AppInfoDialog(getContext(), adData, adParams == null ? "" : adParams.getSourceAppend());
        if (!detailDialog.isShowing()) {
            detailDialog.showPage(dialogOffset);
        }
    }

    /**
     * A null model returns an empty string. App ads take the description from the detail info.
     * Other ads prefer the material's description, then the detail info's, and keep the empty
     * string when neither object exists.
     */
    public String getAdDesc(AdModel adModel) {
        String text = "";
        if (adModel == null) {
            return text;
        }

        if(adModel.isAppAd()) {
            text = adModel.getDetailInfo().getDescription();
        } else if (adModel.getMaterial() != null) {
            text = adModel.getMaterial().getDescription();
        } else if (adModel.getDetailInfo() != null) {
            text = adModel.getDetailInfo().getDescription();
        }
        return text;
    }

    /**
     * showDislike picks the style. true gives 2 dp padding, a background with 4 dp rounded corners
     * and an 11.3 dp icon. false gives 6 dp padding, no background and an 8 dp icon. These sizes
     * are not scaled by sizeScale.
     */
    public RelativeLayout createCloseButton(boolean showDislike) {
        int padding = DensityUtil.dp2px(getContext(), showDislike ? 2 : 6);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());

        if (showDislike) {
            float roundSize = DensityUtil.dp2px(getContext(), 4);
            // Eight equal values because setCornerRadii takes an x and y radius for each of the
            // four corners.
            float[] radii = new float[]{roundSize, roundSize, roundSize, roundSize, roundSize, roundSize, roundSize, roundSize};
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 46)));
            gradientDrawable.setCornerRadii(radii);
            relativeLayout.setBackgroundDrawable(gradientDrawable);
        }
        relativeLayout.setPadding(padding, padding, padding, padding);
        // The content description gives screen readers a label, since the button shows only an
        // image.
        relativeLayout.setContentDescription(HexDecryptUtils.decrypt(new byte[]{}, 215));

        ImageView imageView = new ImageView(getContext());
        String markStr = showDislike ? HexDecryptUtils.decrypt(new byte[]{}, 163) : Base64DecryptUtils.decrypt(new byte[]{}, 142);
        imageView.setImageDrawable(BitmapLoader.loadDrawable(getContext(), markStr));
        int markSize = DensityUtil.dipToPx(getContext(), showDislike ? 11.3f : 8);
        relativeLayout.addView(imageView, new RelativeLayout.LayoutParams(markSize, markSize));
        // Taps are forwarded to the inherited closeClickListener, which must be set before the
        // button can be tapped.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClickListener.onClick(v);
            }
        });

        return relativeLayout;
    }

    @Override
    public LinearLayout createAppInfoLayout(AdDetailInfo adDetailInfo){
        if(adDetailInfo == null){
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        if (adData.isShowScore() && adDetailInfo != null) {
            Bitmap bitmap = BitmapLoader.loadBitmap(context, HexDecryptUtils.decrypt(new byte[]{}, 69));
            ImageView imageView = new ImageView(context);
            int marginRight = DensityUtil.dipToPx(context, 9.0f * sizeScale);
            // marginRight is used as both the width and the height of the icon, 9 dp times
            // sizeScale.
            LinearLayout.LayoutParams imlp = new LinearLayout.LayoutParams(marginRight, marginRight);
            imageView.setImageBitmap(bitmap);
            linearLayout.addView(imageView, imlp);

            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 67)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f * sizeScale);
            // Rounds the score to one decimal: 4.46 becomes 44.6, then 45, then 4.5, shown as
            // "4.5". A whole score such as 4 is shown as "4.0".
            String rate = String.valueOf((float) Math.round(adDetailInfo.getScore() * 10) / 10);
            textView.setText(rate);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtil.dp2px(getContext(), 1.0f * sizeScale), 0, 0, 0);
            linearLayout.addView(textView, lp);

            View divideView1 = new View(getContext());
            divideView1.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 76)));
            LinearLayout.LayoutParams divideLp1 = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 1.0f), size6);
            divideLp1.setMargins(size6, 0, size6, 0);
            linearLayout.addView(divideView1, divideLp1);

            TextView descTV = new TextView(getContext());
            descTV.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 83)));
            descTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f * sizeScale);
            String text = getAppInfoText(adDetailInfo);
            descTV.setText(text);
            descTV.setLines(1);

            Drawable drawable = BitmapLoader.loadDrawable(context, Base64DecryptUtils.decrypt(new byte[]{}, 161));
            if (drawable != null) {
                // setCompoundDrawables draws nothing until bounds are set. Here the drawable's
                // minimum width and intrinsic height are treated as dp and converted again, so a
                // value of 10 becomes about 30 px at density 3.
                drawable.setBounds(0, 0, DensityUtil.dp2px(getContext(), drawable.getMinimumWidth()), DensityUtil.dp2px(getContext(), drawable.getIntrinsicHeight()));
                descTV.setCompoundDrawables(drawable, null, null, null);
                descTV.setCompoundDrawablePadding(size4);
            }
            linearLayout.addView(descTV);

            View divideView2 = new View(getContext());
            divideView2.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 41)));
            LinearLayout.LayoutParams divideLp2 = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 1.0f), size6);
            divideLp2.setMargins(size6, 0, size6, 0);
            linearLayout.addView(divideView2, divideLp2);
        }

        TextView sizeTV = new TextView(context);
        sizeTV.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 29)));
        sizeTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f * sizeScale);
        // The size value is divided by 1024 before the fixed suffix is appended.
        sizeTV.setText((adDetailInfo.getSize() / 1024)+ Base64DecryptUtils.decrypt(new byte[]{}, 241));
        sizeTV.setLines(1);
        linearLayout.addView(sizeTV);
        return linearLayout;
    }

    /**
     * The tag uses 10-size white text on a filled background with the given corner radii, and
     * horizontal padding of 4 dp times sizeScale. With a model, it shows the cached logo, the ad
     * text and the tag text. showTagWithLabel is used only when the model's tag list is non-empty.
     */
    public LinearLayout createRoundedAdTag(AdModel adModel, final AdParams adParams, float[] radii) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 253)));
        gradientDrawable.setCornerRadii(radii);

        AdTagView linearLayout = new AdTagView(getContext());
        linearLayout.setTagTextStyle(10, Color.WHITE);
        int padding = DensityUtil.dp2px(getContext(), sizeScale * 4);
        linearLayout.setPadding(padding, 0, padding, 0);
        linearLayout.setTagBackground(gradientDrawable);

        if (adModel != null) {
            if (adModel.getTagList() == null || adModel.getTagList().isEmpty()) {
                linearLayout.showTag(FileCache.getInstance().getBitmap(adModel.getAdLogo()), adModel.getAdText(), adModel.getTagText());
            } else {
                linearLayout.showTagWithLabel(FileCache.getInstance().getBitmap(adModel.getAdLogo()), adModel.getAdText(), adModel.getTagText(), true);
            }
            // Tapping the tag opens the dislike dialog. The inherited dismiss and show listeners
            // are passed on so the container hears when the dialog opens and closes.
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When adParams is missing, the dialog gets an empty request id.
                    new DislikeDialog.Builder(getContext()).setAdData(adModel).setRequestId(adParams == null ? "" : adParams.getSourceAppend()).setOnDismissListener(dismissListener).setOnShowListener(showListener).show2();
                }
            });
        } else {
            // With no model, the tag shows fixed text with no logo and has no click handler.
            linearLayout.showTag(null, "", HexDecryptUtils.decrypt(new byte[]{}, 217));
        }
        return linearLayout;
    }

    @Override
    public LinearLayout createAdTag(AdModel adModel, final AdParams adParams) {

        // The default corner radius is 4 dp on all four corners and is not scaled by sizeScale,
        // unlike the tag's padding.
        float roundSize = DensityUtil.dp2px(getContext(), 4);
        float[] radii2 = new float[]{roundSize, roundSize, roundSize, roundSize, roundSize, roundSize, roundSize, roundSize};

        return createRoundedAdTag(adModel, adParams, radii2);
    }

    public void loadImage(final AdGifImageView gifImageView, String url) {
        // Results are posted to this view's message queue, so the image view is updated on the UI
        // thread whichever thread runs the callback. A null gifImageView is checked only inside
        // the posted runnables.
        ImageLoader.getInstance().load(url, new DownloadCallback() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap data) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (gifImageView != null) {
                            // Decoded still images are set directly.
                            gifImageView.setImageBitmap(data);
                        }
                    }
                });
            }

            @Override
            public void onDataLoaded(String url, final byte[] data, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (gifImageView != null) {
                            // For raw data and its file, the rounding overlay color is set before
                            // the gif data is handed over.
                            int color = Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 178));
                            gifImageView.setGifRoundWithOverlayColor(color);
                            gifImageView.setGifData(data, file);
                        }
                    }
                });
            }
        });
    }
}

/*
 * A virtual-view text element backed by a RoundImageTextView. The constructor resolves several
 * custom attribute ids through the string loader. The setAttribute and setRPAttribute overloads
 * store parsed template values in fields, or hand expression values to mViewCache.
 * onParseValueFinished then pushes the stored sizes, paint flags, gravity and spacing onto the
 * native view and shows the current text. bindAd later picks the text from the ad model by
 * AdDataUtils.getTextType and gives the view a solid or image background; setRealText is the
 * single path by which text reaches the native view.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.loader.callback.DownloadCallback;

import java.io.File;

/**
 * 广告TextView
 */
public class AdTextView extends NativeViewBase {

    /**
     * Text shown by onParseValueFinished; bindAd overwrites it with the text chosen for the ad.
     */
    private String text;
    private String fallbackText;//备用文字
    private String titleText;//app名称
    private String buttonText;//按钮文字
    private String otherText;//广告信息的文字
    /**
     * Background image URL, filled from the textAttr string attribute; when it is empty, bindAd
     * paints a solid colour instead.
     */
    private String bgUrl;
    /**
     * Background colour from the integer form of colorAttr; 0 counts as unset and makes bindAd
     * fall back to its default colour.
     */
    private int bgColor;
    /**
     * Attribute ids resolved at runtime in the constructor, so the setAttribute overloads compare
     * incoming keys against them in if-chains rather than against constants.
     */
    private int textAttr;
    private int linkAttr;
    private int colorAttr;
    private int bgColorAttr;
    private int titleAttr;
    private int buttonAttr;
    private int fallbackAttr;
    private int otherAttr;

    private RoundImageTextView nativeView;

    private int cornerRadius;

    /**
     * Black until an integer text colour attribute replaces it.
     */
    private int textColor = Color.BLACK;
    private int styleFlags;
    private int maxLines;
    /**
     * Ordinal into TextUtils.TruncateAt; it defaults to 0, so an ellipsize mode is applied unless
     * a negative value is set.
     */
    private int ellipsizeIndex;
    /**
     * When true, setRealText parses the text with Html.fromHtml before showing it.
     */
    private boolean html = false;
    private float lineSpacingMultiplier = 1.0F;
    private float lineSpacingExtra = 0.0F;
    /**
     * Integer.MAX_VALUE means no limit; onParseValueFinished only applies a limit that differs
     * from it.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * -1 means unset; any other value makes onParseValueFinished apply max ems and skip the max
     * width and height.
     */
    private int maxEms = -1;
    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE, passed to the native view as its scale type.
     */
    public int scaleType = 1;
    /**
     * NaN means no fixed line height; any other value makes setRealText wrap the text in
     * lineHeightBuilder.
     */
    private float lineHeight = Float.NaN;
    /**
     * Created lazily the first time a line height is needed and reused for every later text.
     */
    public NativeText.VVLineHeightSpannableStringBuilder lineHeightBuilder;

    /**
     * The native view is created once here and stored as __mNative, which the base class uses as
     * the Android view it manages.
     */
    public AdTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeView = new RoundImageTextView(context.forViewConstruction());
        __mNative = nativeView;
        StringLoader loader = context.getStringLoader();
        textAttr = loader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 40), false);
        linkAttr = loader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 139), false);
        colorAttr = loader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 77), false);
        bgColorAttr = loader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 99), false);
        titleAttr = loader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 254), false);
        buttonAttr = loader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 21), false);
        fallbackAttr = loader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 31), false);
        otherAttr = loader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 77), false);
    }

    @Override
    public void onParseValueFinished(float px) {
        // Runs the base class handling first; mScaleFactor, mGravity and the border radii used
        // below are inherited fields.
        super.onParseValueFinished(px);

        int r;
        // In RTL layouts the template gravity is resolved by RtlHelper before it is mapped to
        // Android gravity below.
        if (this.isRtl()) {
            r = RtlHelper.resolveRtlGravity(this.mGravity);
            this.mGravity = r;
        }

        nativeView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));
        // maxEms takes precedence: when it is set, max width and max height are not applied at
        // all.
        if (-1 != this.maxEms) {
            nativeView.setMaxEms(this.maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                // Template sizes are scaled by mScaleFactor and truncated to int, e.g. a maxWidth
                // of 200 with a factor of 1.5 becomes 300 px.
                nativeView.setMaxWidth((int) (mScaleFactor * (float) maxWidth));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeView.setMaxHeight((int) (mScaleFactor * (float) maxHeight));
            }
        }

        nativeView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, mScaleFactor * (float) cornerRadius);
        // Each corner radius is scaled on its own, so the four corners can differ.
        nativeView.setBorderTopLeftRadius((int) (mScaleFactor * (float) mBorderTopLeftRadius));
        nativeView.setBorderTopRightRadius((int) (mScaleFactor * (float) mBorderTopRightRadius));
        nativeView.setBorderBottomLeftRadius((int) (mScaleFactor * (float) mBorderBottomLeftRadius));
        nativeView.setBorderBottomRightRadius((int) (mScaleFactor * (float) mBorderBottomRightRadius));
        nativeView.setTextColor(this.textColor);
        // Paint flags start at 1 (Paint.ANTI_ALIAS_FLAG); style bit 1 adds 32
        // (FAKE_BOLD_TEXT_FLAG), bit 8 adds 16 (STRIKE_THRU_TEXT_FLAG) and bit 4 adds 8
        // (UNDERLINE_TEXT_FLAG). For example, styleFlags 9 gives 1|32|16 = 49.
        r = 1;
        if ((this.styleFlags & 1) != 0) {
            r = 1 | 32;
        }

        if ((this.styleFlags & 8) != 0) {
            r |= 16;
        }

        if ((this.styleFlags & 4) != 0) {
            r |= 8;
        }

        nativeView.setPaintFlags(r);
        if ((this.styleFlags & 2) != 0) {
            nativeView.setTypefaceStyle(null, Typeface.BOLD_ITALIC);
        }

        // Zero or negative leaves the line count as the native view already has it.
        if (this.maxLines > 0) {
            nativeView.setLines(this.maxLines);
        }

        // ellipsizeIndex must be a valid TruncateAt ordinal for the array lookup to succeed.
        if (this.ellipsizeIndex >= 0) {
            nativeView.setEllipsize(TextUtils.TruncateAt.values()[this.ellipsizeIndex]);
        }

        // r is reused to hold the template gravity bits. Horizontally, bit 1 maps to Gravity.LEFT
        // (3), else bit 2 to RIGHT (5), else bit 4 to CENTER_HORIZONTAL (1), so lower bits win.
        // Vertically, 8 maps to TOP (48), 16 to BOTTOM (80) and 32 to CENTER_VERTICAL (16).
        // Template gravity 1|32 thus gives 3|16 = 19; with no bits set, target stays 0.
        r = this.mGravity;
        int target = 0;
        if ((r & 1) != 0) {
            target = 3;
        } else if ((r & 2) != 0) {
            target = 5;
        } else if ((r & 4) != 0) {
            target = 1;
        }

        if ((r & 8) != 0) {
            target |= 48;
        } else if ((r & 16) != 0) {
            target |= 80;
        } else if ((r & 32) != 0) {
            target |= 16;
        }

        nativeView.setGravity(target);
        nativeView.setLineSpacingWithMultiplier(lineSpacingExtra, lineSpacingMultiplier);

        // Null or empty text is passed on as an empty string, so earlier text on the native view
        // is replaced.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }

    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        } else {
            // 属性键为属性名的哈希值
            if (key == 3556653) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, 3556653, value, 2);
                } else {
                    this.text = value;
                }

                ret = true;
            } else if (-675792745 == key) {
                // Accepted without storing anything, so the key is reported as handled.
                ret = true;
            } else if (-1003668786 == key) {
                // These keys are always handed to mViewCache, literal or not; their numeric forms
                // arrive through the other overloads.
                this.mViewCache.put(this, -1003668786, value, 1);
                ret = true;
            } else if (-1063571914 == key) {
                this.mViewCache.put(this, -1063571914, value, 3);
                ret = true;
            } else if (-1048634236 == key) {
                this.mViewCache.put(this, -1048634236, value, 8);
                ret = true;
            } else if (-515807685 == key) {
                this.mViewCache.put(this, -515807685, value, 1);
                ret = true;
            } else if (textAttr == key) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, key, value, 2);
                } else {
                    // The textAttr string is stored as the background image URL that bindAd loads.
                    this.bgUrl = value;
                }
                ret = true;
            } else if (linkAttr == key) {
                // Only expression values are kept; a literal value is accepted and dropped.
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, key, value, 2);
                }
                ret = true;
            } else if (colorAttr == key) {
                // Both colour attributes are always handed to mViewCache as strings; the int
                // overload receives numeric values for them.
                this.mViewCache.put(this, key, value, 3);
                ret = true;
            } else if (bgColorAttr == key) {
                this.mViewCache.put(this, key, value, 3);
                ret = true;
            } else if (titleAttr == key) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, key, value, 2);
                } else {
                    this.titleText = value;
                }
                ret = true;
            } else if (buttonAttr == key) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, key, value, 2);
                } else {
                    this.buttonText = value;
                }
                ret = true;
            } else if (fallbackAttr == key) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, key, value, 2);
                } else {
                    this.fallbackText = value;
                }
                ret = true;
            } else if (otherAttr == key) {
                if (Utils.isEL(value)) {
                    this.mViewCache.put(this, key, value, 2);
                } else {
                    this.otherText = value;
                }
                ret = true;
            }
            return ret;
        }
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // Resolution-point values are converted with rp2px for the corner radius, max width, max
        // height and line height keys.
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return ret;
        } else if (key == -1003668786) {
            this.cornerRadius = this.rp2px(value);
            return true;
        } else if (key == 400381634) {
            this.maxWidth = this.rp2px(value);
            return true;
        } else if (key == -906066005) {
            this.maxHeight = this.rp2px(value);
            return true;
        } else if (key == -515807685) {
            this.lineHeight = this.rp2px(value);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        // The float form covers only the corner radius and line height keys.
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return ret;
        } else if (key == -1003668786) {
            this.cornerRadius = this.rp2px(value);
            return true;
        } else if (key == -515807685) {
            this.lineHeight = this.rp2px(value);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Integer attributes: sizes go through Utils.dp2px, while colours, flags, counts and
        // indices are stored as given.
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        } else if (key == -1003668786) {
            this.cornerRadius = Utils.dp2px(value);
            return true;
        } else if (key == -1063571914) {
            this.textColor = value;
            return true;
        } else if (key == -1048634236) {
            this.styleFlags = value;
            return true;
        } else if (key == 102977279) {
            this.maxLines = value;
            return true;
        } else if (key == 1554823821) {
            this.ellipsizeIndex = value;
            return true;
        } else if (key == 506010071) {
            // Any positive value enables HTML; 0 and negatives disable it.
            this.html = value > 0;
            return true;
        } else if (key == -667362093) {
            this.lineSpacingMultiplier = (float) value;
            return true;
        } else if (key == -1118334530) {
            this.lineSpacingExtra = (float) value;
            return true;
        } else if (key == 390232059) {
            // Unlike maxLines above, this value goes straight to the native view instead of
            // waiting for onParseValueFinished.
            nativeView.setMaxLines(value);
            return true;
        } else if (key == -515807685) {
            this.lineHeight = (float) Utils.dp2px(value);
            return true;
        } else if (key == 400381634) {
            this.maxWidth = Utils.dp2px(value);
            return true;
        } else if (key == -906066005) {
            this.maxHeight = Utils.dp2px(value);
            return true;
        } else if (key == -1081163577) {
            this.maxEms = value;
            return true;
        } else if (key == -1877911644) {
            this.scaleType = value;
            return true;
        } else if (colorAttr == key) {
            // The integer colorAttr value becomes the background colour that bindAd uses.
            this.bgColor = value;
            return true;
        } else if (bgColorAttr == key) {
            // Accepted without storing anything.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        } else if (key == -1003668786) {
            // Rounded to the nearest whole dp before conversion, e.g. 2.6 becomes 3.
            this.cornerRadius = Utils.dp2px(Math.round(value));
            return true;
        } else if (key == 506010071) {
            this.html = value > 0.0F;
            return true;
        } else if (key == -667362093) {
            this.lineSpacingMultiplier = value;
            return true;
        } else if (key == -1118334530) {
            this.lineSpacingExtra = value;
            return true;
        } else if (key == -515807685) {
            this.lineHeight = Utils.dp2px(value);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 替换真正的文本
     *
     * @param text
     */
    public void setRealText(String text) {
        // HTML is parsed before the line-height wrap so its spans are kept; the line height is
        // scaled by mScaleFactor, e.g. 20 with a factor of 2 gives 40.
        CharSequence ss = text;
        if (this.html) {
            ss = Html.fromHtml(text);
        }

        if (!Float.isNaN(this.lineHeight)) {
            if (null == this.lineHeightBuilder) {
                this.lineHeightBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }

            this.lineHeightBuilder.setContent(ss, this.lineHeight * this.mScaleFactor);
            nativeView.setText(this.lineHeightBuilder);
        } else {
            nativeView.setText(ss);
        }
    }

    /**
     * Static accessor for the RoundImageTextView that backs the given view.
     */
    public static RoundImageTextView getNativeView(AdTextView view) {
        return view.nativeView;
    }

    public void bindAd(AdModel adModel) {
        // Returns without changing anything when the ad model, mContext or its construction
        // context is null.
        if (adModel == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Context context = mContext.forViewConstruction();
        if (context == null) {
            return;
        }
        String text = "";
        // The type picks the source: 1 title, 2 button, 3 material description or fallback, 4
        // other text; any other value leaves the text empty.
        int type = AdDataUtils.getTextType(context, adModel);
        if (type == 1){
            //标题
            text = titleText;
        } else if (type == 2){
            //按钮
            text = buttonText;
        } else if (type == 3) {
            //简介或备用文案
            AdMaterial adMaterial = adModel.getMaterial();
            // The description is used only when the material is valid and the description is
            // non-empty; otherwise fallbackText is used.
            if (AdDataUtils.hasValidMaterial(adMaterial) && adMaterial != null) {
                String title = adMaterial.getDescription();
                if (!TextUtils.isEmpty(title)) {
                    text = title;
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = fallbackText;
            }
        } else if (type == 4) {
            text = otherText;
        }

        // Stored so a later onParseValueFinished shows the same text.
        this.text = text;

        String url = bgUrl;
        int color = bgColor;
        // 0 is treated as unset, so a default colour parsed from a fixed string is used.
        if (color == 0) {
            color = ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 18));
        }
        if (com.vivo.advv.TextUtils.isEmpty(url)) {
            // Without a URL the view only gets the solid colour.
            nativeView.setTvBg(color);
        } else {
            // Copied into an effectively final local so the anonymous callback can capture it.
            int finalColor = color;
            // The callbacks may run after this method returns; success clears the solid colour to
            // transparent and shows the image, failure applies the colour.
            ImageLoader.getInstance().load(url, new DownloadCallback() {
                @Override
                public void onBitmapLoaded(String s, Bitmap b) {
                    super.onBitmapLoaded(s, b);
                    nativeView.setTvBg(Color.TRANSPARENT);
                    nativeView.setPicBg(b);
                }

                @Override
                public void onDataLoaded(String s, byte[] bytes, File file) {
                    super.onDataLoaded(s, bytes, file);
                    nativeView.setTvBg(Color.TRANSPARENT);
                    // Raw image data or a file is handed to the native view's loadImage instead of
                    // a decoded bitmap.
                    nativeView.loadImage(bytes, file);
                }

                @Override
                public void onFailed(VivoAdError error) {
                    nativeView.setTvBg(finalColor);
                }
            });
        }

        // Text is set without waiting for the background image.
        setRealText(text);
    }

    /**
     * Factory that the virtual view framework calls to create an AdTextView for a template node.
     */
    public static class Builder implements IBuilder {

        public Builder() {
        }

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdTextView(context, viewCache);
        }
    }
}

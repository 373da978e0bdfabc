/*
 * An image element that switches between two images on request. Two URLs arrive as string
 * attributes whose ids are resolved through the string loader; they are only stored and read back
 * through getters, and callers supply the loaded pair through setBitmaps. showFirstImage and
 * showSecondImage display entry 0 or 1, preferring the bitmap pair and otherwise using drawableIds
 * as resource ids. Each sets the auto dimensions from the image's size before showing it.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

/**
 * 可在两张图片之间切换的ImageView
 */
public class StateImageView extends NativeImage {

    private String firstUrl;
    private String secondUrl;
    private int firstAttr;
    private int secondAttr;

    /**
     * Index 0 is the first image and index 1 the second; only ever assigned an array of exactly
     * two.
     */
    private Bitmap[] bitmaps;
    /**
     * Resource ids used only when no bitmap pair is present; they must hold exactly two entries.
     */
    private int[] drawableIds;

    public StateImageView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        StringLoader loader = context.getStringLoader();
        firstAttr = loader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 210), false);
        secondAttr = loader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 247), false);
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    /**
     * 显示第一张图片
     */
    public void showFirstImage() {

        // The bitmap pair wins over drawables; the auto dimensions are set from the bitmap first,
        // so the view sizes itself to it.
        if (bitmaps != null && bitmaps.length == 2) {
            this.setAutoDimX(bitmaps[0].getWidth());
            this.setAutoDimY(bitmaps[0].getHeight());
            this.setBitmap(bitmaps[0]);
            return;
        }

        // When neither source is usable nothing changes and the current image stays.
        if (drawableIds == null || drawableIds.length != 2) {
            return;
        }

        Context context;
        Drawable drawable;

        context = mContext.forViewConstruction();
        // Each lookup step returns quietly on null instead of throwing.
        if (context == null) return;
        Resources resources = context.getResources();
        if (resources == null) return;
        drawable = resources.getDrawable(drawableIds[0]);
        if (drawable == null) return;
        // Intrinsic sizes are -1 for drawables that have none.
        this.setAutoDimX(drawable.getIntrinsicWidth());
        this.setAutoDimY(drawable.getIntrinsicHeight());
        this.setImageDrawable(drawable, false);
    }

    /**
     * 显示第二张图片
     */
    public void showSecondImage() {

        if (bitmaps != null && bitmaps.length == 2) {
            this.setAutoDimX(bitmaps[1].getWidth());
            this.setAutoDimY(bitmaps[1].getHeight());
            this.setBitmap(bitmaps[1]);
            return;
        }

        if (drawableIds == null || drawableIds.length != 2) {
            return;
        }

        Context context;
        Drawable drawable;
        context = mContext.forViewConstruction();
        if (context == null) return;
        Resources resources = context.getResources();
        if (resources == null) return;
        drawable = resources.getDrawable(drawableIds[1]);
        if (drawable == null) return;
        this.setAutoDimX(drawable.getIntrinsicWidth());
        this.setAutoDimY(drawable.getIntrinsicHeight());
        this.setImageDrawable(drawable, false);
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The base class gets the key first; keys it claims never reach the URL fields.
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return true;
        }
        if (key == firstAttr) {
            this.firstUrl = value;
        } else if (key == secondAttr) {
            this.secondUrl = value;
        } else {
            return ret;
        }
        return true;
    }

    public void setBitmaps(Bitmap[] bitmaps) {
        // Null or arrays of any other length are ignored, leaving the previous pair in place.
        if (bitmaps != null && bitmaps.length == 2) {
            this.bitmaps = bitmaps;
        }
    }

    /**
     * Factory that the virtual view framework calls to create a StateImageView for a template
     * node.
     */
    public static class Builder implements IBuilder {

        public Builder() {
        }

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new StateImageView(context, viewCache);
        }
    }
}

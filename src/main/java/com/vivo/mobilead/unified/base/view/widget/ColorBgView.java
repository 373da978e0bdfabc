/*
 * A virtual-view element backed by a ColorNative that paints a solid colour. The colour starts
 * from a default parsed from a fixed string, can be replaced by one integer attribute, and is
 * applied to the native view again when parsing finishes. setAlphaValue passes an alpha straight
 * through to the native view.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.graphics.Color;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * 带背景色的View
 */
public class ColorBgView extends NativeViewBase {

    /**
     * Parsed once per instance at construction; the colour attribute overrides it.
     */
    private int color = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 24));

    private ColorNative nativeView;

    public ColorBgView(VafContext context, ViewCache ca) {
        super(context, ca);
        nativeView = new ColorNative(context.forViewConstruction());
        __mNative = nativeView;
    }

    public static class Builder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new ColorBgView(context, cache);
        }

    }

    @Override
    public boolean setAttribute(final int key, final int value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        } else {
            // Applied at once and also remembered, so onParseValueFinished reapplies the same
            // value.
            if (key == 94842723) {
                this.color = value;
                nativeView.setColor(value);
                return true;
            } else {
                return false;
            }
        }
    }

    public void setAlphaValue(float alpha) {
        nativeView.setAlphaValue(alpha);
    }

    @Override
    public void onParseValueFinished(float p0) {
        super.onParseValueFinished(p0);
        // Makes the default colour show even when no colour attribute was set.
        nativeView.setColor(color);
    }

    @Override
    public void reset() {
        super.reset();
    }
}

/*
 * Turns layout strings and ad parameters into pixel sizes for virtual-view ads. parseBounds reads
 * a four-part bounds string and converts each part in one of three ways: as given, through the
 * framework's rp scale via toPx, or from dp. It returns null on any malformed input.
 * getNativeExpressScale combines the requested express width, the per-type limits from
 * getExpressSizeLimits and the screen width in dp into a scale ratio. The remaining helpers read
 * the size or action parameter of a ViewBase and return an empty string when anything is missing.
 */
package com.vivo.mobilead.unified.base.virtualview.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.Bounds;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.DensityUtil;

import org.json.JSONObject;

public final class ViewSizeUtils {

    public static Bounds parseBounds(VafContext vafContext, String text) {
        if (text != null) {
            String trim = text.trim();
            if (!trim.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 179)) || !trim.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 115))) {
                VVLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 244));
                return null;
            }
            // substring drops exactly one character from each end before splitting; the parts must
            // number exactly four, used as left, top, right, bottom.
            String[] split = trim.substring(1, trim.length() - 1).split(Base64DecryptUtils.decrypt(new byte[]{}, 56));
            if (split.length != 4) {
                VVLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 166) + split.length);
                return null;
            }
            float[] values = new float[split.length];
            int index = 0;
            while (index < split.length) {
                try {
                    // The suffix picks the unit: the first suffix keeps the number as is, the
                    // second goes through toPx, and no suffix means dp.
                    if (split[index].endsWith(HexDecryptUtils.decrypt(new byte[]{}, 102))) {
                        values[index] = Float.parseFloat(split[index].substring(0, split[index].length() - HexDecryptUtils.decrypt(new byte[]{}, 102).length()));
                    } else if (split[index].endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 230))) {
                        values[index] = toPx(vafContext, Float.parseFloat(split[index].substring(0, split[index].length() - Base64DecryptUtils.decrypt(new byte[]{}, 230).length())));
                    } else {
                        values[index] = Utils.dp2px(Float.parseFloat(split[index]));
                    }
                    index++;
                } catch (Exception e) {
                    break;
                }
            }
            if (index == split.length) {
                Bounds bounds = new Bounds();
                bounds.setLeft(values[0]);
                bounds.setTop(values[1]);
                bounds.setRight(values[2]);
                bounds.setBottom(values[3]);
                return bounds;
            }
        }
        return null;
    }

    /**
     * Without a context or view manager the value is only truncated to int, so rp is then treated
     * as pixels; for example 12.7 gives 12.
     */
    public static int toPx(VafContext vafContext, double rp) {
        if (vafContext == null) {
            return (int) rp;
        }
        ViewManager viewManager = vafContext.getViewManager();
        return viewManager != null ? viewManager.rp2px(rp) : (int) rp;
    }

    public static String getSizeInfo(ViewBase viewBase) {
        View view = viewBase == null ? null : viewBase.getNativeView();
        // Width and height joined with '*', for example "720*400"; before layout both read 0.
        return view == null ? "" : view.getWidth() + "*" + view.getHeight();
    }

    public static String getActionParamString(ViewBase viewBase) {
        if (viewBase == null) {
            return "";
        }
        String actionParam = viewBase.getActionParam();
        // Both the Android and the framework TextUtils must accept the string; invalid JSON also
        // yields an empty string through the catch.
        if (TextUtils.isEmpty(actionParam) || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            return "";
        }
        try {
            return JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 60), new JSONObject(actionParam));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns a new two-element array on each call; getNativeExpressScale uses element 0 as the
     * minimum width. Types 5, 6 and any unlisted type share the same pair.
     */
    public static int[] getExpressSizeLimits(int i) {
        int[] sizes;
        switch (i) {
            case 1:
                sizes = new int[]{240, 173};
                break;
            case 2:
                sizes = new int[]{240, 125};
                break;
            case 3:
            case 4:
                sizes = new int[]{240, 100};
                break;
            case 5:
            case 6:
                sizes = new int[]{240, 210};
                break;
            case 7:
                sizes = new int[]{131, 292};
                break;
            default:
                sizes = new int[]{240, 210};
                break;
        }
        return sizes;
    }

    public static float getNativeExpressScale(AdParams adParams, Context context, int i) {
        int expressWidth;
        if (adParams == null || context == null) {
            return 1.0f;
        }
        int screenWidth = DensityUtil.px2dp(context, CommonUtils.getScreenWidth(context));
        if (screenWidth == 0) {
            return 1.0f;
        }
        int[] limits = getExpressSizeLimits(i);
        if (adParams == null || adParams.getNativeExpressWidth() == -1) {
            expressWidth = 360;
        } else {
            expressWidth = adParams.getNativeExpressWidth();
        }
        // The width is capped at the screen width first and only otherwise raised to the type's
        // minimum. For example, on a 392 dp screen with no requested width (-1 gives 360), the
        // scale is 360/392, about 0.92. A request of 500 is capped to 392, giving 1.0.
        if (expressWidth > screenWidth) {
            expressWidth = screenWidth;
        } else if (expressWidth < limits[0]) {
            expressWidth = limits[0];
        }
        return ((float) expressWidth) / ((float) screenWidth);
    }
}

/*
 * Builds an ad page's top bar from plain Android views: a white filler view, an AdWebView2 H5
 * view, a rounded close label and an ad tag. The constructor creates all four once. attachViews
 * adds them to a RelativeLayout container, skipping any already present and showing the close
 * label only in portrait. detachViews removes them. The remaining methods forward lifecycle,
 * loading and callback calls to the H5 view, or configure the tag and the close label.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.archive.FileCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtil;

public class TopBarLayout {

    private View divider;
    private AdWebView2 smartH5View;
    private TextView closeText;
    private AdTagView tagView;

    private String closeLabel = Base64DecryptUtils.decrypt(new byte[]{  },119);

    public TopBarLayout(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        // -1 is MATCH_PARENT, so the filler and the H5 view both cover the container. attachViews
        // adds the H5 view after the filler, which draws it above.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        divider = new View(context);
        divider.setBackgroundColor(Color.WHITE);
        divider.setLayoutParams(lp);
    
        lp = new RelativeLayout.LayoutParams(-1, -1);
        smartH5View = new AdWebView2(context);
        smartH5View.setLayoutParams(lp);
        
        closeText = new TextView(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{  },172)));
        drawable.setStroke(1, Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{  },156)));
        // A 12.67dp radius on a 25.33dp-high label rounds its ends almost completely.
        drawable.setCornerRadius(DensityUtil.dp2px(context, 12.67f));
    
        closeText.setText(closeLabel);
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeText.setGravity(Gravity.CENTER);
        closeText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{  },100)));
        closeText.setBackground(drawable);
        int width = DensityUtil.dp2px(context, 54.67f);
        int height = DensityUtil.dp2px(context, 25.33f);
        lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Orientation is read once, at construction, so a later rotation keeps the margin chosen
        // here.
        if (DensityUtil.getOrientation(context) == 1) {
            lp.rightMargin = DensityUtil.dp2px(context, 20);
        } else {
            lp.rightMargin = DensityUtil.dp2px(context, 24.66f);
        }
        lp.topMargin = DensityUtil.dip2px(context, 19.33f);
        closeText.setLayoutParams(lp);

        tagView = new AdTagView(context);
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{  },132)));
        drawable.setStroke(1, Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{  },213)));
        drawable.setCornerRadius(DensityUtil.dp2px(context, 3));
        tagView.setTagBackground(drawable);
        tagView.setTagTextStyle(10, Color.WHITE);
        lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = DensityUtil.dip2px(context, 20.0f);
        lp.topMargin = DensityUtil.dip2px(context, 25.0f);
        tagView.setLayoutParams(lp);
    }

    /**
     * Returns true only when the H5 view is a direct child of the given container. A null
     * container gives false.
     */
    public boolean isSmartH5Attached(RelativeLayout container) {
        if (container == null) {
            return false;
        }
        if (smartH5View != null) {
            return container.indexOfChild(smartH5View) >= 0;
        }
        return false;
    }

    public void onResume() {
        if (smartH5View != null) {
            smartH5View.resume();
        }
    }

    public void onPause() {
        if (smartH5View != null) {
            smartH5View.pause();
        }
    }

    public void loadAd(AdModel adModel, String sourceKey, BackUrlInfo backUrlInfo, int from, int sequenceNo) {
        // The H5 view is set in the constructor and never cleared, so this method needs no null
        // check. The smart H5 flag is set before the load starts.
        smartH5View.setSmartH5(true);
        smartH5View.loadAd(adModel, sourceKey, backUrlInfo, from, sequenceNo);
    }

    public void setFrom(int from) {
        if (smartH5View != null) {
            smartH5View.setFrom(from);
        }
    }

    public void attachViews(RelativeLayout container, boolean isPortrait) {
        if (container == null) {
            return;
        }
        // Each view is added only when absent, so repeated calls add no duplicates. The H5 view
        // resets its preload flag and loads its preload page only when it is newly added to this
        // container.
        if (container.indexOfChild(divider) < 0) {
            container.addView(divider);
        }
        if (container.indexOfChild(smartH5View) < 0) {
            container.addView(smartH5View);
            smartH5View.setPreloadFlag(0);
            smartH5View.loadPreloadPage();
        }
        if (container.indexOfChild(tagView) < 0) {
            container.addView(tagView);
        }
        // In landscape the close label is removed if present, so calling again after a rotation
        // updates it.
        if (isPortrait) {
            if (container.indexOfChild(closeText) < 0) {
                container.addView(closeText);
            }
        } else {
            if (container.indexOfChild(closeText) >= 0) {
                container.removeView(closeText);
            }
        }
    }

    public void detachViews(RelativeLayout container) {
        if (container == null) {
            return;
        }
        // Removing a view that is not a child has no effect, so no index checks are needed here.
        container.removeView(divider);
        container.removeView(smartH5View);
        container.removeView(tagView);
        container.removeView(closeText);
    }

    public void setWebCallback(WebCallback callback) {
        smartH5View.setWebCallback(callback);
    }

    public void setTag(String tagBgUrl, String tagText, String tagColor) {
        if (tagView != null) {
            // The tag background is taken from FileCache by URL and is not downloaded here.
            tagView.bindTag(FileCache.getInstance().getBitmap(tagBgUrl), tagText, tagColor, false);
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        if (closeText != null) {
            closeText.setOnClickListener(listener);
        }
    }

    /**
     * Only the H5 view is destroyed. All views stay in the container until detachViews is called.
     */
    public void destroy() {
        if (smartH5View != null) {
            smartH5View.destroy();
        }
    }
}

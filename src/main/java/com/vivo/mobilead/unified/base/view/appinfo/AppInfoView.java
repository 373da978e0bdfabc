/*
 * Shows an ad's app icon next to a framed two-line title, and reports taps with the position where
 * the touch ended. onTouchEvent saves the coordinates of each finger lift, and the click listener
 * set in the three-argument constructor packs them into a ClickInfo for the download listener.
 * bindAppInfo decides whether the title frame stays visible, based on the device check, the ad
 * type, install state and the ad material.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtil;

public class AppInfoView extends LinearLayout implements S4View {
    private String encodedText1 = HexDecryptUtils.decrypt(new byte[]{}, 97);
    private String encodedText2 = HexDecryptUtils.decrypt(new byte[]{}, 82);
    private String encodedText3 = HexDecryptUtils.decrypt(new byte[]{}, 195);
    private ViewGroup textContainer;
    private TextView titleView;
    private ImageView iconView;
    private AdWidgetClickListener downloadListener;
    private float rawTouchX;
    private float rawTouchY;
    private float touchX;
    private float touchY;

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        // The three-argument constructor has already run by this point, so the click listener is
        // in place before the child views are built.
        setOrientation(LinearLayout.HORIZONTAL);

        iconView = new ImageView(context);
        iconView.setBackground(new BitmapDrawable(context.getResources(), BitmapLoader.loadBitmap(context, HexDecryptUtils.decrypt(new byte[]{}, 19))));
        // The icon is a fixed 52 by 60 dp, matching the 60 dp height of the title frame so the two
        // sit level.
        LayoutParams iconLayoutParams = new LayoutParams(DensityUtil.dip2px(context, 52f), DensityUtil.dip2px
                (context, 60f));


        addView(iconView, iconLayoutParams);

        textContainer = new FrameLayout(context);
        // Right padding only, so the title does not touch the right edge of the frame background.
        textContainer.setPadding(0, 0, DensityUtil.dp2px(context, 6f), 0);
        textContainer.setBackground(new BitmapDrawable(context.getResources(), BitmapLoader.loadBitmap(context, Base64DecryptUtils.decrypt(new byte[]{}, 207))));
        addView(textContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px
                (context, 60f)));

        titleView = new TextView(context);
        titleView.setTextColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 99)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // A 36 dp maximum width with exactly two lines makes longer titles wrap and be cut off,
        // rather than widen the frame.
        titleView.setMaxWidth(DensityUtil.dp2px(context, 36));
        titleView.setLines(2);
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER;
        ((FrameLayout) textContainer).addView(titleView, textLayoutParams);
    }

    public AppInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering here means the one- and two-argument constructors also get the listener
        // through the constructor chain.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadListener != null) {
                    // The float coordinates are truncated to int, for example 120.7 becomes 120.
                    // They stay 0 if no ACTION_UP has been seen yet.
                    ClickInfo clickInfo = ClickInfo.create((int) rawTouchX,
                            (int) rawTouchY, (int) touchX, (int) touchY, true, AdConstants.AdSourceType.CLICK).setView(v);
                    downloadListener.onClick(v, clickInfo);
                }
            }
        });
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        iconView.setScaleType(scaleType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Coordinates are saved before super.onTouchEvent handles the lift and triggers the click,
        // so the click reports this gesture's position.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = ev.getRawX();
            rawTouchY = ev.getRawY();
            touchX = ev.getX();
            touchY = ev.getY();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setDownloadListener(AdWidgetClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void bindAppInfo(AdModel adModel, Context context) {
        boolean isV = SystemUtils.isVivoPhone();
        // When the device check fails, the title frame is hidden and nothing else is looked up.
        if (!isV) {
            textContainer.setVisibility(GONE);
            titleView.setVisibility(GONE);
            return;
        }
        if (adModel == null) {
            textContainer.setVisibility(GONE);
            titleView.setVisibility(GONE);
            return;
        }
        boolean isInstalled;
        // Web and quick-app ads have no package to look up, so they count as not installed.
        if (adModel.isWebAd() || adModel.isQuickAppAd()) {
            isInstalled = false;
        } else {
            // A missing package info gives an empty package name to the install check.
            isInstalled = AppUtils.isAppInstalled(context, adModel.getPackageInfo() == null ? "" : adModel.getPackageInfo().getPackageName());
        }
        String title = "";
        // A title is only taken for app ads that are not installed and are not appointment ads. In
        // every other case the title stays empty.
        if (!isInstalled && !adModel.isWebAd() && !adModel.isQuickAppAd() && !adModel.isAppointmentAd()) {
            AdMaterial adMaterial = adModel.getMaterial();
            if (AdDataUtils.isValidMaterial(adMaterial) && adMaterial != null) {
                title = adMaterial.getTitle();
            }
        }
        // A null or empty title hides both the frame and the text view.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            textContainer.setVisibility(GONE);
            titleView.setVisibility(GONE);
        }
    }
}

/*
 * Builds a vertical ad cell that stacks an icon, a one-line title and an action button, and sends
 * every click to a single AdWidgetClickListener tagged with the cell's index. Clicks on the cell
 * itself build their ClickInfo from the touch position recorded on release. The icon and the
 * button pass their own ClickInfo, which is stamped with the index before it is forwarded. The
 * constructor creates all the child views, so the listener and bindData can be set in any order
 * afterwards. The listener is read at click time, so clicks made before it is set are dropped.
 */
package com.vivo.mobilead.unified.base.view.widget2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.appcard.DrawableUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.archive.FileCache;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.CornerClickAdView;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickAdViewIndexedB;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.loader.callback.DownloadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class AdWidgetView extends LinearLayout implements S8View {

    private NativeClickAdViewIndexedB iconView;
    private TextView titleView;
    private CornerClickAdView actionButton;
    private AdWidgetClickListener clickListener;
    private boolean isLandscape;
    private int index;
    /**
     * These hold the view-relative and screen coordinates of the most recent ACTION_UP; they stay
     * 0 until the first release.
     */
    private float touchX;
    private float touchY;
    private float rawTouchX;
    private float rawTouchY;
    private String tagText = Base64DecryptUtils.decrypt(new byte[]{}, 0xb3);
    private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 0xdb);
    private String fallbackText = Base64DecryptUtils.decrypt(new byte[]{}, 0xc3);

    public AdWidgetView(Context context, int index) {
        // The chained constructor runs initViews before index is assigned; this is harmless
        // because the click handlers read index only when a click happens.
        this(context, null);
        this.index = index;
    }

    public AdWidgetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are captured before super.onTouchEvent, which is where the click is
        // triggered on release, so onClick sees this release position.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
            rawTouchX = event.getRawX();
            rawTouchY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetItemClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    private void initViews(final Context context) {
        // When this is true (DensityUtil reports ORIENTATION_PORTRAIT), the icon is 58.3dp instead
        // of 48.6dp and the button's top margin is 8dp instead of 6dp.
        isLandscape = DensityUtil.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The empty ClickInfo is a fallback, so the listener still receives a non-null
                    // object if building the detailed one throws.
                    ClickInfo info = new ClickInfo();
                    try {
                        // The float touch positions are truncated to int, for example 120.7
                        // becomes 120. The handlerJump and area values come from NativeManager for
                        // this view.
                        info = ClickInfo.create((int) rawTouchX, (int) rawTouchY, (int) touchX, (int) touchY, false, AdConstants.ClickSource.DEFAULT).setIndex(index).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable ignored) {
                    }
                    clickListener.onClick(v, info);
                }
            }
        });
        /* 广告图标 */
        int radius = DensityUtil.dp2px(context, 13);
        iconView = new NativeClickAdViewIndexedB(context, radius);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        //图标宽高
        int bgIconSize;
        if (isLandscape) {
            bgIconSize = DensityUtil.dp2px(context, 58.3f);
        } else {
            bgIconSize = DensityUtil.dp2px(context, 48.6f);
        }
        LayoutParams iconParams = new LayoutParams(bgIconSize, bgIconSize);
        // The icon reports its own click details; this handler only adds the cell index and
        // forwards them.
        iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View v, ClickInfo info) {
                if (clickListener != null) {
                    info.setIndex(index);
                    clickListener.onClick(v, info);
                }
            }
        });

        /* 广告标题 */
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // With one line and END ellipsizing, a title wider than 5 ems is cut off with a trailing
        // ellipsis.
        titleView.setMaxEms(5);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0x3f)));
        LayoutParams txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtParams.topMargin = DensityUtil.dp2px(context, 6);

        /* 行动按钮 */
        actionButton = new CornerClickAdView(context);
        actionButton.setBackground(DrawableUtils.createRoundDrawable(context, 12, Base64DecryptUtils.decrypt(new byte[]{}, 0x00)));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        actionButton.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xd1)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);
        // The button has a fixed size of 67×24dp, so longer action text must fit within that
        // width.
        LayoutParams btnParams = new LayoutParams(DensityUtil.dp2px(context, 67), DensityUtil.dp2px(context, 24));
        btnParams.topMargin = DensityUtil.dp2px(context, 6);

        // This choice replaces the 6dp margin assigned just above.
        if (isLandscape) {
            btnParams.topMargin = DensityUtil.dp2px(context, 8);
        } else {
            btnParams.topMargin = DensityUtil.dp2px(context, 6);
        }

        actionButton.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View v, ClickInfo info) {
                // Unlike the icon handler, this one also drops clicks whose ClickInfo is null.
                if (clickListener != null && info != null) {
                    info.setIndex(index);
                    clickListener.onClick(v, info);
                }
            }
        });

        // The order of the addView calls sets the vertical stacking: icon, then title, then
        // button.
        addView(iconView, iconParams);
        addView(titleView, txtParams);
        addView(actionButton, btnParams);
    }

    public void bindData(AdModel adModel) {
        // A null model returns early and leaves whatever was bound before unchanged.
        if (adModel == null) {
            return;
        }

        String imgUrl = AdDataUtils.getIconUrl(adModel);
        String title = AdDataUtils.getTitle(adModel);
        // The action text is resolved with the view's context, while the icon URL and title come
        // only from the model.
        String actionText = AdDataUtils.getActionText(getContext(), adModel);
        // URLs with this suffix are downloaded asynchronously, others come from the cache
        boolean loadAsync = !TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 0xa5));
        if (loadAsync) {
            ImageLoader.getInstance().load(imgUrl, new DownloadCallback() {
                @Override
                public void onDataLoaded(String url, final byte[] bytes, final File file) {
                    // post() runs the update on the UI thread, which Android requires for changing
                    // views, whatever thread delivers the callback.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.setImageData(bytes, file);
                        }
                    });
                }

                @Override
                public void onFailed(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // When the download fails, a bitmap loaded through BitmapLoader is
                            // shown in place of the icon.
                            iconView.setImageBitmap(BitmapLoader.loadBitmap(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 0xaa)));
                        }
                    });
                }
            });
        } else {
            // The non-async path looks the URL up in FileCache; a cache miss falls back to a
            // bitmap from BitmapLoader.
            Bitmap bitmap = FileCache.getInstance().getBitmap(imgUrl);
            if (bitmap == null) {
                iconView.setImageBitmap(BitmapLoader.loadBitmap(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 0x80)));
            } else {
                iconView.setImageBitmap(bitmap);
            }
        }
        // The title and action text are set at once on both paths, so they can appear before an
        // asynchronously loaded icon does.
        titleView.setText(title);
        actionButton.setText(actionText);
    }

}

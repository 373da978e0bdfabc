/*
 * Builds a vertically stacked, centered card in code. The card shows an app's icon, title and
 * description, an optional extra line, and a row with a star rating, download count and size.
 * Every constructor leads to initView, which creates the child views and adds them in a fixed
 * order; callers then fill them through the setters. The description and the extra line share one
 * slot, and showExtraText swaps the extra line in and the description out. Icon clicks are
 * forwarded to a caller-supplied listener, and the score row can be hidden without giving up its
 * space.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickAdView2;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DensityUtil;

import java.io.File;

/**
 * The child views are kept in fields so the setters can update them after initView has built them.
 */
public class AppCardView extends LinearLayout {

    private TextView appSizeView;

    private NativeClickAdView2 iconView;

    private StarRatingView ratingView;

    private TextView descView;

    private TextView titleView;

    private TextView downloadCountView;

    private LinearLayout scoreRow;

    private LinearLayout.LayoutParams scoreRowParams;

    private LinearLayout.LayoutParams buttonParams;

    private LinearLayout.LayoutParams titleParams;

    private LinearLayout.LayoutParams descParams;

    private TextView extraView;

    public AppCardView(Context context) {
        this(context, null);
    }

    public AppCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the children exist before any setter can run;
     * defStyleAttr only reaches LinearLayout.
     */
    public AppCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The order of the addView calls fixes the vertical order: icon, title, description, extra
     * line, score row. Every size goes through DensityUtil.dp2px, so the dp values become pixels
     * for the screen's density.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        iconView = new NativeClickAdView2(context, DensityUtil.dp2px(context, 16));
        LayoutParams iconParams = new LayoutParams(DensityUtil.dp2px(context, 60), DensityUtil.dp2px(context, 60));
        iconView.setLayoutParams(iconParams);

        titleView = new TextView(context);
        titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtil.dp2px(context, 17);
        titleView.setLayoutParams(titleParams);
        // The title stays on one line of at most 181 dp, and longer text ends in an ellipsis
        // instead of wrapping.
        titleView.setMaxWidth(DensityUtil.dp2px(context, 181));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(Typeface.create(HexDecryptUtils.decrypt(new byte[]{}, 243), Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        titleView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 65)));

        descView = new TextView(context);
        descParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtil.dp2px(context, 10);
        descView.setLayoutParams(descParams);
        // The pixel unit is used because dp2px has already applied the density to the 15 dp value.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 15));
        // The description allows at most two centered lines within 260 dp and is drawn at 70%
        // opacity.
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtil.dp2px(context, 260));
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 132)));

        scoreRow = new LinearLayout(context);
        scoreRow.setOrientation(LinearLayout.HORIZONTAL);
        scoreRow.setGravity(Gravity.CENTER_VERTICAL);
        scoreRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreRowParams.topMargin = DensityUtil.dp2px(context, 10);
        scoreRow.setLayoutParams(scoreRowParams);

        ratingView = new StarRatingView(context);

        View line1st = new View(context);
        View line2nd = new View(context);
        // Both 1 x 8 dp separators share this one LayoutParams instance, so changing its margins
        // or size changes both.
        LayoutParams lineParams = new LayoutParams(DensityUtil.dp2px(context, 1), DensityUtil.dp2px(context,8));
        lineParams.leftMargin = DensityUtil.dp2px(context, 8);
        lineParams.rightMargin = DensityUtil.dp2px(context, 8);
        line1st.setLayoutParams(lineParams);
        line1st.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 151)));
        line2nd.setLayoutParams(lineParams);
        line2nd.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 141)));

        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 15));
        downloadCountView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 218)));
        String res = Base64DecryptUtils.decrypt(new byte[]{}, 210);
        Drawable drawable = BitmapLoader.loadDrawable(context, res);
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set
        // first. When loading returns null, the count is shown without an icon.
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtil.dp2px(context, drawable.getMinimumWidth()), DensityUtil.dp2px(context, drawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(null, null, drawable, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtil.dp2px(context,4));
        }

        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 15));
        appSizeView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 67)));

        // From left to right the row holds the rating, a separator, the download count, a
        // separator and the size.
        scoreRow.addView(ratingView);
        scoreRow.addView(line1st);
        scoreRow.addView(downloadCountView);
        scoreRow.addView(line2nd);
        scoreRow.addView(appSizeView);

        buttonParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 200), DensityUtil.dp2px(context, 41));
        buttonParams.topMargin = DensityUtil.dp2px(context, 20);

        addView(iconView);
        addView(titleView);
        addView(descView);
        // This is called between adding the description and the score row, so the extra line sits
        // right under the description.
        initExtraView();
        addView(scoreRow);
    }

    /**
     * The extra line starts GONE so it takes no space until showExtraText. It is a single bold,
     * ellipsized line with 10 dp of padding on each side.
     */
    private void initExtraView() {
        extraView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtil.dp2px(getContext(), 10);
        extraView.setLayoutParams(params);
        extraView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        extraView.setLines(1);
        extraView.setEllipsize(TextUtils.TruncateAt.END);
        extraView.setTypeface(Typeface.DEFAULT_BOLD);
        extraView.setPadding(DensityUtil.dp2px(getContext(), 10),0,DensityUtil.dp2px(getContext(), 10),0);
        extraView.setVisibility(GONE);
        addView(extraView,params);
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * Integer division by 1024 drops the remainder before the string from HexDecryptUtils is
     * appended; for example, 5000 gives 4. Any exception is swallowed, and the previous text
     * stays.
     */
    public void setAppSize(long size) {
            try {
                appSizeView.setText(size / 1024 + HexDecryptUtils.decrypt(new byte[]{}, 122));
            }catch (Exception e){
            }

    }

    public void setDesc(String text) {
        descView.setText(text);
    }

    public void setDownloadCount(String text) {
        downloadCountView.setText(text);
    }

    public void setIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    /**
     * A null listener returns early and leaves any earlier listener in place. The wrapper forwards
     * each click's view and ClickInfo unchanged.
     */
    public void setIconClick(final AdWidgetClickListener listener) {
        if (listener == null) {
            return;
        }
        if (iconView == null) {
            return;
        }
        iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, ClickInfo info) {
                listener.onClick(view,info);
            }
        });
    }

    /**
     * INVISIBLE is used rather than GONE, so the row keeps its space and the views above it don't
     * shift when it is hidden.
     */
    public void setLlScoreState(boolean isShow) {
        if(isShow) {
            scoreRow.setVisibility(VISIBLE);
        }else {
            scoreRow.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        ratingView.setRating(score);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * The styled text takes the description's place. Nothing in this class makes the description
     * visible again or hides the extra line.
     */
    public void showExtraText(SpannableStringBuilder builder) {
        extraView.setText(builder);
        extraView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    /**
     * The raw bytes and the target file are handed to the icon view, which decides what is written
     * or loaded.
     */
    public void saveIconToFile(byte[] data, File iconFile) {
        iconView.loadImage(data,iconFile);
    }

    /**
     * This has the same effect as setLlScoreState(false).
     */
    public void hideScoreRow() {
        scoreRow.setVisibility(INVISIBLE);
    }
}

/*
 * A FrameLayout holding one centred white TextView over a rounded gradient that runs left to
 * right. The two colour setters each replace one end of that gradient and keep the other end.
 */
package com.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 广告的行动按钮：文字居中，底色是主色到辅色的渐变
 */
public class AdButtonView extends FrameLayout {

    private final TextView textView;
    /**
     * The view draws this same drawable, so setColors changes show without calling setBackground
     * again.
     */
    private final GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{Color.rgb(46, 125, 50), Color.rgb(27, 94, 32)});

    public AdButtonView(Context context) {
        this(context, null);
    }

    public AdButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setText("Open");
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        background.setCornerRadius(12f);
        setBackground(background);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setPrimaryColor(int color) {
        // If getColors yields null, both ends take the new colour. setSecondaryColor uses the same
        // rule.
        int[] colors = background.getColors();
        background.setColors(new int[]{color, colors != null ? colors[1] : color});
    }

    public void setSecondaryColor(int color) {
        int[] colors = background.getColors();
        background.setColors(new int[]{colors != null ? colors[0] : color, color});
    }
}

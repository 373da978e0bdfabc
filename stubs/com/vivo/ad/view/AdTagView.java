// Stand-in for the vendor ad service's ad tag ("AD" mark): a plain row with the ad's logo and its text label,
// on its background.
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdTagView extends LinearLayout {
    private final ImageView logoView;
    private final TextView textView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        logoView.setVisibility(GONE);
        addView(logoView);
        textView = new TextView(context);
        addView(textView);
    }

    public void setTagBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setTagTextStyle(int sizeDp, int color) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(color);
    }

    /** Shows the tag's text over its background image, in its colour when that parses. */
    public void bindTag(Bitmap background, String text, String color, boolean bold) {
        if (background != null) {
            setBackground(new BitmapDrawable(getResources(), background));
        }
        textView.setText(text);
        try {
            textView.setTextColor(Color.parseColor(color));
        } catch (Exception ignored) {
        }
    }

    /** Shows the ad's logo (when there is one), its ad text and the tag text after it. */
    public void showTag(Bitmap logo, String adText, String tagText) {
        logoView.setImageBitmap(logo);
        logoView.setVisibility(logo == null ? GONE : VISIBLE);
        textView.setText(TextUtils.isEmpty(tagText) ? adText : adText + " " + tagText);
    }

    /** As showTag; the stand-in has no separate label style. */
    public void showTagWithLabel(Bitmap logo, String adText, String tagText, boolean label) {
        showTag(logo, adText, tagText);
    }
}

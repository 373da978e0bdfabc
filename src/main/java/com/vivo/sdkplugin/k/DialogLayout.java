/*
 * Builds a dialog's content in code: a white vertical layout padded 16 dp, holding a title, a body
 * text and a right-aligned row of two text buttons. Callers set the text and click handling
 * through the getters. In the single-button style the left button is still created and added to
 * the row but set to GONE. getLeftButton therefore never returns null, and the right button
 * appears alone.
 */
package com.vivo.sdkplugin.k;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 对话框的布局：标题、内容、一或两个按钮
 */
public class DialogLayout extends LinearLayout {
    public enum LayoutStyle {
        TWO_BUTTONS, SINGLE_BUTTON
    }

    private final TextView titleTextView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        this(context, LayoutStyle.TWO_BUTTONS);
    }

    public DialogLayout(Context context, LayoutStyle style) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 16 dp in pixels, truncated: at density 2.75 this is 44, and the buttons use half of it
        // (22) as vertical padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleTextView = text(context, 18, Color.BLACK);
        contentView = text(context, 15, Color.DKGRAY);
        addView(titleTextView);
        addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        leftButton = text(context, 16, Color.GRAY);
        // The right button is blue as the accent; the left one stays grey.
        rightButton = text(context, 16, Color.rgb(0x41, 0x5f, 0xff));
        leftButton.setPadding(pad, pad / 2, pad, pad / 2);
        rightButton.setPadding(pad, pad / 2, pad, pad / 2);
        if (style == LayoutStyle.SINGLE_BUTTON) {
            // GONE also removes the button's space, so the right button sits alone at the end of
            // the row.
            leftButton.setVisibility(GONE);
        }
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        addView(buttons);
    }

    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        // With one argument setTextSize takes sp, so the text follows the user's font-size
        // setting.
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    /**
     * Full width and content height; the layout never applies these itself, so a caller passes
     * them when adding it.
     */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}

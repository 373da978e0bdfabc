/*
 * Shows an app-styled dialog whose content is a DialogLayout, built by initDialog while the dialog
 * is being constructed. The constructor then copies the layout's title, content and two button
 * views into fields, so the setters below write into whichever layout initDialog installed.
 * Subclasses override initDialog to choose another layout style; it runs inside this constructor,
 * before any subclass field is assigned. The shared isClicked flag lets subclasses ignore repeated
 * taps until resetClicked clears it.
 */
package com.vivo.sdkplugin.k;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class BaseDialog extends Dialog {
    public DialogLayout dialogLayout;
    public Context context;
    public boolean isClicked = false;
    private TextView contentView;
    private TextView titleView;
    private TextView rightButton;
    private TextView leftButton;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Tapping outside the window does not close the dialog, so only its buttons or the back
        // key can close it.
        setCanceledOnTouchOutside(false);
        // initDialog must come first: bindViews reads the dialogLayout that it stores.
        initDialog();
        bindViews();
        clearViewBackground();
    }

    private void bindViews() {
        // If an override leaves dialogLayout null, all four views stay null; the text setters then
        // do nothing, but the button setters would throw.
        DialogLayout dialogLayout = this.dialogLayout;
        if (dialogLayout != null) {
            this.titleView = dialogLayout.getTitleTextView();
            this.contentView = this.dialogLayout.getContentView();
            this.leftButton = this.dialogLayout.getLeftButton();
            this.rightButton = this.dialogLayout.getRightButton();
        }
    }

    // looks up a view by resource name and makes its background transparent
    private void clearViewBackground() {
        // A missing resource or view ends in an exception that the empty catch swallows, so
        // construction still succeeds.
        try {
            int identifier = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 9), null, null);
            View findViewById = findViewById(identifier);
            findViewById.setBackgroundColor(0);
        } catch (Exception unused) {
        }
    }

    public void setContentText(String text) {
        TextView textView = this.contentView;
        if (textView != null) {
            // Html.fromHtml renders markup in the text rather than showing the tags.
            textView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Returns the button so callers can chain setOnClickListener onto it.
     */
    public TextView setLeftButtonText(String text) {
        this.leftButton.setText(text);
        return this.leftButton;
    }

    public void initDialog() {
        // Color 0 is fully transparent, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogLayout dialogLayout = new DialogLayout(this.context);
        setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
        this.dialogLayout = dialogLayout;
    }

    public void resetClicked() {
        this.isClicked = false;
    }

    public View getContentView() {
        return this.contentView;
    }

    public Context getDialogContext() {
        return this.context;
    }

    public void setTitleText(String text) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(Html.fromHtml(text));
        }
    }

    public TextView setRightButtonText(String text) {
        this.rightButton.setText(text);
        return this.rightButton;
    }
}

/*
 * Two-button dialog that builds its whole layout in code: a vertical white panel with the message
 * on top and a row holding the left button, then the right one. The buttons do nothing until the
 * owner installs listeners through the two setters. Neither setter dismisses the dialog, so a
 * listener has to do that itself.
 */
package app.config2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 两个按钮的选择框（左、右各一个支付渠道）
 */
public class MessageDialog extends Dialog {
    private final TextView messageView;
    private final Button leftButton;
    private final Button rightButton;

    public MessageDialog(Context context, String message, String left, String right) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        messageView = new TextView(context);
        messageView.setTextColor(Color.BLACK);
        messageView.setText(message);
        leftButton = new Button(context);
        leftButton.setText(left);
        rightButton = new Button(context);
        rightButton.setText(right);
        // A LinearLayout is horizontal by default, so the two buttons sit side by side.
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }

    public void setLeftListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}

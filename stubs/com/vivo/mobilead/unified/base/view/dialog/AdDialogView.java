// Stand-in for the vendor ad service (not rebuilt): the base of the ad dialogs: a plain dialog with the ad's title and a button that reports its action.
package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.constant.ClickSource;
import com.vivo.mobilead.unified.base.view.dialog.callback.ActionCallback;
import com.vivo.mobilead.unified.base.view.dialog.params.ActionParams;

public class AdDialogView<T> extends Dialog {
    protected final TextView titleView;
    protected final Button actionButton;
    protected T data;
    private ActionCallback actionCallback;

    public AdDialogView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        actionButton = new Button(context);
        actionButton.setText("OK");
        actionButton.setOnClickListener(v -> {
            if (actionCallback != null) {
                actionCallback.onAction(1, new ActionParams(0, 0), ClickSource.CLICK);
            }
            dismiss();
        });
        layout.addView(titleView);
        layout.addView(actionButton);
        setContentView(layout);
    }

    public void setData(T data) {
        this.data = data;
        titleView.setText(String.valueOf(data));
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }
}

// Stand-in for the vendor ad service's feedback dialog (opened from an ad's tags): a plain dialog naming the
// kind of feedback picked; it tells its state listener when it shows and when it goes.
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

public class FeedbackDialog {
    private final Context context;
    private StateListener stateListener;
    private Dialog dialog;

    public interface StateListener {
        void onShow();

        void dismiss();
    }

    public FeedbackDialog(Context context, AdModel adModel, String slotId) {
        this.context = context;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void show(int type) {
        dialog = new Dialog(context);
        TextView text = new TextView(context);
        text.setText("Feedback " + type);
        dialog.setContentView(text);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (stateListener != null) {
                    stateListener.onShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (stateListener != null) {
                    stateListener.dismiss();
                }
            }
        });
        dialog.show();
    }
}

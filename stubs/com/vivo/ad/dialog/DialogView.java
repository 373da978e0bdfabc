// Stand-in for the vendor ad service's ad mark on its dialogs: a small "Ad" label; a tap opens the ad's
// feedback, whose showing and going are handed to the listeners set on the builder.
package com.vivo.ad.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;

public class DialogView extends TextView {
    private Builder builder;

    public static class Builder {
        private final Context context;
        private final AdModel adModel;
        private final String slotId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, AdModel adModel, String slotId) {
            this.context = context;
            this.adModel = adModel;
            this.slotId = slotId;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public DialogView build() {
            DialogView view = new DialogView(context);
            view.update(this);
            return view;
        }
    }

    public DialogView(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.argb(128, 0, 0, 0));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedback();
            }
        });
    }

    public void update(Builder builder) {
        this.builder = builder;
    }

    private void openFeedback() {
        if (builder == null) {
            return;
        }
        FeedbackDialog feedback = new FeedbackDialog(builder.context, builder.adModel, builder.slotId);
        feedback.setStateListener(new FeedbackDialog.StateListener() {
            @Override
            public void onShow() {
                if (builder.showListener != null) {
                    builder.showListener.onShow(null);
                }
            }

            @Override
            public void dismiss() {
                if (builder.dismissListener != null) {
                    builder.dismissListener.onDismiss(null);
                }
            }
        });
        feedback.show(0);
    }
}

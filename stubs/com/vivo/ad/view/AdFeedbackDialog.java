// Stand-in for the vendor ad service (not rebuilt): the ad feedback dialog: a plain dialog that tells its listener when it shows and closes.
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

public class AdFeedbackDialog extends Dialog {
    public interface Listener {
        void dismiss();

        void onShow();
    }

    private final AdModel adModel;
    private final String sourceAppend;
    private Listener listener;
    private int type;

    public AdFeedbackDialog(Context context, AdModel adModel, String sourceAppend) {
        super(context);
        this.adModel = adModel;
        this.sourceAppend = sourceAppend;
        TextView text = new TextView(context);
        text.setText("Feedback");
        setContentView(text);
        setOnShowListener(d -> {
            if (listener != null) {
                listener.onShow();
            }
        });
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showWithType(int type) {
        this.type = type;
        show();
    }
}

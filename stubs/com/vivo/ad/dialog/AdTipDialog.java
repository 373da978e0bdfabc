// Stand-in for the vendor ad service (not rebuilt): a plain dialog with an ad's tip, shown at a gravity and offset.
package com.vivo.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

public class AdTipDialog {
    private final Dialog dialog;
    private final TextView text;
    private String sourceAppend;

    public AdTipDialog(Context context) {
        dialog = new Dialog(context);
        text = new TextView(context);
        dialog.setContentView(text);
    }

    public AdTipDialog setAdModel(AdModel adModel) {
        text.setText(adModel == null || adModel.getDetailInfo() == null ? "" : adModel.getDetailInfo().getTitle());
        return this;
    }

    public AdTipDialog setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdTipDialog setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }

    public AdTipDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show(int gravity, float offset) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.getAttributes().y = (int) offset;
        }
        dialog.show();
    }
}

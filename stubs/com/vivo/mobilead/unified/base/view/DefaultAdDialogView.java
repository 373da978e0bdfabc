// Stand-in for the vendor ad service (not rebuilt): the default ad dialog.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogView;

public class DefaultAdDialogView extends AdDialogView<AdModel> {
    public DefaultAdDialogView(Context context) {
        super(context);
    }
}

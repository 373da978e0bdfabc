// Stand-in for the vendor ad-view library's app-info dialog: a plain dialog with the ad's app details (name,
// developer, version); the pages' own contents come from the ad service, so every page shows these.
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;

public class AppInfoDialog extends Dialog {
    private final AdModel adModel;

    public AppInfoDialog(Context context, AdModel adModel, String sourceAppend) {
        super(context);
        this.adModel = adModel;
    }

    public void showPage(int page) {
        AdDetailInfo detail = adModel == null ? null : adModel.getDetailInfo();
        TextView text = new TextView(getContext());
        if (detail != null) {
            text.setText(detail.getTitle() + "\n" + detail.getDeveloper() + "\n" + detail.getVersionName());
        }
        setContentView(text);
        show();
    }
}

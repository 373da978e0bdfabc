// Stand-in for the vendor ad service's download progress button: the plain ad button (no download runs, so it
// shows only the ad's word) in the text colour and size it is given.
package com.vivo.ad.view;

import android.content.Context;
import android.util.TypedValue;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.BaseClickAdView;

public class ProgressButton extends BaseClickAdView {
    public ProgressButton(Context context) {
        super(context);
    }

    public void setTextStyle(int color, int sizeDp) {
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setAdData(AdModel adModel, int style) {
        setText(adModel);
    }
}

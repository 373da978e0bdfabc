// Stand-in for the vendor ad service's ad button base: a plain text button whose text shows the download
// or install state.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

public class BaseClickAdView extends TextView {

    public BaseClickAdView(Context context) {
        super(context);
    }

    public void setInstallText(String text) {
        setText(text);
    }
}

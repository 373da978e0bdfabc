// Stand-in for the vendor ad service's text binder: puts an ad's text into a view (the service would add its
// emphasis marks; a plain ad's text goes in as it is).
package com.vivo.mobilead.util;

import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

public class AdTextBinder {

    public static void bindText(Context context, AdModel adModel, TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }
}

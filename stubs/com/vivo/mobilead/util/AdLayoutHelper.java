// Stand-in for the vendor ad service's extra-layout binder: the service may lay a server-made layer over an ad's
// media; a plain ad has none, so the cached layer (if any) is taken off and nothing is added.
package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class AdLayoutHelper {

    public static View bindLayout(Context context, ViewGroup parent, AdModel adModel, View cached, AdWidgetClickListener listener) {
        if (cached != null && parent != null) {
            parent.removeView(cached);
        }
        return null;
    }
}

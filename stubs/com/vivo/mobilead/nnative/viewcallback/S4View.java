// Stand-in for the vendor ad service's view-kind marker S4View (the service tells its views apart by it);
// an app-info view of this kind takes the ad's download listener and binds the ad's app info.
package com.vivo.mobilead.nnative.viewcallback;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public interface S4View {
    default void setDownloadListener(AdWidgetClickListener listener) {
    }

    default void bindAppInfo(AdModel adModel, Context context) {
    }
}

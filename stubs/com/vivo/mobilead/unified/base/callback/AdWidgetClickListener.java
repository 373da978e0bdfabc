// Stand-in for the vendor ad service's ad-widget click listener: receives the clicked view and its click record.
package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.ClickInfo;

public interface AdWidgetClickListener {
    void onClick(View view, ClickInfo clickInfo);
}

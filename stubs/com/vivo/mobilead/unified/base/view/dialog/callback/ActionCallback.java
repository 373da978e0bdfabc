// Stand-in for the vendor ad service (not rebuilt): receives the button actions of an ad dialog.
package com.vivo.mobilead.unified.base.view.dialog.callback;

import com.vivo.mobilead.model.constant.ClickSource;
import com.vivo.mobilead.unified.base.view.dialog.params.ActionParams;

public interface ActionCallback {
    void onAction(int action, ActionParams params, ClickSource source);
}

// Stand-in for the vendor ad service's ad container: the view float layers are added to, told when one is.
package com.vivo.ad.appcard;

import android.view.View;

public interface AdContainer {
    View getView();

    void notifyViewAdded();
}

// Stand-in for the vendor ad service's native-view registry: which area of the ad a view is (its view
// kind) and whether a click on it jumps to the ad's target (every view but a plain container).
package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    public int getArea(View view) {
        Class<?>[] kinds = {S1View.class, S2View.class, S3View.class, S4View.class, S5View.class, S6View.class,
                S7View.class, S8View.class, S9View.class, S14View.class};
        int[] areas = {1, 2, 3, 4, 5, 6, 7, 8, 9, 14};
        for (int i = 0; i < kinds.length; i++) {
            if (kinds[i].isInstance(view)) {
                return areas[i];
            }
        }
        return 0;
    }

    public boolean handlerJump(View view) {
        return view != null && view.isClickable();
    }
}

/*
 * Centered dialog whose content comes from a layout resource. Its size is given in dp and
 * converted to pixels through ConsentManager.dpToPx before being written to the window attributes.
 */
package app.consent.dialog;

import app.consent.ConsentManager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class ConsentDialog extends Dialog {

    public ConsentDialog(Context context,
                         float width,
                         float height,
                         int layout,
                         int style) {
        super(context, style);
        setContentView(layout);

        // Width is always converted, for example 300 dp at density 2 gives 600 px. h is computed
        // even when the negative-height branch discards it.
        int w = ConsentManager.dpToPx(context, width);
        int h = ConsentManager.dpToPx(context, height);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = w;
        // Negative heights are layout constants (MATCH_PARENT / WRAP_CONTENT) and are used as-is
        if(height<0){
            lp.height = (int)height;
        }else{
            lp.height = h;
        }

        lp.gravity = Gravity.CENTER;
        // Changes to lp take effect only once written back with setAttributes.
        window.setAttributes(lp);
    }
}

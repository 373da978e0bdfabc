package app.graphics;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import java.util.Locale;

/**
 * Turns a PorterDuff mode name such as "src_in" or "dst_out" (any case) into its Xfermode. A null,
 * empty or unknown name gives null, which draws normally.
 */
public class XfermodeParser {

    public static Xfermode parse(String mode) {
        if (mode == null || mode.isEmpty()) {
            return null;
        }
        try {
            return new PorterDuffXfermode(PorterDuff.Mode.valueOf(mode.toUpperCase(Locale.US)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

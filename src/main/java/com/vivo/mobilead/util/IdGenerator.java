package com.vivo.mobilead.util;

import android.view.View;

/**
 * Ids for views made in code.
 */
public class IdGenerator {

    public static int generateViewId() {
        return View.generateViewId();
    }
}

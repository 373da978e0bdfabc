/*
 * A unit that starts its work when start receives a Context.
 */
package com.vivo.unionsdk.registry;

import android.content.Context;

public interface Module {
    void start(Context context);
}

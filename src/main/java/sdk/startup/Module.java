/*
 * Base type for start-up modules, which StartupManager creates reflectively and then initializes.
 */
package sdk.startup;

import android.content.Context;

public abstract class Module {
    public abstract boolean init(Context context);
}

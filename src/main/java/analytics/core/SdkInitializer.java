/*
 * Subclasses set up an SDK from the Application and return a boolean.
 */
package analytics.core;

import android.app.Application;

public abstract class SdkInitializer {
    public abstract boolean init(Application app);
}

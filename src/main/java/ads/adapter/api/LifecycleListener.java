/*
 * Declares Activity lifecycle callbacks, including saved-state and activity-result hooks,
 * forwarded to a listener AdFactory creates for a name and Activity.
 */
package ads.adapter.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface LifecycleListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    void onPause();

    void onResume();

    void onStop();
}

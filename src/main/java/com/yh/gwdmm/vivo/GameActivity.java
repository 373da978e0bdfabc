package com.yh.gwdmm.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.callback.ActivityLifecycleHelper;
import app.callback.CodedArgs;
import app.consent.ConsentCallback;
import app.consent.ConsentManager;
import app.floatview.BgMusicManager;
import app.floatview.FloatMenuManager;
import app.launch.NetworkPolicy;
import app.launch.SdkBootstrap;

import com.android.hgj.base.IBase;
import com.nativecore.NativeCore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Stand-in for the game's own activity, the launcher, which is not in the tree and is not rebuilt:
 * a plain screen that says so, doing what the SDK code expects of the game's activity.
 */
public class GameActivity extends Activity implements LifecycleOwner, IBase {
    static {
        // the game loads its engine's native library (here its stand-in)
        NativeCore.ensureInitialized();
    }

    public final ActivityLifecycleHelper lifecycleHelper = new ActivityLifecycleHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper.onCreate(savedInstanceState, this);
        EventBus.getDefault().register(this);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("This screen stands in for the game.");
        setContentView(text);
        // The game's activity starts the SDK's float menu and background music (SdkBootstrap's hooks are no-ops).
        FloatMenuManager.showFloat();
        BgMusicManager.initMusic();
        // First run: the privacy consent; the SDK is configured once it is given.
        ConsentManager.requestConsent(this, 0, new ConsentCallback() {
            @Override
            public void onAccepted() {
                SdkBootstrap.initWithConfig(getApplicationContext(), new NetworkPolicy(false, true));
            }

            @Override
            public void onRejected() {
                finish();
            }
        });
    }

    // The app's results (pay, reward, login, ...) come back as CodedArgs; the game hands each to its engine.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(CodedArgs result) {
        NativeCore.onResult(result.getCode(), result.getArgs());
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleHelper.getLifecycle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onResume(this);
        BgMusicManager.onResume();
    }

    @Override
    protected void onPause() {
        lifecycleHelper.onPause(this);
        BgMusicManager.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleHelper.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleHelper.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        lifecycleHelper.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleHelper.onActivityResult(this, requestCode, resultCode, data);
    }
}

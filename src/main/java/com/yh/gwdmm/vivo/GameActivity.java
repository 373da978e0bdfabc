package com.yh.gwdmm.vivo;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nativecore.NativeCore;

/**
 * Stand-in for the game's own activity, the launcher, which is not in the tree and is not rebuilt:
 * a plain screen that says so, doing what the SDK code expects of the game's activity.
 */
public class GameActivity extends FragmentActivity {
    static {
        // the game loads its engine's native library (here its stand-in)
        NativeCore.ensureInitialized();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("This screen stands in for the game.");
        setContentView(text);
    }
}

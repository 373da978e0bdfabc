/*
 * Shows a small popup window with a message taken from the launching intent and a view that closes
 * it. Before super.onCreate it sets up the window: flags for outside touches, top gravity, and
 * either a full-width strip or a position offset below the status bar, chosen by PromoPopup's
 * layout mode. Mode 0 also shrinks the message text and aligns it left. A touch outside the window
 * or a click on the close view finishes the activity, and each creation records a boolean
 * preference.
 */
package com.milelia;

import app.popup.PromoPopup;
import app.ad.log.PrefsHelper;
import app.ad.log.LogUtils;
import app.consent.ConsentManager;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.gwdmm.vivo.R;

public class PopupActivity extends Activity {
    public String message;
    public TextView messageView;

    /**
     * Looks up a dimension resource by decoded name, type and package. A positive id gives its
     * pixel size, an id of 0 leaves the result at 0, and any exception falls back to 30dp
     * converted through ConsentManager.dpToPx.
     */
    public int getStatusBarHeight() {
        int height = 0;
        try {
            Resources resources = this.getResources();
            String name = Base64DecryptUtils.decrypt(new byte[0], 0x5d);
            String type = Base64DecryptUtils.decrypt(new byte[0], 0xc6);
            String pkg = Base64DecryptUtils.decrypt(new byte[0], 0xfd);
            int resourceId = resources.getIdentifier(name, type, pkg);
            if (resourceId > 0) {
                Resources dimensionResources = this.getResources();
                height = dimensionResources.getDimensionPixelSize(resourceId);
            }
        }
        catch (Exception exception) {
            height = ConsentManager.dpToPx(this, 30.0f);
        }
        return height;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        int targetSdkVersion = this.getApplicationInfo().targetSdkVersion;
        // The same value is used both as the requested orientation and as the layout switch below.
        int layoutMode = PromoPopup.getInstance().getLayoutMode();
        int sdkInt;
        // When the target SDK is 28 or higher and the device runs API 26 or 27, the orientation
        // request is skipped and only a log line is written.
        if (targetSdkVersion >= 28 && (sdkInt = Build.VERSION.SDK_INT) >= 26 && sdkInt < 28) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[0], 0xbc), Base64DecryptUtils.decrypt(new byte[0], 0xff));
        } else {
            this.setRequestedOrientation(layoutMode);
        }
        // 32 is FLAG_NOT_TOUCH_MODAL, which lets touches outside the window reach the windows
        // behind it.
        this.getWindow().setFlags(32, 32);
        // 0x40000 is FLAG_WATCH_OUTSIDE_TOUCH, which makes the window receive the ACTION_OUTSIDE
        // events handled in onTouchEvent.
        this.getWindow().setFlags(0x40000, 0x40000);
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        int offsetY = 0;
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 48 is Gravity.TOP, so y below acts as a downward offset from the top edge.
        layoutParams.gravity = 48;
        layoutParams.horizontalMargin = 0.0f;
        // Mode 0 uses MATCH_PARENT width with no vertical margin and y 0. Other modes keep the
        // default width and are pushed down by the status bar height.
        if (layoutMode == 0) {
            layoutParams.width = -1;
            layoutParams.verticalMargin = 0.0f;
        } else {
            offsetY = this.getStatusBarHeight();
        }
        layoutParams.y = offsetY;
        window.setAttributes(layoutParams);
        // The window attributes are applied before super.onCreate and setContentView.
        super.onCreate(bundle);
        this.setContentView(R.layout.pwk);
        this.findViewById(R.id.r14).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                PopupActivity.this.finish();
            }
        });
        this.message = this.getIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[0], 0xa2));
        this.messageView = (TextView)this.findViewById(R.id.not);
        if (layoutMode == 0) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[0], 0x41), Base64DecryptUtils.decrypt(new byte[0], 0x43));
            // Unit 2 is sp and gravity 3 is LEFT, so mode 0 shows 10sp left-aligned text across
            // the full width with 10dp side margins and a 2dp top margin.
            this.messageView.setTextSize(2, 10.0f);
            this.messageView.setGravity(3);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.leftMargin = ConsentManager.dpToPx(this, 10.0f);
            params.rightMargin = ConsentManager.dpToPx(this, 10.0f);
            params.topMargin = ConsentManager.dpToPx(this, 2.0f);
            this.messageView.setLayoutParams(params);
        }
        this.messageView.setText(this.message);
        // Sets this preference flag to true every time the popup is created.
        PrefsHelper.putBoolean2(HexDecryptUtils.decrypt(new byte[0], 0xd), Base64DecryptUtils.decrypt(new byte[0], 0x16), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 4 is ACTION_OUTSIDE, which arrives because of the watch-outside flag; the popup
        // finishes and the event is consumed.
        if (4 == motionEvent.getAction()) {
            this.finish();
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

}

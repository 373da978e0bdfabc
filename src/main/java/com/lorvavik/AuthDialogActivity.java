/*
 * Shows a dialog-styled activity that the views llq and k17 both close. Before super.onCreate, it
 * applies an orientation from PromoPopup (except on API 26) and lets PromoPopup set up the window.
 * It then sizes the window to full width and content height, centered. Back presses are ignored
 * and touches are reported as unhandled, so in this code only those two views call finish.
 */
package com.lorvavik;

import app.popup.PromoPopup;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class AuthDialogActivity extends FragmentActivity implements  View.OnClickListener {
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(PromoPopup.getInstance().getLayoutMode());
        }
        PromoPopup.getInstance().setupWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(com.yh.gwdmm.vivo.R.layout.activity_mm_auth_dialog);
        findViewById(com.yh.gwdmm.vivo.R.id.llq).setOnClickListener(this);
        findViewById(com.yh.gwdmm.vivo.R.id.k17).setOnClickListener(this);
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View eventSource) {
        if(eventSource.getId()==com.yh.gwdmm.vivo.R.id.llq||eventSource.getId()==com.yh.gwdmm.vivo.R.id.k17){
            finish();
        }
    }
}

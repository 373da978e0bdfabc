package com.draneza;

import app.popup.PromoPopup;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.yh.gwdmm.vivo.R;

/**
 * 自定义授权界面Activity
 */
public class DraneZaDialogActivity extends FragmentActivity implements View.OnClickListener {
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.vivo_auth_confirm) {
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(PromoPopup.getInstance().getLayoutMode());
        }
        PromoPopup.getInstance().setupWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vo_auth_dialog);
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
    }
}

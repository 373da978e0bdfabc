package com.yh.gwdmm.vivo;

import android.app.Application;
import android.content.Context;

import app.launch.SdkBootstrap;

import com.android.hgj.inapp.IInApp;

/** The app's Application, which the first commit lacks; the program-start code is joined to it. */
public class GameApplication extends Application implements IInApp {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.onAppCreate(this);
    }
}

package com.yh.gwdmm.vivo;

import android.app.Application;

import com.android.hgj.inapp.IInApp;

/** The app's Application, which the first commit lacks; the program-start code is joined to it. */
public class GameApplication extends Application implements IInApp {
}

package com.yh.gwdmm.vivo;

import android.app.Application;

/** The app's Application, which the first commit lacks; the program-start code is joined to it. */
public class GameApplication extends Application {
}

// Stand-in for the crash SDK's client callback interface (com.uc.crashsdk.export, not served by any
// registry): the callbacks the crash SDK makes into the app.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    String onGetCallbackInfo(String key, boolean hasAms);

    void onCrashRestarting(boolean fatalOOMRestart);

    File onBeforeUploadLog(File file);

    void onAddCrashStats(String statsName, int errorCode, int privateErrorCode);

    void onLogGenerated(File file, String path);

    void onClientProcessLogGenerated(String processName, File file, String logType);
}

/*
 * Lazily created singleton whose getAppType returns -1 for every package name, whatever context
 * was passed to getInstance.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

/**
 * 为同进程其它包服务的一端；本应用不为其它包服务，它们的应用类型都未知（-1）
 */
public class CommandServer {
    private static CommandServer sInstance;

    private CommandServer() {
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CommandServer();
        }
        return sInstance;
    }

    public int getAppType(String packageName) {
        return -1;
    }
}

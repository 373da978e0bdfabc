/*
 * Process-wide singleton that holds which SDK client is active as one of the three int codes. It
 * starts at NONE, and only setStatus changes it.
 */
package com.vivo.unionsdk.dynamic.client.internal;

/**
 * 当前客户端：0 未加载，1 默认客户端，2 插件客户端
 */
public class ClientState {
    public static final int NONE = 0;
    public static final int DEFAULT = 1;
    public static final int PLUGIN = 2;
    private static final ClientState INSTANCE = new ClientState();
    private int status = NONE;

    public static ClientState getInstance() {
        return INSTANCE;
    }

    public void setStatus(int status) {
        // Nothing checks the range, so any int is stored; a value other than 1 or 2 makes both
        // isReady and isStandalone return false.
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /** 插件客户端已就绪 */
    public boolean isReady() {
        return status == PLUGIN;
    }

    /** 用的是内置的默认客户端 */
    public boolean isStandalone() {
        return status == DEFAULT;
    }
}

/*
 * install calls onInstalled.run() directly on the caller's thread and does not use context or
 * hookConfig.
 */
package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;
import com.vivo.unionsdk.utils.SafetyTask;

/**
 * 按配置安装插件客户端所需的钩子。内置客户端不需要钩子，直接完成
 */
public class HookInstaller {

    public static void install(Context context, String hookConfig, SafetyTask onInstalled) {
        onInstalled.run();
    }
}

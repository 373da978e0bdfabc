/*
 * Outward means the client class loader is this class's own loader, as decided by
 * Helpers.isDynamicEnv.
 */
package com.vivo.unionsdk.utils;

/**
 * 是否对外发布的包（非自用、非插件环境）：对外包才校验 assets 配置
 */
public class MiitHelper {

    public static boolean isOutward() {
        return !Helpers.isDynamicEnv();
    }
}

package com.rentatec.agh.xxy.wqe.xxx;

/**
 * 游戏侧的状态开关
 */
public class Utils {

    /** 强制打开开关：1 = 强制打开，0 = 按配置 */
    public static int forceOpenState = 0;

    public static int getForceOpenState() {
        return forceOpenState;
    }
}

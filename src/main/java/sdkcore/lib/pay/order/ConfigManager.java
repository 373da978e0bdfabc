/*
 * Process-wide singleton that forwards config lookups to ConfigUtils and keeps three Runnable
 * slots that other code fills and this class runs on request. Each setter replaces the slot's
 * previous callback, and passing null empties the slot.
 */
package sdkcore.lib.pay.order;

import com.config.ConfigUtils;

/**
 * 支付渠道的配置值与退出流程的回调
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private Runnable openSettingsCallback;
    private Runnable openExitGameCallback;
    private Runnable killProcessCallback;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** SDK 配置里的值，没有时为空串 */
    public String getConfigValue(String key) {
        return ConfigUtils.getConfigValue(key);
    }

    public void setOpenSettingsCallback(Runnable callback) {
        this.openSettingsCallback = callback;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        this.openExitGameCallback = callback;
    }

    public void setKillProcessCallback(Runnable callback) {
        this.killProcessCallback = callback;
    }

    /** 游戏要退出：交给渠道的退出流程 */
    public boolean openExitGame() {
        // Returns false when no callback is set, and true only after the callback has run without
        // throwing.
        if (openExitGameCallback == null) {
            return false;
        }
        openExitGameCallback.run();
        return true;
    }

    /** 退出已确认：结束进程 */
    public void onExitConfirmed() {
        // An empty slot is skipped silently, here and in handleIntentAction.
        if (killProcessCallback != null) {
            killProcessCallback.run();
        }
    }

    /** 通知栏等处带来的动作：打开应用设置 */
    public void handleIntentAction() {
        if (openSettingsCallback != null) {
            openSettingsCallback.run();
        }
    }
}

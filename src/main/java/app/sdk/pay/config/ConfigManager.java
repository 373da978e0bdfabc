/*
 * Synchronized registry of pay channels, keyed by each channel's getPayType value.
 */
package app.sdk.pay.config;

import android.util.SparseArray;
import com.pay.base.BasePayChannel;

/**
 * 已登记的支付渠道，按支付方式（payType）
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final SparseArray<BasePayChannel> channels = new SparseArray<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerChannel(BasePayChannel channel) {
        // A later channel with the same pay type replaces the earlier one.
        channels.put(channel.getPayType(), channel);
    }

    public synchronized BasePayChannel getPayChannel(int payType) {
        // Returns null for a pay type that was never registered.
        return channels.get(payType);
    }
}

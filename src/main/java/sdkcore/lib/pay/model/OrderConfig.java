/*
 * Holds one immutable flag, set at construction and read through isEnabled.
 */
package sdkcore.lib.pay.model;

/**
 * 补单事件的配置：是否处理
 */
public class OrderConfig {
    private final boolean enabled;

    public OrderConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * Immutable holder of one item's name, title, enabled flag, URL and integer type; the constructor
 * sets them once and the getters read them.
 */
package app.model.info;

/**
 * 一笔订单的查询结果：订单号、商品、是否已支付、支付地址与支付方式
 */
public class ConfigItem {
    private final String name;
    private final String title;
    private final boolean enabled;
    private final String url;
    private final int type;

    public ConfigItem(String name, String title, boolean enabled, String url, int type) {
        this.name = name;
        this.title = title;
        this.enabled = enabled;
        this.url = url;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // The URL is left out of this text.
        return "ConfigItem{name=" + name + ", title=" + title + ", enabled=" + enabled + ", type=" + type + "}";
    }
}

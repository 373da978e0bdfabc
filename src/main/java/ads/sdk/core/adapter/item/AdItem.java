package ads.sdk.core.adapter.item;

/**
 * 适配器展示的一条广告
 */
public class AdItem {
}

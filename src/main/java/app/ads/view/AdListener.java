package app.ads.view;

/**
 * 广告加载事件监听器
 */
public interface AdListener {
}

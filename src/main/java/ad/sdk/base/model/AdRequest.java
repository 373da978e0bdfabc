/*
 * Implementers supply the app id string as their only value.
 */
package ad.sdk.base.model;

/**
 * 初始化广告SDK所需的请求参数
 */
public interface AdRequest {
    String getAppId();
}

package app.ads.sdk.api.view.spec;

/**
 * 原生广告容器的规格
 */
public class AdContainerSpec {
}

package ads.sdk.core.common.data;

/**
 * 交给适配器的附加设置
 */
public class AdExtra {
}

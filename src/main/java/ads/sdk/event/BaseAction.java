package ads.sdk.event;

/**
 * 基础请求动作：AdBaseListener.requestBase 的参数类型
 */
public interface BaseAction {
}

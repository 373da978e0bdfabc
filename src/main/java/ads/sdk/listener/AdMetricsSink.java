/*
 * Collects metrics by numeric id, optionally with detail text, and supports flushing and reporting
 * to a named target.
 */
package ads.sdk.listener;

/**
 * 指标接收器
 * 1-汇总指标信息
 * 2-提供刷新与输出
 */
public interface AdMetricsSink {
    void init();
    void setMetric(int metricId);
    void recordMetric(int metricId, String detail);
    void flush();
    void report(String target);
}

/*
 * Init options built through the nested Builder, whose setters chain and whose build copies the
 * current values into the final fields. The collector defaults to a ReflectiveEventCollector
 * unless setCollector is called, and setCollector(null) replaces that default with null. The
 * appKey stays null and both flags stay false or 0 unless they are set.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.collector.ReflectiveEventCollector;

/**
 * 初始化选项
 */
public class ConfigOptions {

    private final String appKey;
    private final BaseCollector collector;
    private final boolean refreshNetwork;
    private final int sensitiveFlag;

    private ConfigOptions(Builder builder) {
        this.appKey = builder.appKey;
        this.collector = builder.collector;
        this.refreshNetwork = builder.refreshNetwork;
        this.sensitiveFlag = builder.sensitiveFlag;
    }

    public String getAppKey() {
        return appKey;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    public boolean isRefreshNetwork() {
        return refreshNetwork;
    }

    public static class Builder {
        private String appKey;
        /**
         * This default is created with each builder, so two builders never share one collector
         * instance.
         */
        private BaseCollector collector = new ReflectiveEventCollector();
        private boolean refreshNetwork;
        private int sensitiveFlag;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setCollector(BaseCollector collector) {
            this.collector = collector;
            return this;
        }

        public Builder setRefreshNetwork(boolean refreshNetwork) {
            this.refreshNetwork = refreshNetwork;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's values at that moment, so one builder
         * can produce several option sets.
         */
        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}

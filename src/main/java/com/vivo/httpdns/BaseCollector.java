/*
 * Receives resolution events: the three-argument init stores the shared config and params, and
 * dealEvent forwards each event as JSON to onEvent only while the monitor switch is on.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.DnsResult2;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamsSource;

/**
 * 埋点采集器：解析过程的事件在监控开关打开时以 JSON 交给 {@link #onEvent(String)}
 */
public abstract class BaseCollector {

    protected Config config;
    protected ParamsSource params;

    public abstract void init(Context context);

    public abstract void onEvent(String msg);

    /**
     * The fields are set before the abstract init(Context) runs, so a subclass can already read
     * them there.
     */
    public void init(Context context, Config config, ParamsSource params) {
        this.config = config;
        this.params = params;
        init(context);
    }

    public void dealEvent(DnsResult2 event) {
        // A null event, a missing config or a switch that is off drops the event silently.
        if (event == null || config == null || !config.isMonitorSwitch()) {
            return;
        }
        onEvent(event.toJson());
    }
}

/*
 * Services the request pipeline needs: config, process resolver, IP cache, HTTP engine and
 * collector. It also takes submissions and completion callbacks for async tasks and a completion
 * event for sync requests.
 */
package com.vivo.httpdns.service;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.config.ProcessNameResolver;
import com.vivo.httpdns.http.HttpEngine;
import com.vivo.httpdns.request.BaseRequest;

/**
 * 解析任务的调度方
 */
public interface Dispatcher {

    ConfigManager getConfig();

    ProcessNameResolver getMonitor();

    DnsCacheManager getIpCache();

    HttpEngine getHttpEngine();

    BaseCollector getCollector();

    /**
     * 提交异步任务，同时运行的任务数有上限
     */
    void submitTask(DnsTask task);

    /**
     * 异步任务结束
     */
    void onTaskFinished(DnsTask task);

    /**
     * 同步请求结束
     */
    void onEvent(BaseRequest request);

    void refreshHost(String host);
}

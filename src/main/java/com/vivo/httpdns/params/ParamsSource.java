/*
 * Supplies identity values and parameter maps for requests: signed per-request parameters for
 * lookups, common parameters for config fetches, and a putParam helper for filling maps.
 */
package com.vivo.httpdns.params;

import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

/**
 * 请求参数来源
 */
public interface ParamsSource {

    String getImei();

    String getUuid();

    String getAppKey();

    String getSdkVersion();

    /**
     * 解析请求的参数（按服务商签名）
     */
    Map<String, String> getRequestParams(HttpRequest request);

    void putParam(Map<String, String> params, String key, String value);

    Map<String, String> getDeviceParams();

    /**
     * 配置请求的公共参数
     */
    Map<String, String> getCommonParams();
}

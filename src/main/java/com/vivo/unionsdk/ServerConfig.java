/*
 * Builds request URLs from a server base read from a system property, and URL-encodes query
 * values. Each URL field is computed once, when the class initializes, so setting the property
 * later does not change the fields.
 */
package com.vivo.unionsdk;

import java.net.URLEncoder;

/**
 * 服务器地址。原地址是隐藏字符串；一个系统属性 union.server（如 http://127.0.0.1:8080）
 * 指向本机的服务器，未设置时请求地址为空，请求失败
 */
public class ServerConfig {
    public static final String SERVER_PROPERTY = "union.server";
    public static String CONFIG_URL = url("/config");
    public static String REPORT_ORDER_URL = url("/order/report");
    public static String QUERY_MISS_ORDER_URL = url("/order/miss");
    public static String ORDER_INFO_URL = url("/order/info");
    public static String payUrl = url("/pay/report");

    private static String url(String path) {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null ? "" : server + path;
    }

    public static String encode(String value) {
        try {
            // Null yields an empty string rather than the text null, and UTF-8 encoding turns a
            // space into +.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            // Any encoding failure also yields an empty string.
            return "";
        }
    }

    /** 文案键对应的文案；没有文案表，原样返回 */
    public static String getString(String key) {
        return StringLoader.getString(key);
    }
}

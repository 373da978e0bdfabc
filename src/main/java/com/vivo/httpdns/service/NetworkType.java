/*
 * Address family of a request; HttpRequest uses it as part of the host cache key.
 */
package com.vivo.httpdns.service;

/**
 * 网络地址类型
 */
public enum NetworkType {
    NONE,
    IPV4,
    IPV6
}

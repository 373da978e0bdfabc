/*
 * Immutable trio of open id, access token and user name, fixed at construction; nothing checks
 * them, so any of them may be null.
 */
package com.vivo.unionsdk.pay;

/**
 * 支付页需要的登录信息
 */
public class LoginInfo {
    private final String openId;
    private final String accessToken;
    private final String username;

    public LoginInfo(String openId, String accessToken, String username) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.username = username;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUsername() {
        return username;
    }
}

/*
 * Immutable holder that gives the UI-thread login task its LoginRunner.
 */
package com.vivo.unionsdk.client;

/**
 * 把登录请求从工作线程带到主线程
 */
public class LoginWrapper {
    public final LoginRunner runner;

    public LoginWrapper(LoginRunner runner) {
        this.runner = runner;
    }
}

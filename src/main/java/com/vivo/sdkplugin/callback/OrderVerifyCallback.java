/*
 * Passes the command result on to onResult unchanged, so subclasses only implement onResult.
 */
package com.vivo.sdkplugin.callback;

/**
 * 订单校验命令的结果：0 通过，-500 需登录，其它为失败
 */
public abstract class OrderVerifyCallback extends CommandCallback {

    public abstract void onResult(int result);

    @Override
    public void onCommandResult(int result) {
        onResult(result);
    }
}

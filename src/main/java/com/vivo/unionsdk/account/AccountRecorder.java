/*
 * Eagerly created singleton that holds the account passed to the latest onLogin call; each call
 * replaces the one before.
 */
package com.vivo.unionsdk.account;

import com.vivo.sdkplugin.params.AdParams2;

/**
 * 最近一次登录的帐号
 */
public class AccountRecorder {
    private static final AccountRecorder INSTANCE = new AccountRecorder();
    private AdParams2 lastAccount;

    public static AccountRecorder getInstance() {
        return INSTANCE;
    }

    public void onLogin(AdParams2 account) {
        lastAccount = account;
    }
}

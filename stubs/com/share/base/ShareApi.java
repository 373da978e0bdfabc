// Stand-in for the social/share SDK's agent base class (com.share.base.ShareApi), which no registry serves.
// Written from the calls in com.platform.social: an agent of one type (1 WeChat-like, 2, 3, 4 ...) that the
// SocialManager loads by class name and asks to sign in, share, invite and open mini programs. The base
// answers every action as failed; PlainShareAgent signs in a plain account.
package com.share.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import java.util.HashMap;
import sdk.lifecycle.LifecycleStats;
import sdk.lifecycle.ObjectResultCallback;

public abstract class ShareApi {
    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = -1;

    protected Context context;
    protected boolean inited;
    protected LifecycleStats loginResult;
    protected HashMap<String, String> userInfo;

    public abstract int getType();

    public void init(Context context, Runnable onInited) {
        this.context = context;
        this.inited = true;
        if (onInited != null) {
            onInited.run();
        }
    }

    public boolean isInited() {
        return inited;
    }

    public boolean isLogined() {
        return loginResult != null && loginResult.getCode() == CODE_OK;
    }

    public boolean isSupport() {
        return false;
    }

    protected LifecycleStats failed(String action) {
        return new LifecycleStats(CODE_FAILED, action, new HashMap<String, String>());
    }

    public void login(ObjectResultCallback callback) {
        loginResult = failed("login");
        callback.onResult(loginResult);
    }

    public void login(int authorization, ObjectResultCallback callback) {
        login(callback);
    }

    public void logout() {
        loginResult = null;
    }

    public LifecycleStats getLoginResult() {
        return loginResult;
    }

    public LifecycleStats getUserInfo() {
        return userInfo == null ? null : new LifecycleStats(CODE_OK, "userInfo", userInfo);
    }

    public void setUserInfo(HashMap<String, String> info) {
        this.userInfo = info;
    }

    public void updateUserInfo(ObjectResultCallback callback) {
        callback.onResult(failed("updateUserInfo"));
    }

    public void updateUserInfo(ObjectResultCallback callback, int retry) {
        updateUserInfo(callback);
    }

    public void share(HashMap<String, String> params, ObjectResultCallback callback) {
        callback.onResult(failed("share"));
    }

    public void shareWithDialog(HashMap<String, String> params, ObjectResultCallback callback) {
        callback.onResult(failed("share"));
    }

    public void invite(HashMap<String, String> params, ObjectResultCallback callback) {
        callback.onResult(failed("invite"));
    }

    public Boolean inviteEnable() {
        return false;
    }

    public void launchMiniProgram(String appId, String registerReferrer) {
    }

    public void openApplication() {
    }

    public void openWxCustomer(String originId, String url, ObjectResultCallback callback) {
        callback.onResult(failed("customer"));
    }

    public void askPeopleForSomething(int actionCode, String[] permissionNames, String title, String hint,
                                     ObjectResultCallback callback) {
        callback.onResult(failed("ask"));
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}

/*
 * Abstract base for payment channels. Subclasses supply init, the fee file name, the attributes
 * and pay, while the base loads the fee info and routes init and payment completion to PayManager.
 * The lifecycle and report hooks are empty defaults for subclasses to override.
 */
package com.pay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import app.config2.FeeInfo;
import app.config2.PayManager;
import app.config2.PayOrder;
import com.game.pay.channel.PayFinishListener;

/**
 * 支付渠道基类：计费点、初始化完成与支付完成的通知
 */
public abstract class BasePayChannel {
    /**
     * Set by subclasses; the base only reads it.
     */
    protected boolean mIsInited;
    private FeeInfo feeInfo;
    private PayFinishListener finishListener;

    public abstract boolean init(Context context);

    public abstract String getFeeInfoFileName();

    public abstract int getPayAttribute();

    public abstract int getPayType();

    public abstract void pay(Activity activity, PayOrder order);

    public boolean isInited() {
        return mIsInited;
    }

    /** 读 assets 里的计费点文件；读不到时返回 false */
    public boolean initFeeInfo(Context context) {
        // Replaced on every call, so a failed reload leaves getFeeInfo returning null.
        feeInfo = FeeInfo.load(context, getFeeInfoFileName());
        return feeInfo != null;
    }

    public FeeInfo getFeeInfo() {
        return feeInfo;
    }

    public String getFeeInfoString() {
        return feeInfo == null ? null : feeInfo.toString();
    }

    public void onInitFinish() {
        PayManager.getInstance().onChannelInited(this);
    }

    public void setOnBasePayFinish(PayFinishListener listener) {
        this.finishListener = listener;
    }

    /** 支付结束：先通知本次的监听，再交给 PayManager 分发 */
    public void onPayFinish(PayOrder order) {
        PayFinishListener listener = finishListener;
        // Cleared before the call, so a listener fires for one order only. A listener set from
        // inside the callback is kept for the next payment.
        finishListener = null;
        if (listener != null) {
            listener.onPayFinished(order);
        }
        // PayManager is notified whether or not a listener was set, and always after it.
        PayManager.getInstance().notifyOrder(order);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void reportUserGameInfo(String roleId, String roleName, int serverId, String serverName, String dialogTitle,
                                   String dialogSubtitle, int dialogStyle, int position, String classId) {
    }
}

package com.midavio;

import analytics.core.AnalyticsBase;
import app.report2.StatsManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 统计适配器，事件转发给 StatsManager
 */
public class ElsaTix extends AnalyticsBase {

    @Override
    public boolean init(Context application) {
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
        
    }

    @Override
    public void onResume(Activity activity) {
        
    }

    @Override
    public void onPause(Activity activity) {
        
    }

    @Override
    public void onDestroy(Activity activity) {
        
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        
    }

    @Override
    public void event(Context context, String eid) {
        event(context, eid, "");
    }

    @Override
    public void event(Context context, String eid, String params) {
        try {
            HashMap<String, String> paramsMap = new HashMap<>();
            if (!TextUtils.isEmpty(params)) {
                paramsMap.put(eid, params);
            }
            event(context, eid, paramsMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String eid, HashMap<String, String> params) {
        StatsManager.getInstance().dispatchStringEvent(eid, params);
    }

    @Override
    public void pay(double money, double coin, int source) {

    }

    @Override
    public void pay(double cash, String orderId, int quantity, double price, int channel) {

    }
}

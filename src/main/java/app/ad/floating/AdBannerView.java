package app.ad.floating;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * A slot made by AdViewManager.createDelayedAdView: its int argument is the delay, in ms, between
 * start() and the opening of the ad.
 */
public class AdBannerView extends AdSlotView {

    public AdBannerView(Activity activity, Context context, int type, String key, HashMap<ZkViewSDK.KEY, Object> params, int delayMs, Map attributes, ZkViewSDK.ActionCallBack callBack) {
        super(activity, context, type, key, params, delayMs, attributes, callBack);
    }

    @Override
    public void start() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdBannerView.super.start();
            }
        }, index);
    }
}

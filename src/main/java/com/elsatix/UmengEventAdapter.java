/*
 * Forwards game analytics to Umeng. init starts StatsReporter, and both pay overloads pass
 * straight to UMGameAgent. The three-argument event builds a parameter map and reports it through
 * MobclickAgent.onEventObject. The lifecycle hooks, onActivityResult and the two shorter event
 * overloads do nothing, so events sent without extras are dropped.
 */
package com.elsatix;

import analytics.core.AnalyticsBase;
import app.ad.log.LogUtils;
import app.analytics.stats.StatsReporter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Iterator;

public class UmengEventAdapter extends AnalyticsBase {

    private static final String TAG = null;

    @Override
    public boolean init(Context context) {
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{},156), Base64DecryptUtils.decrypt(new byte[]{},10));
        StatsReporter.init(context);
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
    public void pay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void pay(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, source);
    }

    @Override
    public void event(Context context, String eventName) {

    }

    @Override
    public void event(Context context, String eventName, String value) {

    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> extras) {
        // Object values let parsed integers and plain strings share one map. An empty suffix later
        // selects the plain-name report at the end.
        HashMap<String, Object> params = new HashMap<>();
        String suffix = "";
        // The first of six fixed names that matches picks the suffix, and any other name keeps it
        // empty. eventName and extras must be non-null, or these calls throw NullPointerException.
        if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{},184))) {
            suffix = HexDecryptUtils.decrypt(new byte[]{},136);
        } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{},28))) {
            suffix = Base64DecryptUtils.decrypt(new byte[]{},46);
        } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{},251))) {
            suffix = Base64DecryptUtils.decrypt(new byte[]{},26);
        } else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{},238))) {
            suffix = Base64DecryptUtils.decrypt(new byte[]{},108);
        } else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{},121))) {
            suffix = HexDecryptUtils.decrypt(new byte[]{},134);
        } else if(eventName.equals(HexDecryptUtils.decrypt(new byte[]{},47))) {
            suffix = HexDecryptUtils.decrypt(new byte[]{},107);
        }
        Iterator<String> iterator = extras.keySet().iterator();
        while(true){
            if (iterator.hasNext()) {
                String diyValue = iterator.next();
                // One fixed key is skipped, and every other extras entry is copied into params.
                if (!Base64DecryptUtils.decrypt(new byte[]{},107).equals(diyValue)) {
                    String value = extras.get(diyValue);
                    // Numeric-looking values are sent as integers when they parse, otherwise as text
                    if (diyValue.contains(Base64DecryptUtils.decrypt(new byte[]{},0)) && !TextUtils.isEmpty(value)) {
                        try{
                            // For example "42" becomes Integer 42, while "4.5" or "3000000000"
                            // (beyond int range) throws and is kept as the original string.
                            int number = Integer.valueOf(value);
                            params.put(diyValue, number);
                        }catch (Exception e){
                            params.put(diyValue, value);
                        }

                    } else {
                        params.put(diyValue, value);
                    }
                }
            }else{
                break;
            }
        }
        // These attributes are put after the extras loop, so they replace any extras entry with
        // the same key. The last two are added only when non-empty.
        params.put(Base64DecryptUtils.decrypt(new byte[]{},226),Utils.getPrimaryAttribute());
        params.put(HexDecryptUtils.decrypt(new byte[]{},13),Utils.getSecondaryAttribute());
        params.put(HexDecryptUtils.decrypt(new byte[]{},227),Utils.getTertiaryAttribute());
        if (!TextUtils.isEmpty(Utils.getOptionalAttribute())) {
            params.put(HexDecryptUtils.decrypt(new byte[]{},210),Utils.getOptionalAttribute());
        }
        if (!TextUtils.isEmpty(Utils.getExtraAttribute())) {
            params.put(HexDecryptUtils.decrypt(new byte[]{},37),Utils.getExtraAttribute());
        }

        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{},229),Base64DecryptUtils.decrypt(new byte[]{},158) + eventName + HexDecryptUtils.decrypt(new byte[]{},221) + suffix + Base64DecryptUtils.decrypt(new byte[]{},123) + params);
        // Both onEventObject calls below receive StatsReporter's result, so one built map serves
        // every report made by this call.
        HashMap eventParams = StatsReporter.buildEventParams(params);
        // A non-empty suffix reports under composite ids instead of eventName. The return stops
        // the plain report at the end from also firing.
        if (suffix.length() > 0) {
            // Three of the names also emit an id made of a prefix, one extras value, a separator
            // and the suffix. A missing extras value is concatenated as the text "null".
            if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{},36)) || eventName.equals(Base64DecryptUtils.decrypt(new byte[]{},186)) || eventName.equals(Base64DecryptUtils.decrypt(new byte[]{},124))) {
                MobclickAgent.onEventObject(context,
                        Base64DecryptUtils.decrypt(new byte[]{},136) + extras.get(Base64DecryptUtils.decrypt(new byte[]{},151))+HexDecryptUtils.decrypt(new byte[]{},79)+suffix, eventParams);
            }
            String alterNativeId = extras.get(HexDecryptUtils.decrypt(new byte[]{},112));
            // When the suffix holds a given substring, a fixed id replaces the extras value in the
            // composite name.
            if(suffix.contains(Base64DecryptUtils.decrypt(new byte[]{},79))){
                alterNativeId = HexDecryptUtils.decrypt(new byte[]{},201);
            }
            // This report fires for every suffixed event, after the optional one above.
            MobclickAgent.onEventObject(context,
                    HexDecryptUtils.decrypt(new byte[]{},11)+extras.get(HexDecryptUtils.decrypt(new byte[]{},178))+HexDecryptUtils.decrypt(new byte[]{},171)+
                            alterNativeId+Base64DecryptUtils.decrypt(new byte[]{},16)+suffix, eventParams);
            return;
        }

        // Events matching none of the six names arrive here under their own name.
        MobclickAgent.onEventObject(context, eventName, eventParams);
    }
}

/*
 * Sends ad statistics out along two routes: the NativeAdListener held in ComponentRegistry and
 * ReportHelper. reportAdConfig always posts config flags and the AdAdapter rates to the listener
 * on a new thread, while reportAdDetails and reportEvent first require isReportEnabled() to find a
 * config value of 1. reportAdDetails builds its map from an ad model one second later through
 * MainThread.postDelayed2 and hands it to ReportHelper; reportEvent passes the caller's map to the
 * listener on a new thread. Any nonzero pendingErrorCode is added to the next details report and
 * reset after it, and every key and event name comes from a decrypt call.
 */
package app.report;

import app.launch.SdkManager;

import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import app.ad.log.ReportHelper;

import app.core.sdk.common.registry.ComponentRegistry;
import ads.sdk.listener.NativeAdListener;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigUtils;
import com.app.ad.adapter.AdAdapter;
import com.vivo.ad.model.b;
import com.vivo.ad.model.w;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatsReporter {

    public static HashMap<String, String> extraParams = new HashMap<String, String>();

    /**
     * Zero means nothing is pending; a nonzero code rides along with the next successful
     * reportAdDetails run, then goes back to 0.
     */
    public static int pendingErrorCode = 0;

    /**
     * 上报一些额外的信息
     */
    public static void reportAdConfig(final boolean s2sAdsConfig, final boolean vivoAdsConfig) {
        // Not gated by isReportEnabled(); the listener is looked up inside the thread, so if none
        // is registered by then, nothing is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ComponentRegistry.nativeAdListener != null) {
                    HashMap<String, String> props = new HashMap<>();
                    props.put(HexDecryptUtils.decrypt(new byte[]{}, 220), s2sAdsConfig ? Base64DecryptUtils.decrypt(new byte[]{}, 133) : Base64DecryptUtils.decrypt(new byte[]{}, 215));
                    props.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), vivoAdsConfig ? HexDecryptUtils.decrypt(new byte[]{}, 123) : Base64DecryptUtils.decrypt(new byte[]{}, 110));
                    // Prefixing with an empty string turns each numeric rate into its decimal
                    // text.
                    props.put(HexDecryptUtils.decrypt(new byte[]{}, 78), "" + AdAdapter.x5_rate);
                    props.put(HexDecryptUtils.decrypt(new byte[]{}, 246), "" + AdAdapter.x6_rate);
                    ComponentRegistry.nativeAdListener.onNativeAction(
                            SdkManager.getInstance().getApplication(),
                            HexDecryptUtils.decrypt(new byte[]{}, 139),
                            props
                    );
                }
            }
        }).start();

        // Runs on the caller's thread right after start(), so this log can appear before the
        // listener call.
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 250) + s2sAdsConfig + Base64DecryptUtils.decrypt(new byte[]{}, 221) + vivoAdsConfig);
    }


    /**
     * 上报广告相关信息
     */
    public static void reportAdDetails(final b adModel) {
        if (!isReportEnabled()) {
            return;
        }
        // The delay is 1000 ms; adModel is read when the runnable runs, not when it is posted.
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> props = new HashMap<>();
                    props.put(Base64DecryptUtils.decrypt(new byte[]{}, 140), adModel.L());
                    props.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), "" + adModel.n());
                    props.put(HexDecryptUtils.decrypt(new byte[]{}, 50), "" + adModel.l());
                    props.put(Base64DecryptUtils.decrypt(new byte[]{}, 224), adModel.e0() ? Base64DecryptUtils.decrypt(new byte[]{}, 8) : HexDecryptUtils.decrypt(new byte[]{}, 232));
                    // Failures in these optional fields, for example u() not holding valid JSON,
                    // are swallowed here, so the map still goes out with the fields gathered
                    // above.
                    try {
                        if (adModel.J() != null) {
                            w adDetailsInfo = adModel.J();
                            JSONObject jsonObject = new JSONObject(adDetailsInfo.u());
                            props.put(HexDecryptUtils.decrypt(new byte[]{}, 233), jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 215)));
                        }
                        if (adModel.g() != null) {
                            props.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), adModel.g().e());
                        }
                        if (adModel.f() != null) {
                            props.put(HexDecryptUtils.decrypt(new byte[]{}, 17), adModel.f().toString());
                        }
                    } catch (Exception e) {
                    }
                    if (pendingErrorCode != 0) {
                        props.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), "" + pendingErrorCode);
                    }
                    ReportHelper.report(SdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 251), props);
                    // Reset only after report returns; if it throws, the outer catch runs and the
                    // code stays for the next call.
                    pendingErrorCode = 0;
                } catch (Exception e) {
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 88));
                }
            }
        }, 1000L);
    }


    /**
     * Returns true only when the config string is non-empty JSON holding the checked key with an
     * int value of 1. For example, 1 gives true, 0 or 2 give false, and empty, malformed or
     * non-numeric values also give false.
     */
    private static boolean isReportEnabled() {

        String adReportSettingStr = ConfigUtils.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 26));
        if (!TextUtils.isEmpty(adReportSettingStr)) {
            try {
                JSONObject adReportSettingjsonObject = new JSONObject(adReportSettingStr);
                if (adReportSettingjsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 103))) {
                    int adReportSetting = adReportSettingjsonObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 236));
                    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 166) + adReportSetting);
                    return adReportSetting == 1 ? true : false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 38));
        }
        return false;
    }

    public static void reportEvent(final HashMap params) {
        if (!isReportEnabled()) {
            return;
        }
        // The same map object is handed to the listener, so changes the caller makes after this
        // call may be seen by it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeAdListener listener = ComponentRegistry.nativeAdListener;
                if (listener != null) {
                    listener.onNativeAction(SdkManager.getInstance().getApplication(), Base64DecryptUtils.decrypt(new byte[]{}, 155), params);
                }

            }
        }).start();
        // Logs on the caller's thread, possibly before the listener runs.
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 22) + params.toString());
    }

}

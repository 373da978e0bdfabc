/*
 * Builds a string map of report parameters and sends it with DataLoader.load to one of two URLs,
 * picked by appType. fillParams adds the product name, a persistent UUID, time, app and OS
 * versions, package and description fields, client status and an optional channel id, then
 * addDeviceIds appends device identifiers. The device identifiers depend on API level and on a
 * default-preferences flag. A lazily created singleton holds the application context, a Handler on
 * its own background HandlerThread, and the cached UUID, which is persisted through ChannelStore.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdConfigManager;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.auth.SdkInitializer;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.config.OaidIdInfo;
import com.vivo.unionsdk.dynamic.client.internal.ClientState;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ReportParams {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ReportParams instance;
    /**
     * Holds twelve values that addDeviceIds compares with one map entry; a match makes it return
     * before any device identifier is added.
     */
    private static final List<String> unsupportedNames = new ArrayList<String>() {
        {
            add(Base64DecryptUtils.decrypt(new byte[]{}, 152));
            add(HexDecryptUtils.decrypt(new byte[]{}, 46));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 13));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 175));
            add(HexDecryptUtils.decrypt(new byte[]{}, 102));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 8));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 163));
            add(HexDecryptUtils.decrypt(new byte[]{}, 96));
            add(HexDecryptUtils.decrypt(new byte[]{}, 158));
            add(HexDecryptUtils.decrypt(new byte[]{}, 86));
            add(HexDecryptUtils.decrypt(new byte[]{}, 63));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 186));
        }
    };
    /**
     * Always the application context (see getInstance), so the singleton does not keep an Activity
     * alive.
     */
    private Context context;
    private Handler handler;
    /**
     * Cached after the first getUuid call so ChannelStore is read at most once while the value
     * stays non-empty.
     */
    private String uuid;

    public Handler getHandler() {
        return this.handler;
    }

    private ReportParams(Context context) {
        this.context = context;
        // The thread must be started before getLooper, because HandlerThread.getLooper returns
        // null for a thread that is not alive.
        HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 63));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Only the first caller's context is used, reduced to its application context; contexts passed
     * later are ignored once instance exists.
     */
    public static synchronized ReportParams getInstance(Context context) {
        ReportParams reportParams;
        synchronized (ReportParams.class) {
            if (instance == null) {
                instance = new ReportParams(context.getApplicationContext());
            }
            reportParams = instance;
        }
        return reportParams;
    }

    /**
     * Fills hashMap in place first, then sends it; appType 0 selects the first URL and any other
     * value, such as 1 or -1, the second.
     */
    public static void report(HashMap<String, String> hashMap, Context context, int appType, String pkg, String desc, String extra, boolean includeChannelId) {
        String url;
        fillParams(hashMap, context, appType, pkg, desc, extra, includeChannelId);
        if (appType == 0) {
            url = HexDecryptUtils.decrypt(new byte[]{}, 79);
        } else {
            url = HexDecryptUtils.decrypt(new byte[]{}, 224);
        }
        DataLoader.load(url, hashMap, null, null);
    }

    /**
     * Looks up the cached field, then the stored value, and only then creates a random UUID and
     * saves it, so the id survives restarts while ChannelStore keeps it.
     */
    public String getUuid() {
        if (TextUtils.isEmpty(this.uuid)) {
            String storedUuid = ChannelStore.getInstance(this.context).getStoredUuid();
            this.uuid = storedUuid;
            if (TextUtils.isEmpty(storedUuid)) {
                this.uuid = UUID.randomUUID().toString();
                ChannelStore.getInstance(this.context).saveUuid(this.uuid);
            }
        }
        return this.uuid;
    }

    /**
     * Mutates the caller's map when one is given.
     */
    private static void fillParams(HashMap<String, String> hashMap, Context context, int appType, String pkg, String desc, String extra, boolean includeChannelId) {
        HashMap<String, String> hashMap2;
        if (hashMap == null) {
            hashMap2 = new HashMap<>();
        } else {
            hashMap2 = hashMap;
        }
        // An empty desc is replaced from the ad config for pkg: with an ad, desc and extra both
        // come from it; without one, desc becomes the source id and the passed extra is kept.
        if (TextUtils.isEmpty(desc)) {
            AdParams2 adByPackage = AdConfigManager.getInstance().getAdByPackage(pkg);
            if (adByPackage != null) {
                desc = adByPackage.getDescOrTitle();
                extra = adByPackage.getTitle();
            } else {
                desc = AdConfigManager.getInstance().getSourceId();
            }
        }
        String productName = Device.getProductName();
        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 25), productName);
        String uuid = getInstance(context).getUuid();
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 67), uuid);
        String timestamp = String.valueOf(System.currentTimeMillis());
        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), timestamp);
        String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 70);
        // A failure while formatting the date is only logged, so the remaining fields are still
        // filled.
        try {
            hashMap2.put(decrypt, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable th) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 7), th.toString());
        }
        String formatPackageVersion = Helpers.formatPackageVersion(context);
        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), formatPackageVersion);
        String appTypeText = String.valueOf(appType);
        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), appTypeText);
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 212), pkg);
        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 186));
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 118), desc);
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 53), extra);
        // The version code is added only when SdkInitializer reports enabled; prefixing with ""
        // turns the returned number into a string.
        if (SdkInitializer.getInstance().isEnabled()) {
            String decrypt2 = Base64DecryptUtils.decrypt(new byte[]{}, 81);
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 226), "" + Helpers.getAppVersionCode(context, decrypt2));
        }
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 230), sdkVersion);
        String decrypt3 = Base64DecryptUtils.decrypt(new byte[]{}, 167);
        // The client status is sent with a constant prefix in front of it.
        String clientStatus = decrypt3 + ClientState.getInstance().getStatus();
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 141), clientStatus);
        if (includeChannelId) {
            String channelId = ChannelInfoLoader.getInstance().getChannelId();
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 44), channelId);
        }
        // Runs last, so its checks see the entries put above as well as any the caller supplied.
        addDeviceIds(hashMap2, context);
    }

    /**
     * Reads two entries already in the map to decide whether to skip identifiers. It returns early
     * if the first is in unsupportedNames, or if it equals either of two values while the second
     * entry is empty. Otherwise it adds VAID/OAID on API 28+ and an IMEI only when a preference
     * flag is set and the API is below 29.
     */
    public static void addDeviceIds(HashMap<String, String> hashMap, Context context) {
        String str = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 122));
        if (!TextUtils.isEmpty(str) && unsupportedNames.contains(str)) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 131));
            return;
        }
        String str2 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 53));
        if ((TextUtils.equals(str, HexDecryptUtils.decrypt(new byte[]{}, 134)) || TextUtils.equals(str, Base64DecryptUtils.decrypt(new byte[]{}, 75))) && TextUtils.isEmpty(str2)) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 221));
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            if (deviceAvalidIds != null) {
                String vaid = deviceAvalidIds.getVaid();
                hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 150), vaid);
                // An OAID is read only when the returned IdInfo is an OaidIdInfo; any other IdInfo
                // gives an empty string here.
                String oaid = deviceAvalidIds instanceof OaidIdInfo ? ((OaidIdInfo) deviceAvalidIds).getOaid() : "";
                if (TextUtils.isEmpty(oaid)) {
                    // fall back to the stored value
                    oaid = new ConfigStore(context).getValue(Base64DecryptUtils.decrypt(new byte[]{}, 76), "");
                }
                hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 31), oaid);
            } else {
                // With no IdInfo, two keys are still sent, both with empty values.
                hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 0), "");
                hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), "");
            }
        }
        // All three conditions must hold: a non-null context, the preference flag set to true
        // (default false), and an API level below 29.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 8), false) && Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), imei);
        }
    }
}

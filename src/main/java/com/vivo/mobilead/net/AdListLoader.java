/*
 * Builds the query for one ad-list request when the object is constructed, then sends it each time
 * call() runs. The constructor merges caller values, optional extras, channel-specific entries,
 * config, screen and cache data into one map. It wraps that map in a SignedRequest whose
 * AdListParser is built from the same channel and interaction. call() executes that request
 * through an HttpTask and hands the parsed list to the listener's onSuccess, or a
 * RequestException's code and message to onError. Exceptions other than RequestException leave
 * call() without notifying the listener.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.cache.AdCacheInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ScreenInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.ScreenInfoManager;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.OperatorUtils;
import com.vivo.mobilead.util.SdkConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Callable so the load can be submitted to an executor; all request data is fixed at construction
 * and only read in call().
 */
public class AdListLoader implements Callable<List<AdModel>> {
    private AdListListener listener;
    private String appId;
    private SignedRequest request;
    private String adSource;
    private String channelCode;

    public AdListLoader(String adSource, String position, int channel, int width, int height, int gallery, int sdkVer, String appId, Map<String, String> extraParams, HashMap<String, String> config, AdListListener listener, int interaction, int landscape, String ftoken, String reqid, int forb, int reqtype) {
        this.listener = listener;
        this.appId = appId;
        this.adSource = adSource;
        // Kept for call(), where HttpTask receives the channel as this string, not the raw int.
        this.channelCode = DeviceInfo.getChannel(channel);
        HashMap<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), adSource);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 55), ftoken);
        // Extras go in after the first two entries, so they can replace those but are replaced by
        // any later put with the same key.
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        // -1 means no orientation given; any other value, including 0, is sent.
        if (landscape != -1) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 7), String.valueOf(landscape));
        }
        if (!TextUtils.isEmpty(reqid)) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), reqid);
        }
        // A zero forb is omitted rather than sent as "0".
        if (forb != 0) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 81), String.valueOf(forb));
        }
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 52), String.valueOf(reqtype));

        // Null or empty position becomes "" so the map never holds null for it.
        if (TextUtils.isEmpty(position)) {
            position = "";
        }
        // Only one channel-specific entry is added: channel 2 gets a config-read mode (fallback 1)
        // plus a fixed value, 4 gets width, 5 gets interaction, any other channel gets the network
        // type, so width is sent only for channel 4.
        switch (channel) {
            case 2:
                int request_mode = ConfigManager.getInstance().getInt(HexDecryptUtils.decrypt(new byte[]{}, 164), 1);
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 133), String.valueOf(request_mode));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 241));
                break;
            case 4:
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 113), String.valueOf(width));
                break;
            case 5:
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 47), String.valueOf(interaction));
                break;
            default:
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 187), String.valueOf(DeviceInfo.getNetworkType()));
        }
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 200), String.valueOf(height));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 146), position);
        // The config map is sent as Base64 of its JSON form, and only when that JSON is non-empty.
        String configStr = UrlParamUtils.mapToJson(config);
        if (!TextUtils.isEmpty(configStr)) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 90), UrlParamUtils.base64Encode(configStr));
        }

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 48), SdkConfig.getInstance().getAppKey());

        // The operator entry needs both SystemUtils.isVivoPhone() and remote config enabled.
        if (SystemUtils.isVivoPhone() && SdkConfig.getInstance().isRemoteEnabled()) {
            String operator = OperatorUtils.getInstance().getOperator(channel);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), operator);
        }

        // With no context, the screen-size and cache entries are all skipped.
        Context context = AdManager.getInstance().getContext();
        if (context != null) {
            ScreenInfo screenInfo = ScreenInfoManager.getInstance().getScreenInfo(context);
            if (screenInfo != null) {
                int screenWidth = screenInfo.getWidth();
                int screenHeight = screenInfo.getHeight();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 41), String.valueOf(screenWidth));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), String.valueOf(screenHeight));
            }
            if (SystemUtils.isVivoPhone()) {
                String cacheInfoStr = AdCacheInfo.getInfo(context);
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), cacheInfoStr);
            }
        }

        // Gallery is sent only for the exact pair height 2 and channel 5, e.g. height 2 with
        // channel 4 leaves it out.
        if (2 == height && 5 == channel) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 242), String.valueOf(gallery));
        }
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 180), String.valueOf(sdkVer));
        // The parser receives the same channel and interaction as the request, so the response is
        // read for the layout that was asked for.
        request = new SignedRequest(2, AdConstants.AD_LIST_URL, params, null, new AdListParser(channel, interaction));
    }


    @Override
    public List<AdModel> call() throws Exception {
        HttpTask task = new HttpTask(request, true, channelCode, CommonUtils.getRequestOption(), appId, adSource);
        try {
            List<AdModel> adModels = (List<AdModel>) task.execute();
            if (listener != null) {
                listener.onSuccess(adModels);
            }
            return adModels;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(e.getCode(), e.getMessage());
            }
            return null;
        }
    }
}

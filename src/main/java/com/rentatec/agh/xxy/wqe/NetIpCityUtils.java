package com.rentatec.agh.xxy.wqe;

import app.core.http.HttpClient;
import app.core.http.HttpHelper;
import app.core.http.HttpResponse;
import app.ad.log.LogUtils;
import app.ad.log.MmkvPrefs;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

/**
 * 网络接口请求工具类
 */
public class NetIpCityUtils {

    public static NetIpCityUtils instance;

    public static String TAG = "NetIpCityUtils";

    public static NetIpCityUtils getInstance() {
        if (instance == null) {
            instance = new NetIpCityUtils();
        }
        return instance;
    }

    /**
     * 获取ip和城市信息，已有缓存时不再请求
     */
    public void fetchCityInfo() {

        if (!TextUtils.isEmpty(MmkvPrefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 28), ""))) {
            return;
        }
        HttpClient httpClient = HttpClient.getInstance();
        HttpHelper.ResponseCallback responseCallback = new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (!TextUtils.isEmpty(httpResponse.getBody())) {
                    try {
                        final JSONObject object = new JSONObject(httpResponse.getBody());
                        final String citycode = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 91));
                        final String ip = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 10));
                        final String extraInfo = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 199));

                        MmkvPrefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 234), ip);
                        MmkvPrefs.putString(HexDecryptUtils.decrypt(new byte[]{}, 65), citycode);
                        MmkvPrefs.putString(HexDecryptUtils.decrypt(new byte[]{}, 154), extraInfo);

                        LogUtils.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 214) + ip + Base64DecryptUtils.decrypt(new byte[]{}, 237) + citycode + HexDecryptUtils.decrypt(new byte[]{}, 59) + extraInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 238) + e.getMessage());
                    }
                } else {
                    LogUtils.logWithStackTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 150));
                }
            }
        };

        httpClient.getAsync(Base64DecryptUtils.decrypt(new byte[]{}, 175), null, responseCallback, HexDecryptUtils.decrypt(new byte[]{}, 214));
    }

    /**
     * 获取缓存的城市信息
     */
    public String getCachedCity() {
        return MmkvPrefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 133), "");
    }

    /**
     * 获取缓存的IP
     */
    public String getCachedIp() {
        return MmkvPrefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 252), "");
    }
}

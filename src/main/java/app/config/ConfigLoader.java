package app.config;

import app.ad.log.LogUtils;
import app.ad.log.MmkvPrefs;
import app.ad.log.ConfigManager;
import app.core.http.HttpClient;
import app.core.http.HttpResponse;
import executor.TaskExecutor;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.galriren.EventReporter;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class ConfigLoader {

    public static final HashMap<String, ConfigLoader> instances = new HashMap<>();

    public ConfigLoader() {
    }

    public static ConfigLoader getInstance(String tag) {
        return instances.get(tag);
    }

    public static void register(String tag, ConfigLoader inst) {
        if (!instances.containsKey(tag)) {
            instances.put(tag, inst);
        }
    }

    public static String buildRequest(ConfigLoader loader, String url) {
        return loader.buildRequestBody(url);
    }

    public void loadFromCache(String url) {
        try {
            String cachedData = MmkvPrefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 69) + url, "");
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 49), url + HexDecryptUtils.decrypt(new byte[]{}, 6) + cachedData);
            JSONObject json = new JSONObject(cachedData);
            if (json.has(Base64DecryptUtils.decrypt(new byte[]{}, 255))) {
                ConfigGroup group = ConfigGroup.find(url);
                if (group != null) {
                    group.loadItems(url, json.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 237)), 1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void handleResponse(HttpResponse response, String url) {
        try {
            String body = response.getBody();
            JSONObject json = new JSONObject(body);
            if (!json.has(Base64DecryptUtils.decrypt(new byte[]{}, 127))) {
                return;
            }

            EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 216));
            int status = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 16));
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 101), url + Base64DecryptUtils.decrypt(new byte[]{}, 89) + status);
            if (status != 0) {
                MmkvPrefs.putString(HexDecryptUtils.decrypt(new byte[]{}, 20) + url, body);
                ConfigGroup group = ConfigGroup.find(url);
                if (group != null) {
                    group.loadItems(url, json.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 131)), 1);
                }
                return;
            }
            markFailed(url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Up to three attempts, two seconds apart; any exception, or three failed attempts, marks the url as failed.
    public void fetchWithRetry(final String url) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int retries = 3;
                while (retries > 0) {
                    try {
                        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 27));
                        String requestBody = buildRequest(ConfigLoader.this, url);
                        HttpResponse response = HttpClient.getInstance().get2(requestBody);
                        int statusCode = response.getStatusCode();
                        String bodyText = response.getBody();

                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 212), url + HexDecryptUtils.decrypt(new byte[]{}, 81) + requestBody + HexDecryptUtils.decrypt(new byte[]{}, 125) + statusCode + Base64DecryptUtils.decrypt(new byte[]{}, 127) + bodyText);
                        if (statusCode == 200) {
                            EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 20));
                            handleResponse(response, url);
                            return;
                        }

                        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 125));
                        --retries;
                        Thread.sleep(2000);
                    } catch (Throwable e) {
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 247), (url + Base64DecryptUtils.decrypt(new byte[]{}, 139)) + e);
                        markFailed(url);
                        e.printStackTrace();
                        return;
                    }
                }
                markFailed(url);
            }
        });
    }

    public final String buildRequestBody(String payload) {
        try {
            JSONObject body = new JSONObject();
            body.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), Utils.getClientId());
            body.put(HexDecryptUtils.decrypt(new byte[]{}, 100), Utils.getEncodedDeviceId());
            body.put(HexDecryptUtils.decrypt(new byte[]{}, 136), Utils.getDeviceKeyOrCached());
            body.put(HexDecryptUtils.decrypt(new byte[]{}, 52), Utils.getStoredToken());
            body.put(HexDecryptUtils.decrypt(new byte[]{}, 31), Utils.getStoredDeviceTag());
            body.put(HexDecryptUtils.decrypt(new byte[]{}, 6), payload);
            return Utils.resolveString(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 254)) + ConfigManager.encode(body.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public void markFailed(String url) {
        ConfigGroup group = ConfigGroup.find(url);
        if (group != null) {
            group.dispatch(url, true);
        }
    }
}

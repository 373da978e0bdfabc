/*
 * Supplies a device identifier, either from local sources or by asking a server for one. A single
 * instance, built on first use through InstanceHolder, creates a retry task, a response callback
 * and an IdRequest that uses this object as both its id source and its app-info provider.
 * scheduleRetry starts the retry task, which re-posts itself until its attempt count runs out and
 * then fires the request. The callback checks the reply and hands it to parseResponse, which
 * stores the id, notifies the server-id callback and quits all handlers. getDeviceIdentifier works
 * through local id sources and shares ContextHolder.cachedId with parseResponse.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.DigestUtil;
import com.vivo.mobilead.antifraud.codec.TextCodec;
import com.vivo.mobilead.antifraud.context.ConfigInfo;
import com.vivo.mobilead.antifraud.context.ConfigManager;
import com.vivo.mobilead.antifraud.context.ConfigStore;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.context.CrashReporter;
import com.vivo.mobilead.antifraud.context.ReportManager;
import com.vivo.mobilead.antifraud.device.DeviceEnvironmentDetector;
import com.vivo.mobilead.antifraud.network.ReportSender;
import com.vivo.mobilead.antifraud.network.RequestConfig;
import com.vivo.mobilead.antifraud.thread.HandlerManager;
import com.vivo.mobilead.antifraud.thread.ThreadTask;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class DeviceIdProvider implements IdRequest.IdSource, IdRequest.AppInfoProvider {
    static final String EMPTY_KEY = null;
    private static final int ERROR_UNKNOWN = -1;
    private static final int ERROR_ID_MISSING = -2;
    private static final int ERROR_CALLBACK = -3;
    private static int defaultError = -4;
    /**
     * Counts runs of the retry task since the last request was fired; it is reset to zero whenever
     * the request goes out.
     */
    private AtomicInteger requestCount;
    private IdRequest serverRequest;
    private ThreadTask retryTask;
    private ReportSender.Callback responseListener;

    private DeviceIdProvider() {
        requestCount = new AtomicInteger(0);
        retryTask = new ThreadTask(true, 1) {
            @Override
            public void run() {
                try {
                    ConfigInfo config = ConfigManager.getInstance().getConfig();
                    // Postpone the request by one second until the configured number of attempts is used up
                    boolean validCount = config != null && config.getMaxRequests() > 0 && !DeviceEnvironmentDetector.isSimulated();
                    // With getMaxRequests() of 3, runs one to three re-post the task and run four
                    // fires the request; a missing config, a limit of zero or less, or a simulated
                    // environment fires at once.
                    if (!validCount || requestCount.incrementAndGet() > config.getMaxRequests()) {
                        // Resetting here lets the next scheduleRetry count its attempts from zero.
                        requestCount.set(0);
                        serverRequest.execute();
                        return;
                    }

                    // Re-posts this same task with a 1000 ms delay, so each waiting attempt costs
                    // about one second.
                    HandlerManager.getInstance().post(this, 1, 1000L, false);
                } catch (Exception ignored) {
                }

            }
        };
        responseListener = new ReportSender.Callback<Object>(true, 2) {
            @Override
            public final void onResponse(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    int status = json.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 42));
                    // Any status other than 1100 goes to the failure path with an empty url.
                    if (status != 1100) {
                        handleFailure("", status);
                        return;
                    }

                    // A cancelled request reports -3 without parsing, even when the status was
                    // 1100.
                    if (this.state.cancelled) {
                        VivoAntiFraud.getServerIdCallback().onError(-3);
                        return;
                    }


                    // A status-1100 reply that parseResponse rejects also fails; 1100 then maps to
                    // -3 in handleFailure.
                    if (!parseResponse(json)) {
                        handleFailure("", status);
                    }
                } catch (Exception ignored) {
                }

            }

            @Override
            public final boolean handleFailure(String url, int statusCode) {
                // Only status 1902 with a retry left changes the body, e.g. retryCount 0 and
                // maxRetry 2 gives 1 < 2. The body is swapped for the stored id of type 1 or 0
                // before the superclass handles the failure.
                if (statusCode == 1902 && this.state.retryCount + 1 < this.state.maxRetry) {
                    boolean contextEligible = VivoAntiFraud.option.isAlternateIdEnabled();
                    String fallbackId = DeviceIdStore.getInstance().getIdByType(contextEligible ? 1 : 0);
                    this.state.body = fallbackId.getBytes();
                }

                // Only when the superclass returns true is the body reported and the error
                // callback invoked.
                boolean decision = super.handleFailure(url, statusCode);
                if (decision) {
                    ReportManager.Reporter.getInstance().report(new String(this.state.body), this.state.path);
                    // Status 0 or 1 maps to -1, 2 or 3 to -2, and every other status, for example
                    // 1902, to -3.
                    int errCode = statusCode == 0 || statusCode == 1 ? ERROR_UNKNOWN : statusCode != 2 && statusCode != 3 ? ERROR_CALLBACK : ERROR_ID_MISSING;
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(errCode);
                    }
                }

                return decision;
            }
        };
        // Must come after responseListener is assigned, because the listener is passed in; the
        // retry task reads serverRequest only when it runs.
        serverRequest = new IdRequest(this, this, true, 1, responseListener, "");
    }

    /**
     * An empty host gives null, and a host with a certain leading marker comes back unchanged.
     * Otherwise prefix and host are joined, with a scheme part picked by https only when the
     * prefix lacks another marker.
     */
    public static String joinParts(String prefixCandidate, String host, boolean https) {
        if (TextUtils.isEmpty(host)) {
            return null;
        } else {
            // An empty prefixCandidate falls back to a fixed default prefix.
            String prefix = TextUtils.isEmpty(prefixCandidate) ? HexDecryptUtils.decrypt(new byte[]{}, 197) : prefixCandidate;
            if (host.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 8))) {
                return host;
            } else {
                StringBuilder builder;
                if (prefix.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 44))) {
                    builder = new StringBuilder();
                } else {
                    // A prefix equal to the host is replaced by a fixed value, so the host is not
                    // repeated.
                    if (prefix.equals(host)) {
                        prefix = HexDecryptUtils.decrypt(new byte[]{}, 246);
                    }

                    builder = https ? new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 168)) : new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 32));
                }

                return builder.append(prefix).append(host).toString();
            }
        }
    }

    public static DeviceIdProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    private static void saveIdConfig(JSONObject json) {
        // A missing key gives -1, so the store is written only when both values are present and
        // not negative. Backoff is passed before retry.
        int retry = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 64), -1);
        int backoff = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 94), -1);
        if (retry >= 0 && backoff >= 0) {
            ConfigStore.Editor.getInstance().put(backoff, retry);
        }

    }

    /**
     * Each call starts a new thread running DeviceIdRequestTask.
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean async) {
        (new Thread(new DeviceIdRequestTask(this, async, callback))).start();
    }

    public final boolean parseResponse(JSONObject rawResponse) {
        String idValue;
        try {
            // The id sits inside a nested object. A missing nested object throws, which makes this
            // return false.
            String hexKeyA = TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 160));
            JSONObject json = rawResponse.getJSONObject(hexKeyA);
            String keyB = TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 24));
            idValue = json.optString(keyB);
            int retry = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 153), -1);
            int backoff = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 227), -1);
            // Retry and backoff are saved even when the id turns out to be empty.
            if (retry >= 0 && backoff >= 0) {
                ConfigStore.Editor.getInstance().put(backoff, retry);
            }
            if (TextUtils.isEmpty(idValue)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        try {
            // From here the id counts as accepted: exceptions below are ignored and true is still
            // returned.
            DeviceIdCollector.getInstance().setCacheDir(idValue);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // cachedId is set only when a server-id callback is registered, and that callback
                // receives the id with a fixed prefix.
                ContextHolder.cachedId = idValue;
                String keyC = Base64DecryptUtils.decrypt(new byte[]{}, 237) + idValue;
                VivoAntiFraud.getServerIdCallback().onSuccess(keyC);
            }

            // Handlers are quit even when no callback is registered.
            HandlerManager.quitAll();
        } catch (Exception ignored) {
        }

        return true;
    }

    // Tries the cached, collected and stored ids in turn; otherwise returns an encoded error report
    public final synchronized String getDeviceIdentifier() {
        String diag;
        // Each return adds a different fixed prefix, so the caller can tell which source answered.
        if (!TextUtils.isEmpty(ContextHolder.cachedId)) {
            diag = HexDecryptUtils.decrypt(new byte[]{}, 67) + ContextHolder.cachedId;
            return diag;
        } else {
            DeviceIdCollector collector = DeviceIdCollector.getInstance();
            String cached = collector.getFirstAvailableId();
            if (!TextUtils.isEmpty(cached)) {
                // A collected id is cached so that later calls take the first branch. The stored
                // id read below is not cached.
                ContextHolder.cachedId = cached;
                diag = HexDecryptUtils.decrypt(new byte[]{}, 21) + ContextHolder.cachedId;
                return diag;
            } else {
                DeviceIdStore store = DeviceIdStore.getInstance();
                String copy = store.readStoredId();
                if (!TextUtils.isEmpty(copy)) {
                    diag = HexDecryptUtils.decrypt(new byte[]{}, 201) + copy;
                    return diag;
                } else {
                    VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
                    // With no option set there is no id type to choose, so an error report is
                    // returned instead.
                    if (option == null) {
                        String diagCode = TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 121));

                        try {
                            // Returns the crash report hex-encoded. If reporting throws, the
                            // message and the exception are Base64-encoded with the DEFAULT flag.
                            return HexDecryptUtils.decrypt(new byte[]{}, 99) + DigestUtil.bytesToHex(CrashReporter.getInstance().reportError(new IllegalAccessException(diagCode)).getBytes());
                        } catch (Exception e) {
                            return Base64DecryptUtils.decrypt(new byte[]{}, 193) + Base64.encodeToString((diagCode + HexDecryptUtils.decrypt(new byte[]{}, 70) + e).getBytes(), 0);
                        }

                    } else {
                        // The id type is 1 when the alternate id is enabled, else 0.
                        String lease = DeviceIdStore.getInstance().getIdByType(option.isAlternateIdEnabled() ? 1 : 0);
                        if (!TextUtils.isEmpty(lease)) {
                            try {
                                return HexDecryptUtils.decrypt(new byte[]{}, 176) + DigestUtil.bytesToHex(lease.getBytes());
                            } catch (Exception e) {
                                try {
                                    return HexDecryptUtils.decrypt(new byte[]{}, 228) + DigestUtil.bytesToHex(CrashReporter.getInstance().reportError(e).getBytes());
                                } catch (Exception e1) {
                                    return HexDecryptUtils.decrypt(new byte[]{}, 84) + Base64.encodeToString(e1.toString().getBytes(), 0);
                                }
                            }
                        } else {
                            try {
                                // Only IOException is caught here; any other exception from
                                // reportError reaches the caller.
                                return Base64DecryptUtils.decrypt(new byte[]{}, 244) + DigestUtil.bytesToHex(CrashReporter.getInstance().reportError(new IllegalStateException()).getBytes());
                            } catch (IOException e) {
                                return HexDecryptUtils.decrypt(new byte[]{}, 230) + Base64.encodeToString(e.toString().getBytes(), 0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getSourceId() {
        ConfigInfo cfg = ConfigManager.getInstance().getConfig();
        // A missing config counts as enabled.
        boolean configEnabled = cfg == null || cfg.isEnabled();
        int bitmask = 0;
        bitmask = bitmask | (VivoAntiFraud.option.isAlternateIdEnabled() ? 1 : 0);
        bitmask = bitmask | (configEnabled ? 2 : 0);
        // Bit 0 is the alternate-id flag and bit 1 the config flag, e.g. alternate off and no
        // config gives 2, alternate on and config disabled gives 1.
        return DeviceIdStore.getInstance().getIdByType(bitmask);
    }

    public final void scheduleRetry() {
        // Starts the countdown in retryTask, which fires serverRequest once the attempt limit is
        // passed.
        this.retryTask.execute();
    }

    @Override
    public String getAppKey() {
        // Requires VivoAntiFraud.option to be set; a null option throws here.
        return VivoAntiFraud.option.getAppKey();
    }

    /**
     * The instance is built when this class is first initialised, and JVM class initialisation
     * runs that constructor once, even with several threads.
     */
    public static final class InstanceHolder {
        private static final DeviceIdProvider instance = new DeviceIdProvider();

        private InstanceHolder() {
        }

        public static DeviceIdProvider getInstance() {
            return instance;
        }
    }
}

/*
 * Sends one id request on a worker thread. The body comes from an IdSource, the app key from an
 * AppInfoProvider, and ReportSender posts it with the caller's callback, which gets the answer or
 * the failure. execute is the entry point, and it does nothing when the global options turn
 * requests off.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.network.ReportSender;
import com.vivo.mobilead.antifraud.network.RequestConfig;
import com.vivo.mobilead.antifraud.thread.ThreadTask;

/**
 * Per-request inputs; result and serverKey start as DeviceIdProvider.EMPTY_KEY and are replaced
 * only when a source or provider is present.
 */
public class IdRequest {
    private static String packageName = "com.vivo.mobilead.antifraud";
    private static String buildType = "release";
    private static String extraInfo = "";
    private static int logLevel = -1;
    private static String channel = "";
    private static boolean debugEnabled = false;
    private static boolean initialized = false;
    private IdSource idSource;
    public boolean async;
    public int retryCount;
    private String tag;
    private String result;
    private String serverKey;
    private AppInfoProvider infoProvider;
    public ReportSender.Callback<?> task;

    public IdRequest() {
        this.result = DeviceIdProvider.EMPTY_KEY;
        this.serverKey = DeviceIdProvider.EMPTY_KEY;
        this.infoProvider = null;
        this.task = null;
    }

    /**
     * async starts true and retryCount 1; both are public, so callers can change them before
     * execute.
     */
    public IdRequest(IdSource idSource, AppInfoProvider appInfoProvider, boolean incremental, int downloadFlag, ReportSender.Callback<?> taskEntry, String tag) {
        this.result = DeviceIdProvider.EMPTY_KEY;
        this.serverKey = DeviceIdProvider.EMPTY_KEY;
        this.infoProvider = null;
        this.task = null;
        this.idSource = idSource;
        this.infoProvider = appInfoProvider;
        this.async = true;
        this.retryCount = 1;
        this.task = taskEntry;
        this.tag = tag;
    }

    private void startTask(boolean flag) {
        // VivoAntiFraud.option has to be set before execute, since it is read here without a null
        // check.
        if (VivoAntiFraud.option.isRequestEnabled()) {
            (new ThreadTask(flag, this.retryCount, false, 0L, false) {
                @Override
                public void run() {
                    try {
                        if (IdRequest.this.idSource != null) {
                            // Source and key are read on the worker thread when it runs, so they
                            // reflect the values at send time, not at construction.
                            IdRequest.this.result = IdRequest.this.idSource.getSourceId();
                        }

                        if (IdRequest.this.infoProvider != null) {
                            IdRequest.this.serverKey = IdRequest.this.infoProvider.getAppKey();
                        }

                        // Built for each send from the current server key and the global request
                        // option and extra.
                        RequestConfig preExtra = RequestConfig.create(IdRequest.this.serverKey, VivoAntiFraud.option.getRequestOption(), VivoAntiFraud.option.getRequestExtra());
                        // Sets the JSON content type when result contains the string returned by
                        // the first decrypt call.
                        boolean webConverted = IdRequest.this.result.contains(Base64DecryptUtils.decrypt(new byte[]{}, 52));
                        // The body is encoded with the charset named by the second decrypt call;
                        // no extra-header map is passed.
                        new ReportSender().setConfig(preExtra)
                                .send(IdRequest.this.result.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 192)), webConverted, null, IdRequest.this.task);
                    } catch (Exception ignored) {
                    }

                }
            }).execute();
        }

    }

    /**
     * Whether the thread task runs asynchronously follows the async field as it stands at this
     * call.
     */
    public void execute() {
        this.startTask(this.async);
    }

    public interface AppInfoProvider {
        String getAppKey();
    }

    public interface IdSource {
        String getSourceId();
    }
}

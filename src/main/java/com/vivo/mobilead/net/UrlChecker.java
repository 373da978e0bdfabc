/*
 * Probes whether a URL answers with an HTTP status from 200 to 399, returning false for a blocked
 * context, any other status, or any exception. When the constructor flag, the config switch value
 * 1 and SystemUtils.isVivoPhone() all hold, the host is resolved through HttpDnsSDKService. The
 * URL is then rewritten to the first IP and opened with SNI and certificate checks against the
 * original host. If that lookup gives no IP, a normal connection is used and a report built from
 * the constructor's four strings is sent on a background thread. The connection is disconnected in
 * every path, and cleanup errors are only logged.
 */
package com.vivo.mobilead.net;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.archive.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.SdkConfig;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class UrlChecker extends BaseRequest2 {

    private boolean useHttpDns = false;
    /**
     * These four values are used only for the report sent when the HTTP DNS lookup returns no
     * address.
     */
    private String reportUrl;
    private String reportTag;
    private String reportExtra;
    private String reportData;

    public UrlChecker(boolean useHttpDns, String reportUrl, String reportTag, String reportExtra, String reportData) {
        this.useHttpDns = useHttpDns;
        this.reportUrl = reportUrl;
        this.reportTag = reportTag;
        this.reportExtra = reportExtra;
        this.reportData = reportData;
    }

    public boolean isUrlReachable(String urlString) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        // picks the log message when releasing fails: 0 success, 1 EOF, 2 I/O error, 3 other exception, else error
        int closeStage = -1;

        // The block check runs only with a non-null context; a null context goes on to the network
        // probe.
        if (AdManager.getInstance().getContext() != null && AdCheckUtil.isBlocked(AdManager.getInstance().getContext())) {
            return false;
        }

        try {
            URL url = new URL(urlString);
            if (useHttpDns && ConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                final String host = url.getHost();
                String[] ipArr = HttpDnsSDKService.getIpsByHostSync(Base64DecryptUtils.decrypt(new byte[]{}, 174), host);
                if (ipArr != null && ipArr.length > 0) {
                    String ip = ipArr[0];
                    String ipUrlStr = urlString.replaceFirst(host, ip);
                    URL ipUrl = new URL(ipUrlStr);
                    connection = openConnectionWithHost(ipUrl, true, host);
                    // Sets a request header to the original host name, since the URL now names
                    // only the IP.
                    connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 110), host);
                } else {
                    connection = openConnection(url);
                    // The report is queued off this thread so it does not delay the probe, which
                    // goes on with the normal connection.
                    ThreadUtils2.executeLimited(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            ReportUtils.report(reportUrl, reportTag, reportExtra, reportData);
                        }
                    });
                }
            } else {
                connection = openConnection(url);
            }

            // Connect and read each time out after 10 seconds; a timeout surfaces as an
            // IOException and gives false.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 87));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 233), SdkConfig.getInstance().getAppKey());

            // getResponseCode() sends the request and waits for the status line, so connection
            // errors surface here.
            int responseCode = connection.getResponseCode();
            LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 155) + responseCode);

            // Stage 0 is set only after a status arrived, so a cleanup failure can be logged
            // against the success path.
            closeStage = 0;
            // Any 2xx or 3xx counts as reachable, e.g. 204 or 302 gives true and 404 or 500 gives
            // false.
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode <= 399) {
                return true;
            } else {
                return false;
            }

        } catch (EOFException e) {
            LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 12), e);
            closeStage = 1;
            return false;
        } catch (IOException e) {
            LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 246), e);
            closeStage = 2;
            return false;
        } catch (Exception e) {
            LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 141), e);
            closeStage = 3;
            return false;
        } finally {
            // Cleanup errors are caught here, so they never change the boolean already chosen by
            // the try or catch block.
            try {
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(outputStream);
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // The stage records which path produced the return value, so the log shows where
                // cleanup failed.
                switch (closeStage) {
                    case 0:
                        LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 249) + e);
                        break;
                    case 1:
                        LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 52) + e);
                        break;
                    case 2:
                        LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 225) + e);
                        break;
                    case 3:
                        LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 83) + e);
                        break;
                    default:
                        LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 211) + e);
                        break;
                }
            }
        }
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        return openConnectionWithHost(url, false, "");
    }

    /**
     * Non-HTTPS connections come back unchanged. HTTPS with setSNI gets a TlsSniSocketFactory and
     * a verifier bound to the given host, while HTTPS without it is configured by
     * UrlParamUtils.setTlsSocketFactory.
     */
    private HttpURLConnection openConnectionWithHost(URL url, boolean setSNI, String host) throws IOException {
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        if (http instanceof HttpsURLConnection) {
            if (setSNI) {
                final HttpsURLConnection https = (HttpsURLConnection) http;
                // 添加SNI
                https.setSSLSocketFactory(new TlsSniSocketFactory(https));
                // 添加自定义的hostnameVerifier
                https.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // The hostname argument is the IP from the rewritten URL, so it is ignored
                        // and the session is checked against the captured original host with the
                        // platform's default verifier.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
            } else {
                HttpsURLConnection https = (HttpsURLConnection) http;
                UrlParamUtils.setTlsSocketFactory(https);
            }
        }

        return http;
    }

}

/*
 * Runs one HTTP request described by a BaseRequest and hands the parsed body back to that request.
 * execute checks a block condition and the request's state, then builds a form-encoded body for
 * type 2 requests. It opens a connection either to an IP resolved through HttpDns (with SNI and
 * the original host) or straight to the URL, then parses only a 200 response through parseResponse
 * and deliver. Caught failures are logged, the streams and connection are released in finally, and
 * a RequestException follows. executeWithRetry repeats execute up to a given number of times.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpTask extends BaseRequest2 {
    /**
     * Supplies the URL, method type, body parameters, the charset argument for the body, and the
     * parser and delivery target.
     */
    private BaseRequest request;
    /**
     * Only the six-argument constructor can turn this on, so the one-argument constructor always
     * uses openConnection2.
     */
    private boolean useHttpDns = false;
    /**
     * pkgName, adToken, extra and source are used only as arguments to the HttpDns failure report.
     */
    private String pkgName;
    private String adToken;
    private String extra;
    private String source;

    public HttpTask(BaseRequest request) {
        this.request = request;
    }

    public HttpTask(BaseRequest request, boolean useHttpDns, String pkgName, String adToken, String extra, String source) {
        this.request = request;
        this.useHttpDns = useHttpDns;
        this.pkgName = pkgName;
        this.adToken = adToken;
        this.extra = extra;
        this.source = source;
    }

    /**
     * Returns whatever parseResponse produced, even null. It throws 40216 when the context is
     * blocked, on a non-200 response or on a caught exception, and 402127 when the state check
     * fails.
     */
    public Object execute() throws RequestException {
        if (AdManager.getInstance().getContext() != null && AdCheckUtil.isBlocked(AdManager.getInstance().getContext())) {
            throw new RequestException(40216, HexDecryptUtils.decrypt(new byte[]{}, 72));
        }
        String url = request.getUrl();
        // Proceeds when the request is not cancelled, or when it is already done; otherwise
        // control skips to the 402127 throw at the end.
        if (!request.isCancelled() || request.isDone()) {
            LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 61),
                    HexDecryptUtils.decrypt(new byte[]{}, 152) + url +
                    Base64DecryptUtils.decrypt(new byte[]{}, 72));
            int method = request.getType();
            Uri.Builder builder = new Uri.Builder();
            // For type 2, each entry of getHeaders becomes an encoded query pair, so {a=1, b=2}
            // yields the body a=1&b=2; a null map is treated as empty.
            if (method == 2) {
                Map<String, String> params = request.getHeaders();
                if (params == null) {
                    params = new HashMap<String, String>();
                }
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            String paramstr = builder.build().getEncodedQuery();
            LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 149),
                    Base64DecryptUtils.decrypt(new byte[]{}, 14) + url);
            HttpURLConnection connection = null;
            OutputStream os = null;
            BufferedOutputStream bw = null;
            InputStream is = null;

            try {
                URL urlObj = new URL(url);
                // HttpDns is used only when the flag, the remote switch value 1 and the device
                // check all hold; otherwise the URL is opened directly.
                if (useHttpDns && ConfigManager.getInstance().getHttpDnsSwitch() == 1
                        && SystemUtils.isVivoPhone()) {
                    String host = urlObj.getHost();
                    String[] ips = HttpDnsSDKService.getIpsByHostSync(HexDecryptUtils.decrypt(new byte[]{}, 77), host);
                    if (ips != null && ips.length > 0) {
                        // The first occurrence of the host text in the URL is replaced by ips[0],
                        // and the remaining addresses are ignored; the original host is passed on
                        // for SNI and certificate checks.
                        connection = openConnectionWithSni(url.replaceFirst(host, ips[0]), true, host);
                        // Carries the original host name as a request property, since the URL now
                        // names an IP.
                        connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 2), host);
                    } else {
                        // With no resolved address the request still goes out directly, and the
                        // failure is reported on a limited background executor so reporting does
                        // not delay it.
                        connection = openConnection2(url);
                        ThreadUtils2.executeLimited(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                ReportUtils.reportHttpDnsFailure(pkgName, adToken, extra, source);
                            }
                        });
                    }
                } else {
                    connection = openConnection2(url);
                }

                // Connect and read each get 10 seconds.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (method == 2) {
                    connection.setDoOutput(true);
                    // Fixed-length streaming has to be set before getOutputStream and lets the
                    // body go out without being buffered whole.
                    connection.setFixedLengthStreamingMode(paramstr.getBytes().length);
                    connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 234));
                    os = connection.getOutputStream();
                    bw = new BufferedOutputStream(os);
                    bw.write(paramstr.getBytes(request.getPath()));
                    bw.flush();
                    // The stream is closed and set to null right away so the finally block does
                    // not close it a second time.
                    bw.close();
                    bw = null;
                    os.close();
                    os = null;
                } else if (method == 1) {
                    connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 157));
                }

                // Reading the header fields sends the request and waits for the response, so this
                // must come after the body is written.
                Map<String, String> headers = UrlParamUtils.firstValues(connection.getHeaderFields());
                LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 150) + connection.getResponseCode());
                // A non-200 code is only logged; control then leaves the try and reaches the 40216
                // throw after cleanup.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 98) + false);
                } else {
                    is = connection.getInputStream();
                    // Wraps the body stream together with the response headers for the request's
                    // parser.
                    EncryptedResponse encryptedResponse = new EncryptedResponse(is, headers);

                    try {
                        Object result = request.parseResponse(encryptedResponse);
                        // A null result is still returned, but deliver is skipped.
                        if (null != result) {
                            request.deliver(result);
                        }
                        return result;
                    } catch (RequestException e) {
                        throw e;
                    }
                }
            } catch (final EOFException e) {
                LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 247),
                        Base64DecryptUtils.decrypt(new byte[]{}, 220), e);
            } catch (IOException e) {
                LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 79),
                        Base64DecryptUtils.decrypt(new byte[]{}, 81), e);
            } catch (Exception e) {
                LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{}, 18),
                        Base64DecryptUtils.decrypt(new byte[]{}, 97), e);
            } finally {
                // The finally block closes only what is still open, so resources already closed on
                // the success path are skipped.
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (Exception e) {
                        LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 162),
                                HexDecryptUtils.decrypt(new byte[]{}, 161) + e);
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 12),
                                Base64DecryptUtils.decrypt(new byte[]{}, 183) + e);
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{}, 82),
                                HexDecryptUtils.decrypt(new byte[]{}, 60) + e);
                    }
                }
                if (connection != null) {
                    // Releases the connection on every exit, including after a successful return
                    // value has been computed.
                    connection.disconnect();
                }
            }

            throw new RequestException(40216, Base64DecryptUtils.decrypt(new byte[]{}, 88));
        }

        throw new RequestException(402127, HexDecryptUtils.decrypt(new byte[]{}, 39));
    }


    /**
     * Calls execute up to maxRetries times with no delay, and the first return ends the loop, even
     * a null one. With 3, attempts i=0, 1 and 2 run and then 40216 is thrown. With 0 or less no
     * request is made; only RequestException is retried.
     */
    public Object executeWithRetry(int maxRetries) throws RequestException {
        for (int i = 0; i < maxRetries; i++) {
            LogUtil.d(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 13) + i);
            try {
                // 尝试执行请求
                return execute();
            } catch (RequestException e) {
                // 捕获特定的异常进行处理
                LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{}, 246),
                        HexDecryptUtils.decrypt(new byte[]{}, 176));
            }
        }
        // 如果所有重试都失败，抛出异常
        throw new RequestException(40216, Base64DecryptUtils.decrypt(new byte[]{}, 15));
    }


    /**
     * Direct connection with no SNI; an https URL gets the TLS setup from UrlParamUtils.
     */
    private HttpURLConnection openConnection2(String url) throws IOException {
        return openConnectionWithSni(url, false, "");
    }

    /**
     * 使用HttpDns IP连接需要使用SNI扩展
     */
    private HttpURLConnection openConnectionWithSni(String url,
                                                    boolean useSni,
                                                    String sniDomain) throws IOException {
        URL urlObj = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();

        // Plain http connections are returned without any TLS settings.
        if (conn instanceof HttpsURLConnection) {
            if (useSni) {
                HttpsURLConnection cons = (HttpsURLConnection) conn;
                // The custom socket factory receives the connection so the handshake can present
                // the SNI name rather than the IP in the URL.
                cons.setSSLSocketFactory(new TlsSniSocketFactory((HttpsURLConnection) conn));
                cons.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // The connection's hostname is the IP, so the default verifier checks the
                        // certificate against sniDomain instead.
                        final HostnameVerifier defHostnameCallback
                                = HttpsURLConnection.getDefaultHostnameVerifier();
                        return defHostnameCallback.verify(sniDomain, session);
                    }
                });
            } else {
                // https without SNI still gets the socket factory chosen by UrlParamUtils.
                UrlParamUtils.setTlsSocketFactory((HttpsURLConnection) conn);
            }
        }

        return conn;
    }
}

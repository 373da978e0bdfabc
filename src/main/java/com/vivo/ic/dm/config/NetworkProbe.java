/*
 * Probes whether the network reaches a probe URL, with one instance per connection type (1 for the
 * main instance, 2 for the backup), and caches the outcome as a state that callers poll or wait
 * on. start marks the instance running and runs isNetworkUsable, either inline or, from the main
 * thread, on a handler thread. isNetworkUsable picks the URL and checks the active network,
 * runProbeLoop repeats requests, readResponse judges each response, and handleRedirect moves the
 * URL and throws RedirectException to request again. When the task ends it stores the result and a
 * network key under lock and wakes waitForReady, which skips a new probe when the key matches a
 * network that already failed.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpConnectionFactory;
import com.vivo.ic.dm.thread.HandlerThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

public class NetworkProbe {
    public static final int MAX_REDIRECTS = 7;
    /**
     * Lifecycle of state: 0 until the first start, 1 while a probe task runs, then 2 or 3 from the
     * task's result; no code here sets it back to 0.
     */
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    private static final int DEFAULT_STATE = 0;
    public static final int STATE_IDLE = 0;
    private static final int TIMEOUT_MS = 6000;
    /**
     * Limit on retryCount at which a socket timeout ends runProbeLoop with false; redirects count
     * toward the same counter.
     */
    private static final int MAX_RETRIES = 3;
    private static final int MAX_PROBES = 6;

    public static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 242);
    private static final String CONFIG_KEY = HexDecryptUtils.decrypt(new byte[]{}, 208);
    private static final String SESSION_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 78);
    /**
     * Searched case-insensitively in a 200 or 204 body; the first pattern that finds a match makes
     * readResponse return true.
     */
    private static final String[] sRedirectPatterns = new String[]{};
    private static NetworkProbe sInstance = null;
    private static NetworkProbe sBackupInstance = null;
    /**
     * The task writes state and lastNetworkKey and calls notifyAll holding this monitor, and
     * waitForReady checks state and waits holding it, so a result written between start and the
     * wait is not missed.
     */
    private final Object lock = new Object();
    /**
     * Null means not chosen yet and is resolved on the first isNetworkUsable call; an empty string
     * makes every later probe on this instance return false without reading the config again.
     */
    public String url = null;
    /**
     * Passed to HttpConnectionFactory, and decides in isNetworkUsable whether connected Wi-Fi is
     * required.
     */
    private int type;
    private volatile int state = DEFAULT_STATE;
    /**
     * Network key captured when the last probe finished; null until one has finished.
     */
    private String lastNetworkKey = null;

    private NetworkProbe(int type) {
        this.type = type;
        // The lookup falls back to the default when it throws or yields null or empty, so equals
        // is called on a non-null string; only a differing value sets a fixed URL here, otherwise
        // url stays null for lazy resolution.
        String systemConfig = invokeStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 156));
        if (!systemConfig.equals(HexDecryptUtils.decrypt(new byte[]{}, 240))) {
            url = Base64DecryptUtils.decrypt(new byte[]{}, 195);
        }
    }

    /**
     * 静态方法：单例模式，避免重复创建
     * @return NetworkProbe单例方法
     */
    public static NetworkProbe getInstance() {
        //双重检查
        if (sInstance == null) {
            synchronized (NetworkProbe.class) { //考虑多线程调用
                if (sInstance == null) {
                    sInstance = new NetworkProbe(1);
                }
            }
        }
        return sInstance;
    }

    public static NetworkProbe getBackupInstance() {
        //双重检查
        if (sBackupInstance == null) {
            synchronized (NetworkProbe.class) { //考虑多线程调用
                if (sBackupInstance == null) {
                    sBackupInstance = new NetworkProbe(2);
                }
            }
        }
        return sBackupInstance;
    }

    /**
     * Calls a static one-String-argument method found by reflection and returns its String result,
     * or defaultValue when the result is null or empty or any step throws, including a
     * ClassCastException from a non-String result.
     */
    private static String invokeStringOrDefault(String key, String defaultValue) {
        String value;
        try {
            value = (String) Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 202)).getMethod(HexDecryptUtils.decrypt(new byte[]{}, 222), String.class).invoke(null, new Object[]{key});
        } catch (Throwable th) {
            th.printStackTrace();
            value = null;
        }
        if (value == null || value.length() == 0) {
            return defaultValue;
        }
        return value;
    }

    /**
     * 仅在空闲状态下启动检测
     * @param context 上下文变量
     */
    public void startIfIdle(Context context) {
        // state leaves 0 only once start passes its init check and never returns, so after that
        // this method does nothing, whatever the earlier result.
        if (state == STATE_IDLE) {
            start(context);
            return;
        }
    }

    /**
     * 方法，按需启动检测并最多等待5秒等待检测结束
     * @param context 上下文
     * @return 是否状态为已成功
     */
    public boolean waitForReady(Context context) {
        //下载模块未初始化时直接返回失败
        if(!DownloadManager.getInstance().isInit()) {
            return false;
        }

        //网络标识与上次一致且上次检测失败时不再重新检测
        String key = getNetworkKey(context);
        // Same network as the last finished probe and that probe failed: no request is made and
        // the method returns false. A match after a success still probes again.
        if (lastNetworkKey != null && lastNetworkKey.equals(key) && state == STATE_FAILED) {

        } else {
        //否则启动任务
            start(context);
        //锁状态等待
            synchronized (lock) {
                // If start ran the task inline (caller off the main thread) the result is already
                // set here; if start refused because a probe was running, this waits for that
                // probe's notifyAll.
                if ((state == STATE_FAILED) || (state == STATE_SUCCEEDED)) {

                } else {
                    try {
                        // On a 5000 ms timeout or an interrupt state may still be 1, so false is
                        // returned while the probe keeps running.
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return (state == STATE_SUCCEEDED);
    }

    /**
     * 方法：网络检测方法，type为2时直接检测，否则仅在WiFi已连接时检测
     * @param context 上下文
     * @param type 网络类型
     * @return Boolean
     */
    private boolean isNetworkUsable(Context context, int type) {
        // Resolved once per instance: a config value is wrapped in fixed prefix and suffix
        // strings; a missing value stores "" so the next check fails on every later call.
        if (url == null) {
            String value = ConfigManager.getInstance().getString(Base64DecryptUtils.decrypt(new byte[]{}, 72), null);
            if (value == null) {
                url = "";
            } else {
                url = HexDecryptUtils.decrypt(new byte[]{}, 38) + value + Base64DecryptUtils.decrypt(new byte[]{}, 237);
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The backup instance probes over whatever network the connection factory gives it,
        // skipping the Wi-Fi checks below.
        if (type == 2) {
            return runProbeLoop(type);
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 231))).getActiveNetworkInfo();
        // Type 0 is ConnectivityManager.TYPE_MOBILE, so an active mobile network is rejected; the
        // next check also rejects no network, a network not connected, or any non-Wi-Fi type.
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == 0) {
            return false;
        }
        if (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED || activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return false;
        }

        //WiFi已连接时调用方法
        return runProbeLoop(type);
    }

    /**
     * 功能方法：runProbeLoop，执行具体Probe内容
     * @param type 网络标识
     * @return 是否检测成功
     */
    private boolean runProbeLoop(int type) {
        // handleRedirect moves currentUrl and counts redirects in this per-call object, so each
        // probe starts from url with no redirects.
        RequestState requestState = new RequestState();
        requestState.originalUrl = url;
        requestState.currentUrl = url;

        boolean probeResult = false; //最终返回结果
        boolean redirectIndicator = false; //最近一次检测结果
        boolean done = false;   //是否直接结束循环
        int retryCount = 0;     //尝试次数

        //本方法主体循环内容
        while (true) {
            // retryCount counts followed redirects and timeouts together, capped at 10;
            // probeResult is assigned only here, so leaving by break or return keeps it false.
            if (done || retryCount >= 10) {
                probeResult = redirectIndicator;
                break;
            }
            try {
                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = openConnection(requestState.currentUrl, type);
                    if (urlConnection == null) {
                        return false;
                    }
                    // readResponse returns normally for a final answer (match, certificate
                    // failure, other code, I/O error, or a redirect it declines to follow); a
                    // followed redirect arrives as RedirectException instead.
                    redirectIndicator = readResponse(requestState, urlConnection);
                    done = true;
                } catch(RedirectException redirectException) {
                    VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 194) + retryCount);
                    retryCount++;
                } catch(SocketTimeoutException socketTimeoutException) {
                    VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 170) + retryCount);
                    retryCount++;
                    if (retryCount >= MAX_RETRIES) {
                        done = true;
                        redirectIndicator = false;
                    }
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            } catch (Exception e) {
                String exceptionString = Base64DecryptUtils.decrypt(new byte[]{}, 136) + e;
                VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 247), exceptionString);
                e.printStackTrace();
                break;
            }
        }
        String detectResult = Base64DecryptUtils.decrypt(new byte[]{}, 34) + probeResult  +  Base64DecryptUtils.decrypt(new byte[]{}, 8) + this.type;
        VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 54), detectResult);
        return probeResult;
    }

    /**
     * 功能方法：设置请求，设置读写超时时间为6000毫秒
     * @param urlStr  请求的网址
     * @param type 网络链接类型
     * @return HttpURLConnection
     * @throws IOException 异常处理
     */
    private HttpURLConnection openConnection(String urlStr, int type) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection)HttpConnectionFactory.getInstance().createConnection(new URL(urlStr), null, type);
        if (urlConnection == null) {
            return null;
        }
        urlConnection.setConnectTimeout(TIMEOUT_MS);
        urlConnection.setReadTimeout(TIMEOUT_MS);
        urlConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 114),
                Base64DecryptUtils.decrypt(new byte[]{}, 14));
        urlConnection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 58));
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        return urlConnection;
    }

    /**
     * 功能方法：请求Http连接响应，并解析内容验证响应报文预设内容
     * 收到重定向时抛出RedirectException，由调用方按新地址重新请求
     * @param requestState 请求状态
     * @param urlConnection 需要收到响应的请求方
     * @return Boolean 请求是否成功
     * @throws RedirectException 可能存在的重定向异常
     */
    private boolean readResponse(RequestState requestState, HttpURLConnection urlConnection) throws RedirectException {
        boolean result = false;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            int responseCode = urlConnection.getResponseCode();
            VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 113) + responseCode);
            // Only 200 and 204 bodies are read and searched; a code not handled by these branches
            // leaves result false.
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT || responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Base64DecryptUtils.decrypt(new byte[]{}, 86)));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                String content = sb.toString();
                VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 108) + content);
                // Lines are joined without separators, so patterns cannot rely on line breaks; an
                // empty body gives false.
                if (!TextUtils.isEmpty(content)) {
                    for (String pattern : sRedirectPatterns) {
                        Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(content);
                        if (matcher.find()) {
                            VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 210) + matcher.group());
                            result = true;
                            break;
                        }
                    }
                }
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_SEE_OTHER || responseCode == 307) {
                handleRedirect(requestState, urlConnection, responseCode);
            }

            //证书校验失败同样视为检测成功
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 154) + e);
            result = true;
        } catch (IOException e2) {
            VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 255)  + e2);
            e2.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     *  功能，处理重定向响应，解析location并更新请求地址，最多重定向7次。
     * @param requestState 请求状态
     * @param urlConnection 响应链接内容
     * @param responseCode 响应码
     * @throws RedirectException 重定向异常
     */
    private void handleRedirect(RequestState requestState, HttpURLConnection urlConnection, int responseCode) throws RedirectException {
        String responseString = HexDecryptUtils.decrypt(new byte[]{}, 211) + responseCode;
        VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 224), responseString);

        //重定向检测，目前最大只检测7次
        if (requestState.redirectCount >= 7) {
            return;
        }
        //获取重定向location url，若无此参数则不处理
        String headerField = urlConnection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 224));
        // A redirect without a location header also ends the probe with false.
        if (TextUtils.isEmpty(headerField)) {
            return;
        }
        String redirectInfo = Base64DecryptUtils.decrypt(new byte[]{}, 163) + headerField;
        VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 15), redirectInfo);
        try {
            headerField = new URI(requestState.originalUrl).resolve(new URI(headerField)).toString();
        } catch (URISyntaxException e) {
            VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 89)
                    + headerField + HexDecryptUtils.decrypt(new byte[]{}, 153) + requestState.originalUrl);
            return;
        }
        // Count and new URL are stored before throwing, so runProbeLoop's next request uses them.
        requestState.redirectCount++;
        requestState.currentUrl = headerField;
        throw new RedirectException();
    }

    /**
     * 功能方法：启动检测任务，在主线程调用时切换到后台线程执行
     * @param context 上下文
     */
    public void start(Context context) {

        //下载模块未初始化时直接返回
        if(!DownloadManager.getInstance().isInit()) {
            return;
        }
        // A second start while a probe runs only logs; waitForReady then waits on the running
        // probe.
        if (state == STATE_RUNNING) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 113) + type;
            VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 46), message);
            return;
        }
        state = STATE_RUNNING;
        Runnable probeTask = new Runnable() {
            @Override
            public void run() {
                boolean result = NetworkProbe.this.isNetworkUsable(context, NetworkProbe.this.type);
                // Result and key are written under lock before notifyAll so a woken waiter reads
                // final values; the key is taken after the probe and may differ from the one
                // waitForReady read before starting.
                synchronized (NetworkProbe.this.lock) {
                    NetworkProbe.this.state = result ? STATE_SUCCEEDED : STATE_FAILED;
                    NetworkProbe.this.lastNetworkKey = NetworkProbe.this.getNetworkKey(context);
                    VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 221),
                            Base64DecryptUtils.decrypt(new byte[]{}, 39) + NetworkProbe.this.lastNetworkKey + HexDecryptUtils.decrypt(new byte[]{}, 116) + state);
                    NetworkProbe.this.lock.notifyAll();
                }
            }
        };
        // From the main thread the probe, which can block on several 6000 ms timeouts, is posted
        // to a handler thread; elsewhere it runs inline and start returns only after state is
        // final.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HandlerThreadManager.getInstance().post(probeTask, Base64DecryptUtils.decrypt(new byte[]{}, 70));
        } else {
            probeTask.run();
        }
    }

    /**
     * SSID when the active network is Wi-Fi, otherwise the SIM operator prefix, so switching
     * networks changes the key waitForReady compares.
     */
    private String getNetworkKey(Context context) {
        String wifiSsid = getWifiSsid(context);
        if (TextUtils.isEmpty(wifiSsid)) {
            return getSimOperatorPrefix(context);
        }
        return wifiSsid;
    }

    /**
     * 功能方法：获取当前WiFi名称，非WiFi网络时返回null
     * @param context 上下文
     * @return String Wifi名称
     */
    private String getWifiSsid(Context context) {
        if(context == null) {
            return null;
        }
        try {
            final ConnectivityManager connManager =
                    (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 209));
            if (connManager == null) {
                return null;
            }
            final NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (null != networkInfo && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                final WifiManager wifiManager =
                        (WifiManager) context.getApplicationContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 17));
                if (wifiManager == null) {
                    return null;
                }

                final WifiInfo winfo = wifiManager.getConnectionInfo();
                if (winfo == null) {
                    return null;
                }
                return winfo.getSSID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 功能方法：获取当前Sim卡运营商编号，取前6位中第一段连续数字，
     * 编号不足5位时返回"0"
     * @param context 上下文
     * @return String网络标识
     */
    private String getSimOperatorPrefix(Context context) {
        if(context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{87, 84, 70, 101, 77, 70, 85, 61, 10}, 41));
            // No telephony service or an operator code shorter than five characters yields "0";
            // only a null context or an exception from the outer block gives null.
            if (telephonyManager == null) {
                return String.valueOf(0);
            }
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator == null || simOperator.length() < 5) {
                return String.valueOf(0);
            }

            StringBuilder operatorPrefix = new StringBuilder();
            int length;
            try {
                int length2 = simOperator.length();
                // Scans at most six characters, skipping leading non-digits and stopping at the
                // first non-digit after a digit: "46001" gives "46001", "ab1234" gives "1234",
                // "12a345" gives "12", and "abcde" gives "".
                if (length2 > 6) {
                    length = 6;
                } else {
                    length = length2;
                }
                for (int i = 0; i < length; i++) {
                    char charAt = simOperator.charAt(i);
                    if (!Character.isDigit(charAt)) {
                        if (operatorPrefix.length() > 0) {
                            break;
                        }
                    } else {
                        operatorPrefix.append(simOperator.charAt(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                operatorPrefix = new StringBuilder();
                operatorPrefix.append(0);
            }
            return operatorPrefix.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Mutable state of one runProbeLoop run, shared with readResponse and handleRedirect through
     * the same object.
     */
    public static class RequestState {
        public String currentUrl;
        public String originalUrl;
        public int redirectCount;
    }

    /**
     * 收到重定向时抛出，用于按新地址重新请求
     */
    public static class RedirectException extends Throwable {
        /**
         * Private, so only NetworkProbe creates it; extending Throwable rather than Exception lets
         * it pass the catch (Exception) and catch (IOException) blocks until runProbeLoop's own
         * catch.
         */
        private RedirectException() {
        }
    }
}

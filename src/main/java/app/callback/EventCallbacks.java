/*
 * Declares a broad callback contract with only abstract methods, so any concrete implementor must
 * supply every one of them. Nothing here holds state or fixes a call order. The methods span
 * lifecycle hooks, ad and page display controls, key/value setters and lookups, and reporting
 * calls with long positional parameter lists. Several take HashMap rather than Map, so callers
 * must pass that concrete type. GameManager is not imported, so its nested callback types resolve
 * from this package.
 */
package app.callback;

import ad.base.agent.AdItem;
import listener.ResultMarker;

import android.content.Context;
import android.view.MotionEvent;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface EventCallbacks {
    void showMessage(String message);

    boolean checkCode(int code);

    void resetState();

    void reportError(String errorMessage);

    void trackValue(double value, int count);

    void setDebugMode(boolean debug);

    void startSession();

    void openPage(String pageName);

    void pauseSession();

    void resumeSession();

    boolean hasPermission(String name);

    /**
     * The parameters alternate between String and int in eight positions. Swapping two adjacent
     * Strings still compiles, so callers and implementors must agree on this exact order.
     */
    void logEvent(String label, int priority, String tag, String eventName, int value, String category, String action, String format);

    /**
     * Takes thirteen positional parameters, with the HashMap in the tenth position between type
     * and screenName. A misplaced String or int argument will only be caught if the types differ.
     */
    void reportFullEventMap(int i, String eventId, String errorMessage, String errorType, String detail, int errorCode, int deviceId, int appId, int type, HashMap<String, String> data, String screenName, String description, String version);

    String getSessionId();

    String resolveUrl(String name);

    boolean checkState(String key, int index);

    String getDeviceId();

    void flush();

    void setUserId(String id);

    void recordStep(int action, String wins, int lose);

    void clearData();

    HashMap<String, String> getExtras();

    void refresh();

    void release();

    /**
     * Takes an int followed by a float, so an int literal in the second position widens silently
     * and still compiles.
     */
    void setVolume(int pln, float volume);

    void setRegion(String region);

    void saveValue(String path, String key, String value);

    void initialize();

    /**
     * Has the same (int, int) shape as setBounds, so only the method name tells an implementor
     * which behavior a call expects.
     */
    void setSize(int screenWidth, int screenHeight);

    void scheduleUpdate(boolean isForce, long futureTimestamp);

    void showSplash();

    /**
     * The timestamp is an int, while getTimestamp returns long, so passing that value here needs
     * an explicit cast that drops the high bits.
     */
    void reportBatch(HashMap<String, String> dataMap, String deviceId, int timestamp, String eventName, int appId);

    void loadUrl(String url);

    void showBanner(String bannerId);

    String getPref(String key, String defaultValue);

    void hideAd();

    String getVersion();

    String getUserAgent();

    void sendPayload(String path, String name, String method);

    void setProgress(String filePath, int level, float value);

    void showInterstitial();

    String getNetworkType();

    void playVideo();

    String getCountry();

    void setTag(String tag);

    /**
     * The thirteen parameters run as one int, four Strings, four ints, then four Strings.
     * Reordering within any of those runs compiles unnoticed.
     */
    void reportFullEvent(int deviceId, String appId, String message, String source, String level, int type, int frameRate, int errorRate, int resolution, String device, String sdkVersion, String deviceId2, String installId);

    void bindContext(Context context);

    void setCredentials(String token, String campaignId, String region, String adSetId);

    void closeAd();

    void setListener(ResultMarker listener);

    void setOrientation(int orientation, int page);

    int getStatus();

    void dismiss();

    void setAttr(String key, String value);

    int getRetryCount();

    String encodeParam(String key);

    void retry();

    String getToken();

    boolean isReady();

    String getLocale();

    boolean isEnabled();

    void setReferrer(String referrer);

    void putPair(String key, String value);

    String hashKey(String name);

    String getClickId();

    void setPlacement(String placementId);

    void addTag(String tag);

    boolean isBlocked(String key);

    void setSlot(String slotId);

    void preload();

    void setExtras(HashMap<String, String> headers);

    void finish();

    void setAccount(String account);

    void setTimeout(int timeout);

    void setHeader(String key, String value);

    void loadWithParams(String url, HashMap<String, String> params, int pageType);

    void setCampaign(String campaign);

    /**
     * The result path is set here with GameManager.ResultCallback. The exit path is set separately
     * through setErrorCallback with GameManager.ExitCallback.
     */
    void setCallback(GameManager.ResultCallback callback);

    void stopLoading();

    void setErrorCallback(GameManager.ExitCallback errorCallback);

    void setImage(String imageUrl);

    boolean isLoaded(String name);

    void cancel();

    String getCacheKey();

    /**
     * Takes two doubles and then an int. Int arguments passed in the first two positions widen to
     * double without a cast.
     */
    void setLocation(double i, double paymentStatus, int i2);

    void clearHistory();

    void setFlag(String key, String value, boolean isSuccess);

    void putSetting(String key, String value);

    int getCount();

    int getLevel();

    int findIndex(String key);

    String getTitle();

    void showDialog();

    void setMuted(boolean isMuted);

    void clearQueue();

    /**
     * Takes one String key followed by three ints, so the value, retries and retryDelay positions
     * are interchangeable at compile time.
     */
    void scheduleRetry(String key, int value, int retries, int retryDelay);

    void putPrefs(String key, String value);

    boolean isVisible();

    void setRatio(String ratio, float value);

    void addHeader(String key, String value);

    void setFormat(String pattern);

    void setMode(int mode);

    void setHost(String host);

    void setScheme(String scheme);

    void setProperty(String key, String value);

    void resetAll();

    void recordPair(String key, String value);

    void setStep(int step, String name);

    /**
     * setSpacing, setPadding and setSpan all share the (int, int) signature. The name alone
     * selects the behavior.
     */
    void setSpacing(int deviceId, int appId);

    void setStatusText(int status, String message);

    void setName(String name);

    void reportTiming(int level, int duration, int frameRate, String method);

    void reportMap(int type, HashMap<String, String> params);

    void open();

    void setDefault(String value);

    void setScale(String scale, String key, float value);

    void setPath(String path);

    void setPadding(int deviceId, int appId);

    void setPair(String key, String value);

    void setLabel(int type, String label);

    void update();

    void addAmount(String sessionId, int errorCode, double value);

    void setVersion(String version);

    void unlock();

    void setFlagOn(boolean isOn);

    String getBody();

    void setBody(String body);

    /**
     * Takes twelve positional parameters mixing String and int, with several String runs back to
     * back. Argument order is enforced only where the types differ.
     */
    void reportFull(String method, int status, String extra, int duration, String version, int deviceId, String body, String exception, int httpStatus, String sessionId, String eventId, int appId);

    String getAddress();

    String getPayload();

    String buildKey(int len, String str);

    /**
     * Only a BufferedInputStream is accepted, so a plain InputStream must be wrapped before the
     * call.
     */
    String readStream(BufferedInputStream inputStream);

    boolean isConnected();

    void reconnect();

    void setRemark(String remark);

    int getPriority();

    boolean isRunning();

    /**
     * The HashMap sits sixth among eight parameters, after four ints that can be swapped without a
     * compile error.
     */
    void reportDetailed(int i, String eventId, int priority, int time, int deviceId, HashMap<String, String> data, String level, String message);

    void setUrl(String url);

    void start();

    void setCount(int count);

    void stop();

    void setNote(String note);

    void logExtended(String level, int sessionId, String deviceId, String country, int deviceId2, String brand, String sdkVersion, String locale, String userId);

    int getErrorCode();

    void requestFocus();

    /**
     * Declares both checked reflection exceptions, so every caller must catch or rethrow
     * IllegalAccessException and InvocationTargetException.
     */
    boolean tryInvoke() throws IllegalAccessException, InvocationTargetException;

    void reportSession(int code, int deviceId, String level, String token, int errorCode, String message, String format, String sessionId, String deviceId2);

    void reportPlay(int deviceId, int attempt, String deviceId2, String eventName, int eventId, String userId, String deviceId3, String timestamp);

    void putParam(String key, String value);

    void d(String key, String value);

    /**
     * Returns void, unlike Android's View.dispatchTouchEvent, which returns boolean. This contract
     * therefore gives the caller no indication of whether the event was consumed.
     */
    void dispatchTouchEvent(MotionEvent motionEvent);

    String getAppKey();

    String getAppName();

    String getChannel();

    String getImsi();

    String getIp();

    String getOaid();

    boolean isAdReady(String placementId);

    void dispose();

    void setEndpoint(String endpoint);

    void setBounds(int screenWidth, int screenHeight);

    void onReset();

    String getRequestId();

    String resolveMessage(int code);

    void setOwner(String owner);

    void reportRatio(int i, String deviceId, String appId, float version, int value);

    /**
     * setHandler, setHandlerAt and addHandler all take (int, GameManager.LoginCallback), so
     * implementors distinguish them only by name.
     */
    void setHandler(int code, GameManager.LoginCallback callback);

    void pause();

    String getDescription();

    void reportCompact(String deviceId, String errorCode, String deviceId2, String deviceId3);

    void handleTimeout();

    String formatRange(int min, int max);

    int getIndex();

    void reset();

    void setStyle(String styleName);

    void setOptions(String orientation, String page, String title, String message);

    void renewToken();

    String getSignature(String value);

    void setAuth(String token, String campaignId);

    void setRetryLimit(int limit);

    /**
     * Like tryInvoke, this forces callers to handle IllegalAccessException and
     * InvocationTargetException.
     */
    String fetchToken() throws IllegalAccessException, InvocationTargetException;

    void setVendor(String vendor);

    void finishLoad();

    String getStoreUrl();

    void setSource(String source);

    void setHeaders(HashMap<String, String> headers);

    void handleClick();

    void enable();

    void setStorage(String newSetting);

    boolean isSupported();

    String getBrand();

    /**
     * Returns a boolean verdict for one AdItem. The contract leaves whether the item is modified
     * to the implementor.
     */
    boolean accept(AdItem adItem);

    boolean isClosed();

    void setWeight(String emotionName, String faceFilePath, float emotionIntensity);

    void load();

    void reportSummary(String appId, String token, String message, String sessionId);

    void setCategory(String category);

    void putBundle(String key, String value);

    void setAlias(String alias, int index, String value);

    String getMediaId();

    String getSecret();

    String getKeyAt(int i);

    boolean isDebug();

    void setKey(String key);

    String getOrigin();

    void confirm();

    void reportRange(String errorCode, int i, int deviceId, String result);

    void setUserAgent(String userAgent);

    void setDelay(int delay);

    void setDuration(int value);

    void setContent(String content);

    void compact();

    void setLimit(int limit);

    void putEntry(String key, String value);

    boolean isExpired();

    void startLoad();

    void reportAll(String appId, String tag, String message, String sessionId, String statusMsg);

    void skip();

    void finishAll();

    void tick();

    String getSource();

    int getAdCount();

    void rotate();

    String merge(String url, String title);

    String getUdid();

    void setCustom(String newType);

    void putExtra(String key, String value);

    void exit();

    /**
     * Takes one float among six Strings, so a double amount needs an explicit cast.
     */
    void reportLocation(String appId, String tag, String message, float amount, String currency, String deviceId, String locationName);

    String sanitizeValue(String value);

    void clearAll();

    void disposeAll();

    void loadWithCallback(String url, String title, GameManager.LoginCallback callback);

    void showOverlay();

    void setTrackingId(String id);

    void setVisible(boolean isVisible);

    void restart();

    void setIndex(int index);

    void reportTimeline(String id, int errorCode, int duration, String message);

    void setMessage(String message);

    void setSkin(String newName);

    String getThemeId();

    String localize(String localKey);

    boolean isPlaying();

    void prepare();

    long getTimestamp();

    void putMap(String dataKey, HashMap<String, String> dataValue);

    void setHandlerAt(int index, GameManager.LoginCallback callback);

    void setTheme(String newTitle);

    void setPlacementId(String placementId);

    /**
     * These six signatures match the androidx DefaultLifecycleObserver callbacks. Since this
     * interface does not extend that type, a Lifecycle will not call them unless the implementor
     * also implements an observer interface and is added to the Lifecycle.
     */
    void onCreate(LifecycleOwner lifecycleOwner);

    void onDestroy(LifecycleOwner lifecycleOwner);

    void onPause(LifecycleOwner lifecycleOwner);

    void onResume(LifecycleOwner lifecycleOwner);

    void onStart(LifecycleOwner lifecycleOwner);

    void onStop(LifecycleOwner lifecycleOwner);

    String resolveAlias(String obj);

    void setFlagNamed(boolean isNamed, String name);

    void logItem(String deviceId, int errorNumber, String deviceId2);

    void reportOrder(String appId, String sessionId, String deviceId, String errorMessage, String orderNo, int errorCode);

    void addHandler(int index, GameManager.LoginCallback callback);

    /**
     * Five int parameters follow the leading String, so any reordering among them compiles.
     */
    void reportGrid(String appId, int errorCode, int deviceId, int errorLine, int errorMessage, int value);

    void setTarget(String newPassword);

    /**
     * Takes a String followed by four unnamed ints. Their order is fixed only by agreement between
     * caller and implementor.
     */
    void setRect(String deviceId, int i, int i2, int i3, int i4);

    void setOpacity(String deviceId, int i, float opacity);

    void putTag(String key, String value);

    void putFlag(String key, String value);

    boolean isLocal(String url);

    String getReferrer();

    void setProvider(String newKey);

    void setConfig(String config);

    void reloadConfig();

    void resetCounters();

    void setTiming(String sessionId, int frame, int timestamp, int errorCode);

    void openSettings();

    void setRegionCode(String regionCode);

    void setSessionKey(String id);

    String getBaseUrl();

    int getMaxRetries();

    String getPkgName();

    void setSpeed(String deviceId, int appId, float value);

    void setAnchor(String newUsername);

    /**
     * Takes a raw List<Map> and returns Object, so callers must cast the result, and map contents
     * are unchecked at compile time.
     */
    Object queryResult(String deviceId, List<Map> list);

    String resolveHost(String url);

    void setRequestType(String deviceId, int errorCode);

    void setApiKey(String newKey);

    void setEnabledFor(boolean isEnabled, String device);

    int getRetryDelay();

    void reportValue(String sessionId, int n, double rate, int n2);

    void setPolicy(String newSetting);

    void scheduleAt(long time);

    boolean isAllowed(String prefixName);

    String joinPath(String i, String i2);

    /**
     * Eight parameters with four ints in a row after the first String. Those ints are
     * interchangeable at compile time.
     */
    void reportLog(int code, String deviceId, int deviceId2, int appId, int errorCode, String msg, String operation, String message);

    void clearRequests();

    void reportGeo(double i, String deviceId, int deviceId2, double result, int value);

    void setQueryParams(HashMap<String, String> queryParams);

    int lookupId(String name);

    void setMargins(int x, int y, int width, String deviceLength);

    String getChannelId();

    void setFallback(String newSetting);

    void putQuery(String key, String value);

    void setGain(String key, int index, double percentage);

    boolean isMuted();

    int getAdLoadStatus();

    void setAdType(String newType);

    void setLang(String language);

    /**
     * Takes nine positional parameters, with retryCount and errorCode as adjacent ints.
     */
    void reportFullStats(String appId, String eventId, int statusCode, String message, String deviceId, String userId, int retryCount, int errorCode, String sessionId);

    void setBundle(String newSetting);

    void setGravity(int deviceId);

    void setItemAt(int msgType, int index, String errorMessage);

    void setToken(String token);

    void setSpan(int deviceId, int appId);

    String getUserId();

    void putAttr(String key, String value);

    /**
     * Declared as a plain method rather than through AutoCloseable, so implementors cannot be used
     * in try-with-resources through this type.
     */
    void close();
}

/*
 * Exposes the game-side API as static methods and hands each request to the GameManager singleton
 * obtained through GameManager.getInstance(). A request takes one of two routes. Queries, reports
 * and most setters run on the caller's thread and return GameManager's value as is. Page, dialog,
 * ad and payment actions are wrapped in a Runnable and given to MainThreadRunner.runOnMainThread,
 * so those methods return before the work is done and return nothing. Four callback-based requests
 * re-publish their outcome as CodedArgs events on the default EventBus, each with its own numeric
 * code. A few methods first adapt their input: they turn JSON text into string maps, parse numeric
 * strings, fill fixed codes or empty defaults, or reorder and drop arguments.
 */
package app.core.callback;

import app.ad.log.MainThreadRunner;
import app.callback.CodedArgs;
import app.callback.GameManager;

import app.core.debug.DebugDialog;

import listener.ResultMarker;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and keeps no state, so every result comes from GameManager at the time of the
 * call. An object is needed only for the four non-static methods: showCdKeyDialog, showTipDialog,
 * registerBoxCallback and checkAndShowDialogIfBlacklist.
 */
public class BaseAction {

    /**
     * Login request with the fixed code 1001. An empty string is inserted right after the code, so
     * tt becomes GameManager's third argument and the caller's values shift one slot to the right.
     * This overload takes extra as a HashMap; the String overload below takes it as text.
     */
    public static void gameSystemLogin(String tt, String openId, String nikeName, int gender, int level, int vipLv, int score, HashMap<String, String> extra, String managerUrl, String userInfoUrl, String privateData) {
        GameManager.getInstance().gameSystemLogin(1001, "", tt, openId, nikeName, gender, level, vipLv, score, extra, managerUrl, userInfoUrl, privateData);
    }

    /**
     * Query with the fixed code 1002 through the same gameSystemLogin entry point. Unlike the
     * login form, no empty string is inserted: tt is the second argument, and headUrl is passed
     * between nikeName and gender.
     */
    public static void gameSystemQuery(String tt, String openId, String nikeName, String headUrl, int gender, int level, int vipLv, int score, HashMap<String, String> extra, String managerUrl, String userInfoUrl, String privateData) {
        GameManager.getInstance().gameSystemLogin(1002, tt, openId, nikeName, headUrl, gender, level, vipLv, score, extra, managerUrl, userInfoUrl, privateData);
    }

    /**
     * Report with the fixed code 2001. It carries only tt, gender, level, vipLv, extra and the two
     * URLs; no openId, name, score or privateData is sent.
     */
    public static void gameSystemReport(String tt, int gender, int level, int vipLv, HashMap<String, String> extra, String managerUrl, String userInfoUrl) {
        GameManager.getInstance().gameSystemReport(2001, tt, gender, level, vipLv, extra, managerUrl, userInfoUrl);
    }

    public static void gameSystemLogin(String tt, String openId, String nikeName, int gender, int level, int vipLv, int score, String extra, String managerUrl, String userInfoUrl, String privateData) {
        // Same as the HashMap login above, with the same code 1001 and the same inserted empty
        // string, except that extra is passed as text to GameManager's String overload.
        GameManager.getInstance().gameSystemLogin(1001, "", tt, openId, nikeName, gender, level, vipLv, score, extra, managerUrl, userInfoUrl, privateData);
    }

    public static void gameSystemQuery(String tt, String openId, String nikeName, String headUrl, int gender, int level, int vipLv, int score, String extra, String managerUrl, String userInfoUrl, String privateData) {
        // String-extra counterpart of the HashMap query. Code 1002 and the argument order are the
        // same.
        GameManager.getInstance().gameSystemLogin(1002, tt, openId, nikeName, headUrl, gender, level, vipLv, score, extra, managerUrl, userInfoUrl, privateData);
    }

    public static void gameSystemReport(String tt, int gender, int level, int vipLv, String extra, String managerUrl, String userInfoUrl) {
        // String-extra counterpart of the HashMap report, still with code 2001.
        GameManager.getInstance().gameSystemReport(2001, tt, gender, level, vipLv, extra, managerUrl, userInfoUrl);
    }

    // 访问外部地址URL
    public static void openUrl(final String url) {
        // Queues the call on the main thread and returns at once. url is final so the anonymous
        // Runnable can read it later. The caller gets no sign of whether the page opened.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openUrl(url);
            }
        });
    }

    // 打开用户协议
    public static void openUserAgreement() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs only when the main thread executes the posted Runnable, not at the moment
                // openUserAgreement returns.
                GameManager.getInstance().openUserAgreement();
            }
        });
    }

    // 吐司提示语
    public static void showToast(final String settings) {
        // A toast requested from a worker thread still reaches GameManager on the main thread,
        // because only the Runnable touches GameManager here.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().showToast(settings);
            }
        });
    }

    //跳转到应用市场的链接，packageName是包名
    public static void openMarket(final String packageName) {
        // packageName is passed unchanged; this method does no check on it.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openMarket(packageName);
            }
        });
    }

    /**
     * Schedules a notification through the main thread. when is a long and isLoop an int, both
     * forwarded as given. extras is captured by reference and is not copied here, so changing the
     * map after this method returns can change what GameManager receives when the Runnable runs.
     */
    public static void notifyNotification(final int notificationId, final String title, final long when,final int isLoop, final HashMap<String, String> extras) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().notifyNotification(notificationId, title, when,isLoop, extras);
            }
        });
    }

    //跳转到精彩推荐
    public static void openMoreGame() {
        // Same posting pattern as openUrl, with no arguments to capture.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openMoreGame();
            }
        });
    }

    /**
     * As in notifyNotification, params is read later on the main thread, so the caller should
     * leave the map unchanged after the call.
     */
    public static void share(final HashMap<String, String> params) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().share(params);
            }
        });
    }

    /**
     * Turns a flat JSON object into a string map and then shares it. Each key is read with
     * getString and stored under the same key, so {"title":"Hi","url":"u"} becomes {title=Hi,
     * url=u}. Parsing runs on the caller's thread; only the share call is posted.
     */
    public static void share(String paramString) {
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            Iterator<String> localIterator = localJSONObject.keys();
            // Final so the Runnable can capture it. The loop fills the map completely before the
            // post, so the main thread sees every entry.
            final HashMap<String, String> localHashMap = new HashMap<String, String>();
            while (localIterator.hasNext()) {
                String key = localIterator.next();
                String value = localJSONObject.getString(key);
                localHashMap.put(key, value);
            }
            // Reached only when every key was read without a JSONException; a failure partway
            // through skips the post, so a partial map is never shared.
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    GameManager.getInstance().share(localHashMap);
                }
            });
            return;
        } catch (JSONException localJSONException) {
            // Text that cannot be parsed as a JSON object ends here. The stack trace is printed,
            // nothing is shared, and the caller gets no error.
            localJSONException.printStackTrace();
        }
    }

    public static void showMsgAD(String msg, String label) {
        // Runs on the caller's thread. Unlike openAd and closeAd, this method does not switch to
        // the main thread.
        GameManager.getInstance().showMsgAD(msg, label);
    }

    // 关闭广告接口
    public static void closeMSGAD(String msg) {
        // Also synchronous. msg is forwarded unchanged to the matching GameManager method.
        GameManager.getInstance().closeMSGAD(msg);
    }

    //打开应用内页面地址，videosName是想要打开页面的字符。
    public static void openInnerUrl(final String videosName) {
        // videosName is captured and delivered on the main thread like the other page openers.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openInnerUrl(videosName);
            }
        });
    }

    public static void pvpLogin(String ttGameId, String userId, String avatarUrl) {
        // The pvp methods from here through pvpAdReport forward their arguments unchanged and in
        // order on the caller's thread. None of them returns a value.
        GameManager.getInstance().pvpLogin(ttGameId, userId, avatarUrl);
    }

    public static void pvpGameStart(String level) {
        GameManager.getInstance().pvpGameStart(level);
    }

    public static void pvpReceiveAward(String ttShareCode) {
        GameManager.getInstance().pvpReceiveAward(ttShareCode);
    }

    public static void pvpWithDrawList(int needAll, int page) {
        // needAll is an int flag, not a boolean, and is passed through as is together with page.
        GameManager.getInstance().pvpWithDrawList(needAll, page);
    }

    public static void pvpWithDraw(String userId) {
        GameManager.getInstance().pvpWithDraw(userId);
    }

    public static void pvpBindWX(String userId, String wxCode, String wxName) {
        GameManager.getInstance().pvpBindWX(userId, wxCode, wxName);
    }

    public static void pvpTicketReport(int gameLevel, int score) {
        GameManager.getInstance().pvpTicketReport(gameLevel, score);
    }

    public static void pvpAdReport(int placementId) {
        GameManager.getInstance().pvpAdReport(placementId);
    }

    public static String getSubChannel() {
        // The getters from here through getIp all run on the caller's thread. Each returns
        // GameManager's value unchanged; this class adds no caching, defaulting or null handling.
        return GameManager.getInstance().getSubChannel();
    }

    public static void initGameConfig(int hidingAd) {
        GameManager.getInstance().initGameConfig(hidingAd);
    }

    public static String getPkgName() {
        return GameManager.getInstance().getPkgName();
    }

    public static String getAppName() {
        return GameManager.getInstance().getAppName();
    }

    public static String getVerName() {
        return GameManager.getInstance().getVerName();
    }

    public static String getCountry() {
        return GameManager.getInstance().getCountry();
    }

    public static String getCity() {
        return GameManager.getInstance().getCity();
    }

    public static String getLanguage() {
        return GameManager.getInstance().getLanguage();
    }

    public static String getDnid() {
        return GameManager.getInstance().getDnid();
    }

    public static String getAppid() {
        return GameManager.getInstance().getAppid();
    }

    public static String getChannel() {
        return GameManager.getInstance().getChannel();
    }

    public static String getAppKey() {
        return GameManager.getInstance().getAppKey();
    }

    public static String getOpenGLVersion() {
        return GameManager.getInstance().getOpenGLVersion();
    }

    public static int getNetState() {
        // The network state comes back as a raw int; this class does not interpret the value.
        return GameManager.getInstance().getNetState();
    }

    public static String getOaid() {
        // The device identifier getters below (getOaid, getAndroidId, getImei, getImsi, getIp) are
        // plain pass-throughs, each reading GameManager anew on every call.
        return GameManager.getInstance().getOaid();
    }

    public static String getAndroidId() {
        return GameManager.getInstance().getAndroidId();
    }

    public static String getImei() {
        return GameManager.getInstance().getImei();
    }

    public static String getImsi() {
        return GameManager.getInstance().getImsi();
    }

    public static String getIp() {
        return GameManager.getInstance().getIp();
    }

    public static void login(int type) {
        // The result arrives later through the callback and is re-posted on the default EventBus
        // as CodedArgs with code 0 and the success flag. The callback's message is dropped, so a
        // subscriber gets no text for code 0.
        GameManager.getInstance().login(type, new GameManager.LoginCallback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                EventBus.getDefault().post(new CodedArgs(0, isSuccess));
            }
        });
    }

    // 获取用户信息接口
    public static void getUserInfo(int type) {
        // Code 1 carries both the flag and GameManager's message. This lets a subscriber tell a
        // user-info result apart from a plain login (code 0) and read its payload.
        GameManager.getInstance().getUserInfo(type, new GameManager.LoginCallback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                EventBus.getDefault().post(new CodedArgs(1, isSuccess, message));
            }
        });
    }

    // 登录和获取用户信息接口
    public static void loginAndGetUserInfo(int type) {
        // Code 2 marks the combined request. The payload has the same shape as code 1: the flag
        // followed by the message.
        GameManager.getInstance().loginAndGetUserInfo(type, new GameManager.LoginCallback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                EventBus.getDefault().post(new CodedArgs(2, isSuccess, message));
            }
        });
    }

    // 获取系统邮件列表接口
    public static void getMailConfig(String params) {
        // Synchronous and without a callback. params is forwarded as raw text and not parsed here.
        GameManager.getInstance().getMailConfig(params);
    }

    // 微信群入群接口
    public static void openWxCustomer(final String key, final String key1) {
        // The callback ignores isSuccess and always posts CodedArgs with code 22 and two strings
        // taken from message as a JSON object. A failed request therefore still produces an event.
        GameManager.getInstance().openWxCustomer(key, key1, new GameManager.LoginCallback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                // Both values start empty, so the event can be posted even when message is not
                // valid JSON.
                String secondValue = "";
                String firstValue = "";
                // Values are read in order. If message parses and the first key is present but the
                // second is missing, getString throws after firstValue has been set, and the event
                // carries firstValue with an empty secondValue.
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // The key name comes from HexDecryptUtils.decrypt; the second key comes from
                    // Base64DecryptUtils.decrypt.
                    firstValue = jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 122));
                    secondValue = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 50));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted on the callback's thread, not through MainThreadRunner; EventBus
                // subscribers decide on which thread they handle it.
                EventBus.getDefault().post(new CodedArgs(22, firstValue, secondValue));
            }
        });
    }

    // 关闭Banner广告接口
    public static void closeAd(final String adElement) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Closing is posted, so a closeAd issued right after an openAd reaches GameManager
                // only after the earlier Runnable, if the main thread runs posted Runnables in
                // order.
                GameManager.getInstance().closeAd(adElement);
            }
        });
    }

    // AB_test上报方法
    public static void reportAbTestAction(String json) {
        // json is forwarded as text and is not parsed or validated here.
        GameManager.getInstance().reportAbTestAction(json);
    }

    public static String getTasksActvitys() {
        // Returns GameManager's String on the caller's thread without change.
        return GameManager.getInstance().getTasksActvitys();
    }

    public static void updateWxInfoUserData(final String userData, final String two, final String three, final String four) {
        // The parameters are declared final, but no Runnable captures them; the call runs directly
        // on the caller's thread.
        GameManager.getInstance().updateWxInfoUserData(userData, two, three, four);
    }

    // 上报数据接口
    public static void reportUserData(String userData) {
        GameManager.getInstance().reportUserData(userData);
    }

    // 更新当前某个字段接口
    public static void rankListUserData(final String rankName, final String value) {
        // Also synchronous. rankName and value are both strings, so numeric values must already be
        // formatted by the caller.
        GameManager.getInstance().rankListUserData(rankName, value);
    }

    public static void getReportUserData() {
        // Returns nothing; this method passes no result back to its caller.
        GameManager.getInstance().getReportUserData();
    }

    // 插页式退出接口
    public static boolean isSupportExit() {
        // Answers synchronously, so it can be checked before openExitGame, which is the posted
        // counterpart below.
        return GameManager.getInstance().isSupportExit();
    }

    public static void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Delivered on the main thread. openExitGame returns before the exit screen is
                // shown.
                GameManager.getInstance().openExitGame();
            }
        });
    }

    // 是否存在互推小图标接口
    public static boolean isMoreGameBtn() {
        // A plain synchronous boolean from GameManager, with no default applied here.
        return GameManager.getInstance().isMoreGameBtn();
    }

    // 是否有新版本
    public static boolean isPatch() {
        return GameManager.getInstance().isPatch();
    }

    // 打开跳转小程序
    public static void openMiniProgram(final String pkgId, final String appId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Both ids are captured by the Runnable and forwarded in the same order.
                GameManager.getInstance().openMiniProgram(pkgId, appId);
            }
        });
    }

    // 上报页面开始
    public static void onPageStart(final String pageId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Page start and end reports are posted rather than called directly. A start/end
                // pair for the same pageId reaches GameManager in the order the main thread runs
                // the two Runnables.
                GameManager.getInstance().onPageStart(pageId);
            }
        });
    }

    // 上报页面结束
    public static void onPageEnd(final String pageId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().onPageEnd(pageId);
            }
        });
    }

    // 开始某个关卡
    public static void startLevel(final String pageId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The parameter is named pageId but is forwarded as the level identifier to
                // startLevel.
                GameManager.getInstance().startLevel(pageId);
            }
        });
    }

    // 成功通过某个关卡
    public static void finishLevel(final String pageId, final String success) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // success is a String and is passed without parsing. The same holds for failLevel
                // below.
                GameManager.getInstance().finishLevel(pageId, success);
            }
        });
    }

    // 某个关卡失败
    public static void failLevel(final String pageId, final String success) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().failLevel(pageId, success);
            }
        });
    }

    // 打开广告接口
    public static void openAd(final String adElement) {
        // This one-argument form is posted. isAdReady and getBannerHeight further down answer
        // synchronously and can be checked before calling it.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openAd(adElement);
            }
        });
    }

    // 充值接口
    public static void orderPay(final int count) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Payment requests return nothing here. When orderPay returns, the order has only
                // been queued on the main thread.
                GameManager.getInstance().orderPay(count);
            }
        });
    }

    // 广告是否就绪
    public static boolean isAdReady(String adElement) {
        // Synchronous, so the answer reflects GameManager's state at the time of the call, before
        // any openAd still waiting on the main thread has run.
        return GameManager.getInstance().isAdReady(adElement);
    }

    // 返回banner广告高度
    public static int getBannerHeight(String adElement) {
        // The height comes back as an int straight from GameManager; no unit conversion is applied
        // here.
        return GameManager.getInstance().getBannerHeight(adElement);
    }

    // 查询渠道是否支持cp生成订单
    public static boolean isPayReady() {
        return GameManager.getInstance().isPayReady();
    }

    public static void useCDKey(final String settings) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // settings is forwarded unchanged when the posted Runnable runs.
                GameManager.getInstance().useCDKey(settings);
            }
        });
    }

    // 确认订单
    public static void checkOrderId(String appendId) {
        // Order checks and state updates run synchronously on the caller's thread, unlike the
        // posted orderPay calls.
        GameManager.getInstance().checkOrderId(appendId);
    }

    // 更新订单状态
    public static void updateOrderState(String appendId) {
        GameManager.getInstance().updateOrderState(appendId);
    }

    public static int getMusicVolume() {
        // Returns GameManager's int without clamping or any other change.
        return GameManager.getInstance().getMusicVolume();
    }

    // 更新訂單狀態 V3
    public static void updateOrderStateV3(String appendId) {
        GameManager.getInstance().updateOrderStateV3(appendId);
    }

    // 獲取商品數據
    public static void getProdouctData() {
        GameManager.getInstance().getProdouctData();
    }

    // 獲取訂單數據
    public static void getOrderDataV3(String orderId) {
        GameManager.getInstance().getOrderDataV3(orderId);
    }

    // 獲取商品數據
    public static void getProdouctDataV3() {
        GameManager.getInstance().getProdouctDataV3();
    }

    public static String getUuid() {
        return GameManager.getInstance().getUuid();
    }

    // 震动
    public static void shockPhone() {
        // Takes no duration; shockPhoneTime below passes one in milliseconds.
        GameManager.getInstance().shockPhone();
    }

    // 震动(毫秒)
    public static void shockPhoneTime(long time) {
        GameManager.getInstance().shockPhoneTime(time);
    }

    public static boolean getKeyEnable() {
        return GameManager.getInstance().getKeyEnable();
    }

    // 登录接口
    public static void netCashLogin() {
        GameManager.getInstance().netCashLogin();
    }

    // 本地提现接口
    public static void netCashWithdraw(int outTradeNo, float uuid) {
        // The first argument does not come from the caller: HexDecryptUtils.decrypt produces it,
        // and outTradeNo and uuid follow as given. The overload with a String first parameter lets
        // the caller supply that value instead.
        GameManager.getInstance().netCashWithdraw(HexDecryptUtils.decrypt(new byte[]{}, 159), outTradeNo, uuid);
    }

    // 余额请求接口
    public static void netCashGetCoins() {
        GameManager.getInstance().netCashGetCoins();
    }

    // 服务器提现接口
    public static void netCashLimitWithdraw(int outTradeNo, float action) {
        // Same shape as netCashWithdraw(int, float), but the leading string comes from
        // Base64DecryptUtils.decrypt. outTradeNo and action follow unchanged.
        GameManager.getInstance().netCashLimitWithdraw(Base64DecryptUtils.decrypt(new byte[]{}, 10), outTradeNo, action);
    }

    public static void netCashEnterWallet() {
        GameManager.getInstance().netCashEnterWallet();
    }

    public static void netCashAwardCoins(int in) {
        // in is forwarded as given; no range check is made here.
        GameManager.getInstance().netCashAwardCoins(in);
    }

    // 用户提现信息
    public static void netCashGetPigglyInfo() {
        GameManager.getInstance().netCashGetPigglyInfo();
    }

    public static void netCashGetPiggly() {
        GameManager.getInstance().netCashGetPiggly();
    }

    public static void netCashWXLogin(String openId, String userName, String unionId, String outTradeNo) {
        // All four strings are forwarded in order, the same shape as netCashBindWX below.
        GameManager.getInstance().netCashWXLogin(openId, userName, unionId, outTradeNo);
    }

    // 请求用户信息接口
    public static void netCashGetUserInfo(String openId, String tt) {
        GameManager.getInstance().netCashGetUserInfo(openId, tt);
    }

    // 发送红包给用户接口
    public static void netCashGetRequireWithDraw(String outTradeNo, String openId, float appendId) {
        // The float third argument is passed without rounding.
        GameManager.getInstance().netCashGetRequireWithDraw(outTradeNo, openId, appendId);
    }

    // 获取提现清单接口
    public static void netCashGetRecordRequire(String orderNo) {
        GameManager.getInstance().netCashGetRecordRequire(orderNo);
    }

    public static void netCashBindWX(String openId, String userName, String unionId, String outTradeNo) {
        GameManager.getInstance().netCashBindWX(openId, userName, unionId, outTradeNo);
    }

    public static void netCashGetWithDrawConfig() {
        GameManager.getInstance().netCashGetWithDrawConfig();
    }

    // 向用户下发新的提现接口
    public static void netCashGetNewWithDraw(String openId, String outTradeNo, float appendId) {
        // Argument order differs from netCashGetRequireWithDraw: openId comes first here, before
        // outTradeNo.
        GameManager.getInstance().netCashGetNewWithDraw(openId, outTradeNo, appendId);
    }

    // 发送自定义红包接口
    public static void netCashCustomWithDraw(String outTradeNo, float appendId) {
        GameManager.getInstance().netCashCustomWithDraw(outTradeNo, appendId);
    }

    // 返回sever中videoLimitOpenNum数量的接口
    public static int getVideoLimitOpenNum() {
        return GameManager.getInstance().getVideoLimitOpenNum();
    }

    public static void getChatList() {
        GameManager.getInstance().getChatList();
    }

    public static void setTrackArtifact(String artifact) {
        // The setters from here through setAccountId pass one string unchanged and synchronously;
        // this class stores none of them.
        GameManager.getInstance().setTrackArtifact(artifact);
    }

    public static void setCommonParameter(String parameter) {
        GameManager.getInstance().setCommonParameter(parameter);
    }

    public static void setTjParameter(String parameter) {
        GameManager.getInstance().setTjParameter(parameter);
    }

    public static void setAccountId(String accountId) {
        GameManager.getInstance().setAccountId(accountId);
    }

    // 检测掉单
    public static void getLostOrderData() {
        GameManager.getInstance().getLostOrderData();
    }

    public static String getUnshippedOrderList() {
        // Returns the list synchronously as a String. getUnshippedOrderListInThread further down
        // is a void variant.
        return GameManager.getInstance().getUnshippedOrderList();
    }

    public static void getOrderData(String orderId) {
        GameManager.getInstance().getOrderData(orderId);
    }

    public void showCdKeyDialog(final String cdKey) {
        // An instance method, unlike most of its neighbours, so a BaseAction object is needed to
        // call it, although it uses no instance state. The dialog is posted to the main thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().showCdKeyDialog(cdKey);
            }
        });
    }

    public static String getLaunchOption() {
        return GameManager.getInstance().getLaunchOption();
    }

    public static void setKeyEnable(boolean enable) {
        // Always passes 0L as GameManager's second argument, so this method gives no way to set
        // that value.
        GameManager.getInstance().setKeyEnable(enable, 0L);
    }

    public static void openAd(final String adElement, final int filename, final int second, final int offset, final int time) {
        // All five values are captured by the Runnable and forwarded in the same order. This form
        // differs from the one-argument openAd only in the extra ints.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openAd(adElement, filename, second, offset, time);
            }
        });
    }

    public static void hideUpdateWin() {
        // Runs directly on the caller's thread, unlike the posted page openers.
        GameManager.getInstance().hideUpdateWin();
    }

    // phone battery interface
    public static int getCurBatteryLev() {
        return GameManager.getInstance().getCurBatteryLev();
    }

    public static int getMarketType() {
        return GameManager.getInstance().getMarketType();
    }

    public static void pullLaunchAppList(String appId) {
        // appId is passed unchanged; no result is returned.
        GameManager.getInstance().pullLaunchAppList(appId);
    }

    public static void setAuthForceClose(boolean forceClose) {
        GameManager.getInstance().setAuthForceClose(forceClose);
    }

    public void showTipDialog(final String title, final String message) {
        // An instance method, like showCdKeyDialog. Both strings are delivered to GameManager on
        // the main thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().showTipDialog(title, message);
            }
        });
    }

    public static String consumePayOrder(String orderId) {
        // Synchronous, and returns GameManager's String for the given orderId.
        return GameManager.getInstance().consumePayOrder(orderId);
    }

    public static void applicationExit() {
        // Exit is posted, so code that runs after applicationExit returns still executes before
        // the main thread handles it.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().applicationExit();
            }
        });
    }

    public static void reportUserGameInfo(String userId, String userName, int level, String serverId, String serverName, String extra, int vipLevel, int score, String data) {
        GameManager.getInstance().reportUserGameInfo(userId, userName, level, serverId, serverName, extra, vipLevel, score, data);
    }

    public static void reportBalance(int muchBalance, int amount) {
        GameManager.getInstance().reportBalance(muchBalance, amount);
    }

    public static void openRank() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openRank();
            }
        });
    }

    public static void getCashConfig() {
        GameManager.getInstance().getCashConfig();
    }

    public static void xyxAdClickExposure(boolean isClickAd, String payDesc) {
        GameManager.getInstance().xyxAdClickExposure(isClickAd, payDesc);
    }

    public static String nativeGetConfigString() {
        return GameManager.getInstance().nativeGetConfigString();
    }

    public void registerBoxCallback(ResultMarker callback) {
        // An instance method that registers the callback immediately on the caller's thread;
        // nothing is posted.
        GameManager.getInstance().registerBoxCallback(callback);
    }

    public static void getLostOrderDataV3() {
        GameManager.getInstance().getLostOrderDataV3();
    }

    public static int getIsHarmonyOs() {
        return GameManager.getInstance().getIsHarmonyOs();
    }

    public static String getBuyChannel() {
        return GameManager.getInstance().getBuyChannel();
    }

    public static void orderPayWithType(final int productId, final int payMode, final int paySerial, final String itemNo) {
        // This int-productId form is posted to the main thread. The String-productId overload
        // further down calls GameManager directly on the caller's thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPayWithType(productId, payMode, paySerial, itemNo);
            }
        });
    }

    public static String getDefaultFeeInfo() {
        return GameManager.getInstance().getDefaultFeeInfo();
    }

    public static String getFeeInfoByType(int type) {
        return GameManager.getInstance().getFeeInfoByType(type);
    }

    public static void getWeChatInfo(int mode) {
        GameManager.getInstance().getWeChatInfo(mode);
    }

    public void checkAndShowDialogIfBlacklist() {
        // An instance method; the check and any dialog run on the main thread after this returns.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().checkAndShowDialogIfBlacklist();
            }
        });
    }

    public static boolean grantedPermission(String permission) {
        // Reports synchronously whether permission is granted. requestPermissions further down
        // asks for it.
        return GameManager.getInstance().grantedPermission(permission);
    }

    public static void getAccountInfo() {
        GameManager.getInstance().getAccountInfo();
    }

    // 獲取帳戶等級
    public static void getAccountLevel() {
        GameManager.getInstance().getAccountLevel();
    }

    // 檢查是否存在模塊
    public static boolean isExistModule(String path) {
        return GameManager.getInstance().isExistModule(path);
    }

    public static void getUserSysInfo(String info) {
        GameManager.getInstance().getUserSysInfo(info);
    }

    // 時間
    public static long getElapsedRealtime() {
        return GameManager.getInstance().getElapsedRealtime();
    }

    public static String getSignature() {
        return GameManager.getInstance().getSignature();
    }

    // 獲取購買id
    public static String getBuyUserId() {
        return GameManager.getInstance().getBuyUserId();
    }

    public static String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        // Declares the reflective exceptions IllegalAccessException and InvocationTargetException,
        // so callers must catch or rethrow them; this method adds no handling.
        return GameManager.getInstance().getScreenSafeRect();
    }

    public static String getAssetsFileData(String path) {
        return GameManager.getInstance().getAssetsFileData(path);
    }

    public static int getSurveyResState() {
        return GameManager.getInstance().getSurveyResState();
    }

    public static int getQuestionResState() {
        return GameManager.getInstance().getQuestionResState();
    }

    public static void openSurveyH5(String link) {
        GameManager.getInstance().openSurveyH5(link);
    }

    public static void openQuestionH5(String link) {
        GameManager.getInstance().openQuestionH5(link);
    }

    public static String getUpdateInfo() {
        return GameManager.getInstance().getUpdateInfo();
    }

    public static void setDebug(boolean debug) {
        GameManager.getInstance().setDebug(debug);
    }

    public static String getRemoteUrl(String url, String path) {
        return GameManager.getInstance().getRemoteUrl(url, path);
    }

    public static String getWifiSSID() {
        return GameManager.getInstance().getWifiSSID();
    }

    public static void upScoreUserData(String configKey, String configValue) {
        GameManager.getInstance().upScoreUserData(configKey, configValue);
    }

    public static String getCLsn() {
        return GameManager.getInstance().getCLsn();
    }

    public static boolean isAdBeOpenInLevel(String posId, int level) {
        return GameManager.getInstance().isAdBeOpenInLevel(posId, level);
    }

    public static boolean isAdTypeExist(String configKey) {
        return GameManager.getInstance().isAdTypeExist(configKey);
    }

    public static String getAdPositionParam(String posId, String key) {
        return GameManager.getInstance().getAdPositionParam(posId, key);
    }

    public static void openNewIntegralActivity(String channel) {
        GameManager.getInstance().openNewIntegralActivity(channel);
    }

    public static String getConfigVigameValue(String keyName) {
        return GameManager.getInstance().getConfigVigameValue(keyName);
    }

    public static void ohayooSetInitCallback() {
        // Supplies five empty strings, so none of GameManager's five string arguments can be set
        // through this method.
        GameManager.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    public static void ohayooGetAbConfig(String chat) {
        GameManager.getInstance().ohayooGetAbConfig(chat);
    }

    public static void kafkaReport(int errorCode, String order) {
        GameManager.getInstance().kafkaReport(errorCode, order);
    }

    public static void openClientCenter(final String cancelName, final String acsign, final boolean screen) {
        // The parameters are final but not captured; the call is direct.
        GameManager.getInstance().openClientCenter(cancelName, acsign, screen);
    }

    public static void getIntegralData() {
        GameManager.getInstance().getIntegralData();
    }

    public static void openNewIntegralActivityV3(String integralActivity) {
        GameManager.getInstance().openNewIntegralActivityV3(integralActivity);
    }

    public static int getHideAdFlag() {
        return GameManager.getInstance().getHideAdFlag();
    }

    public static void setHideAdFlag(int userData) {
        GameManager.getInstance().setHideAdFlag(userData);
    }

    public static void setNodeInfo(String keyName) {
        GameManager.getInstance().setNodeInfo(keyName);
    }

    public static String getAutoNodeInfo() {
        return GameManager.getInstance().getAutoNodeInfo();
    }

    public static void openAutoPos(String posId) {
        GameManager.getInstance().openAutoPos(posId);
    }

    public static void closeAutoPos(String posId) {
        GameManager.getInstance().closeAutoPos(posId);
    }

    public static void setALiYunUpData(String configValue) {
        GameManager.getInstance().setALiYunUpData(configValue);
    }

    public static void getVerForNet() {
        GameManager.getInstance().getVerForNet();
    }

    public static void getLoginNoticeConfig() {
        GameManager.getInstance().getLoginNoticeConfig();
    }

    public static void getGameNoticeConfig() {
        GameManager.getInstance().getGameNoticeConfig();
    }

    // 濾鏡
    public static void wordFilterUpdate() {
        GameManager.getInstance().wordFilterUpdate();
    }

    public static String wordFilter(String message) {
        // Returns the filtered text from GameManager. wordFilterUpdate above only triggers an
        // update and returns nothing.
        return GameManager.getInstance().wordFilter(message);
    }

    public static void cashMoney(int mode, String buyGroupId, String percentageValue, float jumpUrl, int force) {
        GameManager.getInstance().cashMoney(mode, buyGroupId, percentageValue, jumpUrl, force);
    }

    public static int getChargeStatus() {
        return GameManager.getInstance().getChargeStatus();
    }

    public static void setGameName(String appIdKey) {
        GameManager.getInstance().setGameName(appIdKey);
    }

    public static void setSceneName(String name) {
        GameManager.getInstance().setSceneName(name);
    }

    public static void openPrivacyPolicy() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Posted like openUserAgreement.
                GameManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    public static void openUserAgreementNoCompany() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public static void getSurveyWinConfig() {
        GameManager.getInstance().getSurveyWinConfig();
    }

    // 设置充值方式为先使用微信
    public static void setPayWxFirst() {
        GameManager.getInstance().setPayWxFirst();
    }

    // 设置充值方式为先使用支付宝
    public static void setPayZfbFirst() {
        GameManager.getInstance().setPayZfbFirst();
    }

    // 上传文件，传给内部接口时两个参数顺序互换
    public static void upLoadFile(String url, String messageType) {
        // Example: upLoadFile("a", "b") reaches GameManager as upLoadFile("b", "a").
        GameManager.getInstance().upLoadFile(messageType, url);
    }

    public static void getDhmInfo(String str) {
        GameManager.getInstance().getDhmInfo(str);
    }

    // 获取自定义开关的值
    public static String getCustomSwitch(String key) {
        return GameManager.getInstance().getCustomSwitch(key);
    }

    public static String getDefaultFeeItem(int feeType) {
        return GameManager.getInstance().getDefaultFeeItem(feeType);
    }

    public static String getFeeItemByTypeAndId(int feeType, int feeId) {
        // Java picks this overload for an int second argument and the next one for a String, so
        // the argument type alone decides which GameManager method runs.
        return GameManager.getInstance().getFeeItemByTypeAndId(feeType, feeId);
    }

    public static String getFeeItemByTypeAndId(int strUid, String feeId) {
        return GameManager.getInstance().getFeeItemByTypeAndId(strUid, feeId);
    }

    public static void getInviteDrawList(int page, int pageSize) {
        GameManager.getInstance().getInviteDrawList(page, pageSize);
    }

    public static void getInviteDevoteList(int page, int pageSize) {
        GameManager.getInstance().getInviteDevoteList(page, pageSize);
    }

    public static void netCashLimitWithdraw(String trim, int p, float startTime) {
        // The caller supplies the leading string here, unlike netCashLimitWithdraw(int, float),
        // which fills it itself.
        GameManager.getInstance().netCashLimitWithdraw(trim, p, startTime);
    }

    public static void netCashWithdraw(String trim, int p, float startTime) {
        // Caller-supplied counterpart of netCashWithdraw(int, float).
        GameManager.getInstance().netCashWithdraw(trim, p, startTime);
    }

    public static void openFeedback(final String message) {
        // One of three openFeedback overloads; each is posted to the main thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openFeedback(message);
            }
        });
    }

    public static void openActivityWeb(final String url, final String title) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openActivityWeb(url, title);
            }
        });
    }

    public static void openActivityNotice() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openActivityNotice();
            }
        });
    }

    public static void openDialogWeb(final String channel, final String width) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openDialogWeb(channel, width);
            }
        });
    }

    public static void openUserAgreementByWeb() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public static void setLogFlag(final boolean optBoolean) {
        // optBoolean is forwarded synchronously.
        GameManager.getInstance().setLogFlag(optBoolean);
    }

    public static int getButtonType(int i) {
        // Returns GameManager's int for i; this method does not define the mapping.
        return GameManager.getInstance().getButtonType(i);
    }

    public static void openAppraise() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openAppraise();
            }
        });
    }

    public static void openActivityPage() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openActivityPage();
            }
        });
    }

    public static boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        // Like getScreenSafeRect, this passes the declared reflective exceptions on to the caller.
        return GameManager.getInstance().checkHasCutout();
    }

    public static int getGiftCtrlFlagUse(int v) {
        return GameManager.getInstance().getGiftCtrlFlagUse(v);
    }

    public static void contentLayoutMoveUp() {
        GameManager.getInstance().contentLayoutMoveUp();
    }

    public static void exposure(String strUid, String feeId) {
        GameManager.getInstance().exposure(strUid, feeId);
    }

    public static boolean identityCardVerification(String idCardNumber) {
        return GameManager.getInstance().identityCardVerification(idCardNumber);

    }

    public static int openDeepLink(final String str) {
        // Runs synchronously and returns GameManager's int status for the link.
        return GameManager.getInstance().openDeepLink(str);


    }

    public static int authState() {
        return GameManager.getInstance().authState();
    }

    public static void openAuth() {
        GameManager.getInstance().openAuth();
    }

    public static void getHbGroupMsg(int retCode, String retMsg) {
        GameManager.getInstance().getHbGroupMsg(retCode, retMsg);
    }

    public static boolean openNotificationSettings() {
        return GameManager.getInstance().openNotificationSettings();
    }

    public static void gameHolidays() {
        GameManager.getInstance().gameHolidays();
    }

    public static int openZfbDp() {
        // Works in two steps on the caller's thread. getAssetsFileData reads the asset whose path
        // comes from Base64DecryptUtils.decrypt, and that text is then passed to openDeepLink as
        // the link. The int from openDeepLink is returned. Whatever getAssetsFileData returns is
        // passed on without a check.
        String url = getAssetsFileData(Base64DecryptUtils.decrypt(new byte[]{}, 144));
        return GameManager.getInstance().openDeepLink(url);
    }

    public static void requestPermissions(String permission) {
        // Only requests the permission; grantedPermission tells whether it was granted.
        GameManager.getInstance().requestPermissions(permission);
    }

    public static boolean CDKeyIsSupport() {
        return GameManager.getInstance().CDKeyIsSupport();
    }

    public static void requestXyxConfig(String minigameDefault) {
        GameManager.getInstance().requestXyxConfig(minigameDefault);

    }

    public static String getXyxConfigString() {
        return GameManager.getInstance().getXyxConfigString();
    }

    public static void setGameSystemUrl(String url) {
        // GameManager's second argument comes from Base64DecryptUtils.decrypt here. The
        // two-argument overload further down takes it from the caller.
        GameManager.getInstance().setGameSystemUrl(url, Base64DecryptUtils.decrypt(new byte[]{}, 120));
    }

    public static void setDomainType(int url) {
        GameManager.getInstance().setDomainType(url);
    }

    public static void showPayFailDialog() {
        GameManager.getInstance().showPayFailDialog();
    }

    public static String getRedPacketSwitch() {
        return GameManager.getInstance().getRedPacketSwitch();
    }

    public static boolean getAuditSwitch() {
        return GameManager.getInstance().getAuditSwitch();
    }

    public static boolean getConsumeOrderSwitch() {
        return GameManager.getInstance().getConsumeOrderSwitch();
    }

    public static void setConsumeOrderSwitch(boolean addSuitConsume) {
        GameManager.getInstance().setConsumeOrderSwitch(addSuitConsume);
    }

    public static void getUnshippedOrderListInThread() {
        // Returns nothing, unlike getUnshippedOrderList, which hands back the list as a String.
        GameManager.getInstance().getUnshippedOrderListInThread();
    }

    public static String getNativeData(String key) {
        return GameManager.getInstance().getNativeData(key);
    }

    public static void getSurveyVerForNet() {
        GameManager.getInstance().getSurveyVerForNet();
    }

    public static void getQuestionWinConfig() {
        GameManager.getInstance().getQuestionWinConfig();
    }

    public static void reportIntegral(String account) {
        GameManager.getInstance().reportIntegral(account);
    }

    public static String getConfigValue(String path) {
        return GameManager.getInstance().getConfigValue(path);
    }

    public static void getBlackConfig(String method) {
        GameManager.getInstance().getBlackConfig(method);
    }

    public static void setGameSystemUrl(String url, String buyGroupId) {
        // Passes buyGroupId through unchanged; compare setGameSystemUrl(String).
        GameManager.getInstance().setGameSystemUrl(url, buyGroupId);
    }

    public static void openMarketPlus(final String typeName, final String phizId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openMarketPlus(typeName, phizId);
            }
        });
    }

    public static boolean isBillingPointExist(String key) {
        return GameManager.getInstance().isBillingPointExist(key);
    }

    public static void OpenWebGLGame(String url) {
        GameManager.getInstance().OpenWebGLGame(url);
    }

    public static void TJBonus(double coin, int source) {
        // Some TJ methods call GameManager methods under other names: TJBonus goes to bonus, TJBuy
        // to buy, TJUse to use, and TJProfileSignIn and TJProfileSignOff to profileSignIn and
        // profileSignOff.
        GameManager.getInstance().bonus(coin, source);
    }

    public static void TJBuy(String item, int count, double price) {
        GameManager.getInstance().buy(item, count, price);
    }

    public static void TJChargeResult(String result) {
        GameManager.getInstance().TJChargeResult(result);
    }

    public static void TJCustomEvent(String eventId) {
        GameManager.getInstance().TJCustomEvent(eventId);
    }

    public static void TJEventValue(String eventId, HashMap<String, String> map, int value) {
        // The map form is synchronous. The JSON-text overload further down builds such a map and
        // also handles value -1.
        GameManager.getInstance().TJEventValue(eventId, map, value);
    }

    public static void TJPay(double money, double coin, int source) {
        GameManager.getInstance().TJPay(money, coin, source);
    }

    public static void TJPayAndBuy(double money, String item, int count, double price, int source) {
        GameManager.getInstance().TJPayAndBuy(money, item, count, price, source);
    }

    // 使用默认支付方式上报支付结果
    public static void TJPayCharge(String orderId, int amount, int status) {
        // Runs two calls on the caller's thread. getDefaultPayType is evaluated first as an
        // argument, and its value goes between orderId and amount. Example: orderId "A1", amount
        // 600, status 1 with a default pay type of 3 becomes reportPayResult("A1", 3, 600, 1).
        GameManager.getInstance().reportPayResult(orderId, GameManager.getInstance().getDefaultPayType(), amount, status);
    }

    public static void TJProfileSignIn(String userId, String provider) {
        GameManager.getInstance().profileSignIn(userId, provider);
    }

    public static void TJProfileSignOff() {
        GameManager.getInstance().profileSignOff();
    }

    public static void TJUse(String item, int count, double price) {
        GameManager.getInstance().use(item, count, price);
    }

    public static void certification(String realName, String idCard) {
        GameManager.getInstance().certification(realName, idCard);
    }

    public static void closeAccount() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread; closeAccount returns before GameManager acts.
                GameManager.getInstance().closeAccount();
            }
        });
    }

    public static void d(String tag, String message) {
        // Both strings are forwarded unchanged to GameManager.d.
        GameManager.getInstance().d(tag, message);
    }

    public static void downloadApp(String url) {
        GameManager.getInstance().downloadApp(url);
    }

    public static void gameSystemBind(String tt, String openId, String nikeName, String headUrl, String extra, int type) {
        GameManager.getInstance().gameSystemBind(tt, openId, nikeName, headUrl, extra, type);
    }

    public static int getDefaultPayType() {
        // Returns the same value that TJPayCharge reads for its pay type.
        return GameManager.getInstance().getDefaultPayType();
    }

    public static String getHostUrl(String key, String defaultUrl) {
        return GameManager.getInstance().getHostUrl(key, defaultUrl);
    }

    public static void getInviteInfo() {
        GameManager.getInstance().getInviteInfo();
    }

    public static String getLsn() {
        return GameManager.getInstance().getLsn();
    }

    public static String getPrjid() {
        return GameManager.getInstance().getPrjid();
    }

    public static void inviteADReport(int adType) {
        GameManager.getInstance().inviteADReport(adType);
    }

    public static void inviteBindWX(String openId, String userName, String unionId, String headUrl) {
        GameManager.getInstance().inviteBindWX(openId, userName, unionId, headUrl);
    }

    public static void inviteGetRankInfo() {
        GameManager.getInstance().inviteGetRankInfo();
    }

    public static void inviteLogin() {
        GameManager.getInstance().inviteLogin();
    }

    public static void invitePassReport(int level) {
        GameManager.getInstance().invitePassReport(level);
    }

    public static void inviteShare() {
        GameManager.getInstance().inviteShare();
    }

    public static void inviteVisit() {
        GameManager.getInstance().inviteVisit();
    }

    public static void inviteWithDraw(int id, float amount) {
        // id and amount are forwarded unchanged; amount stays a float.
        GameManager.getInstance().inviteWithDraw(id, amount);
    }

    public static boolean isSupportSocialAgent(int type) {
        return GameManager.getInstance().isSupportSocialAgent(type);
    }

    public static void netCashAliWithDraw(String account, String realName, String openId, float amount, String orderNo, String desc, String extra) {
        // All seven arguments are forwarded in the same order, with amount as a float in the
        // fourth position.
        GameManager.getInstance().netCashAliWithDraw(account, realName, openId, amount, orderNo, desc, extra);
    }

    public static void netCashBindAL(String account) {
        GameManager.getInstance().netCashBindAL(account);
    }

    public static void netCashQuickAward(int type, String key, int amount) {
        GameManager.getInstance().netCashQuickAward(type, key, amount);
    }

    public static void netCashWithDrawCoins(String openId, int coins, float amount) {
        GameManager.getInstance().netCashWithDrawCoins(openId, coins, amount);
    }

    public static void openDB() {
        GameManager.getInstance().openDB();
    }

    public static void openFeedback() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Takes no arguments and is posted like the other two openFeedback forms.
                GameManager.getInstance().openFeedback();
            }
        });
    }

    public static void openIntegralActivity() {
        GameManager.getInstance().openIntegralActivity();
    }

    public static void openQuestionnaire(String url) {
        GameManager.getInstance().openQuestionnaire(url);
    }

    // 第三个参数不传给内部接口
    public static void openYsAd(final String adElement, final int left, int reserved, final int top, final int width) {
        // reserved is not final because the Runnable never reads it. Example: openYsAd("b", 10,
        // 99, 20, 300) reaches GameManager as openYsAd("b", 10, 20, 300).
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openYsAd(adElement, left, top, width);
            }
        });
    }

    public static boolean redeemEnable() {
        return GameManager.getInstance().redeemEnable();
    }

    public static void replenishmentPayOrder() {
        GameManager.getInstance().replenishmentPayOrder();
    }

    public static void showYXDebugDialog() {
        // The only method here that does not use GameManager. It shows DebugDialog's singleton
        // directly on the caller's thread, without posting to the main thread.
        DebugDialog.getInstance().show();
    }

    public static void sumbitRankData(final String rankName, final int score, final int level, final int time, final int extra) {
        // All five values are captured and posted. The method name is kept as GameManager spells
        // it.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().sumbitRankData(rankName, score, level, time, extra);
            }
        });
    }

    public static void updateADCfg() {
        GameManager.getInstance().updateADCfg();
    }

    public static void TJBonus(String item, int count, double price, int source) {
        // The four-argument TJBonus goes to GameManager's four-argument bonus; the two-argument
        // form above sends only coin and source.
        GameManager.getInstance().bonus(item, count, price, source);
    }

    public static void TJCustomEvent(String eventId, String label) {
        GameManager.getInstance().TJCustomEvent(eventId, label);
    }

    public static void TJEventValue(String eventId, String json, int value) {
        // Builds a string map from json and reports it. Null or empty json reports nothing.
        // Example: {"lv":"3"} with value -1 sends TJCustomEvent(eventId, {lv=3}), while the same
        // json with value 5 sends TJEventValue(eventId, {lv=3}, 5).
        try {
            if (!TextUtils.isEmpty(json)) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject object = new JSONObject(json);
                Iterator iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String string = object.getString(key);
                    // Entries with an empty key are dropped, so {"":"x","a":"1"} yields {a=1}.
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, string);
                    }
                }
                // 数值为 -1 时按自定义事件上报
                if (value == -1) {
                    GameManager.getInstance().TJCustomEvent(eventId, map);
                } else {
                    GameManager.getInstance().TJEventValue(eventId, map, value);
                }
            }
        } catch (Exception e) {
            // Catches every Exception, so malformed JSON prints a stack trace and reports nothing;
            // any partly built map is discarded.
            e.printStackTrace();
        }
    }

    public static void TJPay(String money, String coin, int source) {
        // Both strings are parsed with Double.parseDouble outside any try. "12.5" becomes 12.5,
        // but null throws NullPointerException and text such as "abc" throws NumberFormatException
        // to the caller before GameManager is reached.
        GameManager.getInstance().TJPay(Double.parseDouble(money), Double.parseDouble(coin), source);
    }

    public static void TJPayAndBuy(String money, String item, int count, String price, int source) {
        // Only money and price are parsed, with the same exceptions as TJPay. item and count pass
        // through unchanged.
        GameManager.getInstance().TJPayAndBuy(Double.parseDouble(money), item, count, Double.parseDouble(price), source);
    }

    public static String getDefaultFeeItem(String feeKey) {
        // The String-key counterpart of getDefaultFeeItem(int); Java picks between them by
        // argument type.
        return GameManager.getInstance().getDefaultFeeItem(feeKey);
    }

    public static void openYsAd(final String adElement, final int x, final int y, final int width, final int height, final int maxSize) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Although it shares the openYsAd name, this six-argument form calls
                // GameManager.openYsAdLimitSize, passing x, y, width, height and maxSize in order.
                GameManager.getInstance().openYsAdLimitSize(adElement, x, y, width, height, maxSize);
            }
        });
    }

    public static void orderPay(final int id, final int price) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The two-int form. Like every orderPay overload, it is posted and returns
                // nothing.
                GameManager.getInstance().orderPay(id, price);
            }
        });
    }

    public static void orderPayWithType(String productId, int payMode, int paySerial, String itemNo) {
        // Unlike the int-productId orderPayWithType, this form calls GameManager directly on the
        // caller's thread.
        GameManager.getInstance().orderPayWithType(productId, payMode, paySerial, itemNo);
    }

    public static void TJCustomEvent(String eventId, HashMap<String, String> map) {
        GameManager.getInstance().TJCustomEvent(eventId, map);
    }

    public static void gameSystemQuery(String tt) {
        // The shortest query: code 1002 and tt, empty strings for openId, nikeName, headUrl,
        // extra, managerUrl, userInfoUrl and privateData, and 0 for gender, level, vipLv and
        // score. Because extra is a String literal, the String overload of gameSystemLogin is
        // chosen.
        GameManager.getInstance().gameSystemLogin(1002, tt, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public static void openFeedback(final String title, final String message) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A title is passed in front of the message; the one-argument form sends only a
                // message.
                GameManager.getInstance().openFeedback(title, message);
            }
        });
    }

    public static void orderPay(final int id, final String userData) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Java picks this overload for an int id followed by a String; with two ints,
                // orderPay(int, int) is chosen instead.
                GameManager.getInstance().orderPay(id, userData);
            }
        });
    }

    public static void orderPay(final int id, final int price, final String userData) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(id, price, userData);
            }
        });
    }

    public static void orderPay(final int id, final int price, final int payType, final String userData) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // payType comes third here; in the eight- and nine-argument forms it follows
                // itemDesc.
                GameManager.getInstance().orderPay(id, price, payType, userData);
            }
        });
    }

    public static void orderPay(final int id, final int price, final String itemName, final String itemDesc, final int payType, final String userData,
            final String orderNo, final String notifyUrl) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The eight-argument form forwards its values in the same order. The nine-argument
                // form below adds extra at the end.
                GameManager.getInstance().orderPay(id, price, itemName, itemDesc, payType, userData, orderNo, notifyUrl);
            }
        });
    }

    public static void orderPay(final int id, final int price, final String itemName, final String itemDesc, final int payType, final String userData,
            final String orderNo, final String notifyUrl, final String extra) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance()
                        .orderPay(id, price, itemName, itemDesc, payType, userData, orderNo, notifyUrl, extra);
            }
        });
    }

    public static void orderPay(final HashMap<String, String> params) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The map is captured by reference and read later on the main thread, as in share,
                // so the caller should not change it after the call.
                GameManager.getInstance().orderPay(params);
            }
        });
    }

    public static void orderPay(final int id, final HashMap<String, String> params) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Combines an int id with a parameter map; both are forwarded as given.
                GameManager.getInstance().orderPay(id, params);
            }
        });
    }

    public static void orderPay(final boolean enable, final String userData) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A boolean first argument selects this overload; enable and userData are
                // forwarded unchanged.
                GameManager.getInstance().orderPay(enable, userData);
            }
        });
    }

    public static void orderPay(final String productId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The String-productId overloads from here to the end mirror the int-id ones
                // above: each is posted to the main thread and keeps the argument order.
                GameManager.getInstance().orderPay(productId);
            }
        });
    }

    public static void orderPay(final String productId, final int price) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(productId, price);
            }
        });
    }

    public static void orderPay(final String productId, final String userData) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(productId, userData);
            }
        });
    }

    public static void orderPay(final String productId, final int price, final String userData) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(productId, price, userData);
            }
        });
    }

    public static void orderPay(final String productId, final int price, final int payType, final String userData) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(productId, price, payType, userData);
            }
        });
    }

    public static void orderPay(final String productId, final int price, final String itemName, final String itemDesc, final int payType, final String userData,
            final String orderNo, final String notifyUrl) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Same layout as the int-id eight-argument form, with productId as text.
                GameManager.getInstance().orderPay(productId, price, itemName, itemDesc, payType, userData, orderNo, notifyUrl);
            }
        });
    }

    public static void orderPay(final String productId, final int price, final String itemName, final String itemDesc, final int payType, final String userData,
            final String orderNo, final String notifyUrl, final String extra) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The last overload, which adds extra after notifyUrl. Like the others, it returns
                // before the order is placed.
                GameManager.getInstance()
                        .orderPay(productId, price, itemName, itemDesc, payType, userData, orderNo, notifyUrl, extra);
            }
        });
    }
}

/*
 * Bridges the game's calls to the app's modules through the singleton from getInstance. Each
 * public method either forwards to a manager or calls unsupported. The managers are
 * OrderPayManager for orders and fee tables, AdManager for ad positions found by name in
 * AdManager2's list, SocialManager for login and share, EventTracker for events, and DeviceUtil or
 * Utils for device facts. unsupported logs at error level and returns the empty answer the game
 * expects. Results of asynchronous social calls come back through a LoginCallback or as a
 * CodedArgs posted on EventBus. Apart from the singleton, the only state held here is hideAdFlag
 * and deeplinkParams.
 */
package app.callback;

import ad.base.agent.AdItem;
import ad.base.agent.AdManager;
import ad.base.agent.AdManager2;
import ad.nativeview.NativeAdManager;
import app.ad.log.AssetConfigLoader;
import app.ad.log.LogUtils;
import app.config.request.RemoteConfig;
import app.config.store.ConfigStore;
import app.config2.FeeInfo;
import app.config2.OrderPayManager;
import app.config2.PayManager;
import app.core.log.LogManager;
import app.download.DownloadManager2;
import app.launch.SdkManager;
import app.popup.PromoPopup;
import app.popup.XmlDomReader;
import app.util.AppUtils;
import device.identity.DeviceIdManager;
import listener.ResultMarker;
import sdk.lifecycle.LifecycleStats;
import sdk.lifecycle.ObjectResultCallback;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.customize.views.TipHelper;
import com.o.O.vivo.VivoPay;
import com.pay.base.BasePayChannel;
import com.platform.social.SocialManager;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.rentatec.agh.xxy.wqe.NetIpCityUtils;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.talmetec.tracker.EventTracker;
import com.talrora.SurveyActivity;
import com.vivo.unionsdk.channel.ChannelInfoLoader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;

/**
 * The game's entry into the app: BaseAction hands each game call here, and each is passed on to the
 * module that does its work (ads: AdManager; pay: OrderPayManager; login, share: SocialManager; events:
 * EventTracker; pages and dialogs: the app's screens; device: DeviceIdManager and Utils). A call that no
 * module of the app does is logged as an error and gets its empty answer, so that the game goes on.
 */
public class GameManager {

    /**
     * Carries a success flag and a text. Depending on the caller, the text is the login name, the
     * user info as JSON, or the result parameters as JSON.
     */
    public interface LoginCallback {
        void onResult(boolean isSuccess, String message);
    }

    public interface ExitCallback {
    }

    public interface ResultCallback {
    }

    /**
     * The tag on every line that unsupported logs.
     */
    public static final String TAG = "GameManager";
    // The social results are 0 to 2 (login, user info, both; see BaseAction); a share's is the next.
    public static final int CODE_SHARE = 3;
    // The request code of the game's permission requests.
    public static final int PERMISSION_REQUEST = 1;
    // The short vibration, as long as the vibrate command's (app.trigger.action.CommandAction).
    public static final long SHORT_VIBRATION_MS = 50L;

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public volatile static GameManager instance = null;

    public int hideAdFlag;
    public HashMap<String, String> deeplinkParams = new HashMap<>();

    /**
     * The first check skips the lock once the instance exists; the second, under the lock, keeps
     * two racing callers from each building one.
     */
    public static GameManager getInstance() {
        if (instance == null) {
            synchronized (GameManager.class) {
                if (instance == null) {
                    instance = new GameManager();
                }
            }
        }
        return instance;
    }

    /**
     * Read from SdkManager on every call; nothing is cached here.
     */
    public static Context context() {
        return SdkManager.getInstance().getContext();
    }

    // A call that no module of the app does: logged as an error, and the game gets the call's empty answer.
    public static void unsupported(String call) {
        // Logged at ERROR with no throwable. For example, unsupported("closeAccount") writes
        // "closeAccount: no module of the app does this".
        LogManager.getInstance().log(Log.ERROR, TAG, call + ": no module of the app does this", null);
    }

    /**
     * Returns emptyAnswer unchanged after logging. unsupported("getAppKey", "") logs the call and
     * yields "", and boxed types work too, as in unsupported("getNetState", 0).
     */
    public static <T> T unsupported(String call, T emptyAnswer) {
        unsupported(call);
        return emptyAnswer;
    }

    // The social agents answer with code 0 for success.
    public static boolean isSuccess(LifecycleStats stats) {
        // A null result counts as failure, as does any code other than 0.
        return stats != null && stats.getCode() == 0;
    }

    // The channel of the default pay type.
    public BasePayChannel payChannel() {
        // Looked up on each call, so a change of the default pay type shows at once.
        return PayManager.getInstance().getPayChannel(OrderPayManager.getInstance().getDefaultPayType());
    }

    // A social result's parameters as JSON, as SocialManager hands them on ("" without a result).
    public static String paramsJson(LifecycleStats stats) {
        // Without a result the answer is "", not "{}".
        if (stats == null) {
            return "";
        }
        HashMap<String, String> params = new HashMap<>();
        // The result fills the map with its own keys; the JSON then holds exactly those pairs.
        stats.addParams(params);
        return new JSONObject(params).toString();
    }

    // A fee table as the JSON it was read from ("" when the channel has none).
    public static String feeInfoJson(FeeInfo fee) {
        return fee != null ? fee.toString() : "";
    }

    // A fee item by name, with the keys of the fee table ("" when there is none).
    public static String feeItemJson(FeeInfo fee, String name) {
        // A missing table and a missing item both give "".
        FeeInfo.FeeItem item = fee != null ? fee.findByName(name) : null;
        if (item == null) {
            return "";
        }
        // Only four keys are written: id, name, value and type.
        HashMap<String, Object> json = new HashMap<>();
        json.put("id", item.getId());
        json.put("name", item.getName());
        json.put("value", item.getValue());
        json.put("type", item.getType());
        return new JSONObject(json).toString();
    }

    // The ad position the game names.
    public AdItem findAdItem(String name) {
        // A linear scan where the first item whose name matches wins. A null name matches nothing
        // and gives null.
        for (AdItem item : AdManager2.obtain().getAdItems()) {
            if (name != null && name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    public void openSurvey(String url) {
        // SurveyActivity's answer comes back through CallbackManager, which getSurveyResState and
        // getQuestionResState read.
        Intent intent = new Intent(context(), SurveyActivity.class);
        // The extra's key is produced at run time by HexDecryptUtils; the URL is the value.
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 33), url);
        // Needed because context() comes from SdkManager and may not be an activity, and Android
        // only lets a non-activity context start an activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    public int getHideAdFlag() {
        // Only stored and returned here; no other method of this class reads it.
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        this.hideAdFlag = flag;
    }

    // Parameters of the deeplink that opened the game activity.
    public void setDeeplinkParams(HashMap<String, String> params) {
        // Replaces the map itself, not its contents. Before any call, the empty default makes
        // getLaunchOption return "{}".
        this.deeplinkParams = params;
    }

    public void openUserAgreement() {
        // Opened on top of the foreground activity, with 0 as the page's second argument.
        RemoteConfig.getShared().openUserPage(SdkManager.getInstance().getTopActivity(), 0);
    }

    public void openPrivacyPolicy() {
        RemoteConfig.getShared().openPolicyPage(SdkManager.getInstance().getTopActivity(), 0);
    }

    // A value of the game's ConfigVigame.xml.
    public String getConfigVigameValue(String key) {
        XmlDomReader config = SdkManager.getInstance().getConfig();
        // "" both when no config has been loaded and when the key is absent.
        return config != null ? config.getValue(key, "") : "";
    }

    public boolean CDKeyIsSupport() {
        return unsupported("CDKeyIsSupport", false);
    }

    public void OpenWebGLGame(String a0) {
        unsupported("OpenWebGLGame");
    }

    public void TJChargeResult(String a0) {
        // Forwarded to the pay manager as it stands; this class does not read the result text.
        OrderPayManager.getInstance().TJChargeResult(a0);
    }

    public void TJCustomEvent(String a0) {
        // Each TJ event call hands its arguments to EventTracker unchanged; the event and
        // eventValue overloads also pass the app context.
        EventTracker.getInstance().event(context(), a0);
    }

    public void TJCustomEvent(String a0, HashMap<String, String> a1) {
        EventTracker.getInstance().event(context(), a0, a1);
    }

    public void TJCustomEvent(String a0, String a1) {
        EventTracker.getInstance().event(context(), a0, a1);
    }

    public void TJEventValue(String a0, HashMap<String, String> a1, int a2) {
        EventTracker.getInstance().eventValue(context(), a0, a1, a2);
    }

    public void TJPay(double a0, double a1, int a2) {
        EventTracker.getInstance().pay(a0, a1, a2);
    }

    public void TJPayAndBuy(double a0, String a1, int a2, double a3, int a4) {
        EventTracker.getInstance().pay(a0, a1, a2, a3, a4);
    }

    public void applicationExit() {
        // Ends every task of the app, starting from the top activity.
        AppUtils.killAllAppTasks(SdkManager.getInstance().getTopActivity());
    }

    public int authState() {
        // Reported to the game as 1 when the pay manager says the user is certified, else 0.
        return OrderPayManager.getInstance().isCertificationed() ? 1 : 0;
    }

    public void bonus(String a0, int a1, double a2, int a3) {
        EventTracker.getInstance().bonus(a0, a1, a2, a3);
    }

    public void bonus(double a0, int a1) {
        EventTracker.getInstance().bonus(a0, a1);
    }

    public void buy(String a0, int a1, double a2) {
        EventTracker.getInstance().buy(a0, a1, a2);
    }

    public void cashMoney(int a0, String a1, String a2, float a3, int a4) {
        unsupported("cashMoney");
    }

    public void certification(String a0, String a1) {
        unsupported("certification");
    }

    public void checkAndShowDialogIfBlacklist() {
        unsupported("checkAndShowDialogIfBlacklist");
    }

    /**
     * The reflection exceptions are not caught here; they reach the game's side of the call.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return DeviceUtil.hasNotch(SdkManager.getInstance().getTopActivity());
    }

    public void checkOrderId(String a0) {
        OrderPayManager.getInstance().checkOrderId(a0);
    }

    public void closeAccount() {
        unsupported("closeAccount");
    }

    public void closeAd(String a0) {
        // An unknown position name is ignored without a log line, unlike the calls that go through
        // unsupported.
        AdItem item = findAdItem(a0);
        if (item != null) {
            AdManager.obtainManager().closeAD(item);
        }
    }

    public void closeAutoPos(String a0) {
        unsupported("closeAutoPos");
    }

    public void closeMSGAD(String a0) {
        // Native ads are closed by the name the game gives, with no lookup in the ad position
        // list.
        NativeAdManager.getInstance().closeNativeAD(a0);
    }

    public String consumePayOrder(String a0) {
        // The order id goes to the manager's locked consume; its answer is returned as is.
        return OrderPayManager.getInstance().consumeOrderLocked(a0);
    }

    public void contentLayoutMoveUp() {
        unsupported("contentLayoutMoveUp");
    }

    public void d(String a0, String a1) {
        LogUtils.logDebug(a0, a1);
    }

    public void downloadApp(String a0) {
        // The game's string becomes the task of a download queued in DownloadManager2.
        DownloadManager2.getInstance(SdkManager.getInstance().getContext()).enqueue(new DownloadManager2.TaskInfo(a0));
    }

    public void exposure(String a0, String a1) {
        unsupported("exposure");
    }

    public void failLevel(String a0, String a1) {
        EventTracker.getInstance().failLevel(a0, a1);
    }

    public void finishLevel(String a0, String a1) {
        EventTracker.getInstance().finishLevel(a0, a1);
    }

    public void gameHolidays() {
        unsupported("gameHolidays");
    }

    public void gameSystemBind(String a0, String a1, String a2, String a3, String a4, int a5) {
        unsupported("gameSystemBind");
    }

    public void gameSystemLogin(int a0, String a1, String a2, String a3, String a4, int a5, int a6, int a7, int a8, HashMap<String, String> a9, String a10, String a11, String a12) {
        unsupported("gameSystemLogin");
    }

    public void gameSystemLogin(int a0, String a1, String a2, String a3, String a4, int a5, int a6, int a7, int a8, String a9, String a10, String a11, String a12) {
        unsupported("gameSystemLogin");
    }

    public void gameSystemReport(int a0, String a1, int a2, int a3, int a4, HashMap<String, String> a5, String a6, String a7) {
        unsupported("gameSystemReport");
    }

    public void gameSystemReport(int a0, String a1, int a2, int a3, int a4, String a5, String a6, String a7) {
        unsupported("gameSystemReport");
    }

    public void getAccountInfo() {
        unsupported("getAccountInfo");
    }

    public void getAccountLevel() {
        unsupported("getAccountLevel");
    }

    public String getAdPositionParam(String a0, String a1) {
        AdItem item = findAdItem(a0);
        return item != null ? item.getParam(a1) : "";
    }

    public String getAndroidId() {
        return DeviceIdManager.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return unsupported("getAppKey", "");
    }

    public String getAppName() {
        // The label can be a CharSequence, so String.valueOf turns it into plain text.
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    public String getAppid() {
        return unsupported("getAppid", "");
    }

    public String getAssetsFileData(String a0) {
        return AssetConfigLoader.readConfigText(context(), a0);
    }

    public boolean getAuditSwitch() {
        return unsupported("getAuditSwitch", false);
    }

    public String getAutoNodeInfo() {
        return unsupported("getAutoNodeInfo", "");
    }

    public int getBannerHeight(String a0) {
        return unsupported("getBannerHeight", 0);
    }

    public void getBlackConfig(String a0) {
        unsupported("getBlackConfig");
    }

    public int getButtonType(int a0) {
        return unsupported("getButtonType", 0);
    }

    public String getBuyChannel() {
        return unsupported("getBuyChannel", "");
    }

    public String getBuyUserId() {
        return unsupported("getBuyUserId", "");
    }

    public String getCLsn() {
        return unsupported("getCLsn", "");
    }

    public void getCashConfig() {
        unsupported("getCashConfig");
    }

    // The channel that the union SDK's channel reader read from the package ("" until it has).
    public String getChannel() {
        // Null until the channel reader has a value; the game gets "" instead of null.
        String channel = ChannelInfoLoader.getInstance().getChannelId();
        return channel != null ? channel : "";
    }

    public int getChargeStatus() {
        // The charging status and battery level come from Utils as plain numbers.
        return Utils.getChargingStatus();
    }

    public void getChatList() {
        unsupported("getChatList");
    }

    public String getCity() {
        // Asks NetIpCityUtils to fetch, then returns whatever its cache holds at that moment.
        // getIp works the same way.
        NetIpCityUtils.getInstance().fetchCityInfo();
        return NetIpCityUtils.getInstance().getCachedCity();
    }

    public String getConfigValue(String a0) {
        // The same lookup as getConfigVigameValue, under the name the game also uses.
        return getConfigVigameValue(a0);
    }

    public boolean getConsumeOrderSwitch() {
        return unsupported("getConsumeOrderSwitch", false);
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public int getCurBatteryLev() {
        return Utils.getBatteryLevel();
    }

    public String getCustomSwitch(String a0) {
        return unsupported("getCustomSwitch", "");
    }

    public String getDefaultFeeInfo() {
        // The default fee table as JSON, or "" when the pay manager has none.
        return feeInfoJson(OrderPayManager.getInstance().getDefaultFeeInfo());
    }

    public String getDefaultFeeItem(String a0) {
        // The item is found by name in the default table. The int overload below goes through
        // unsupported instead.
        return feeItemJson(OrderPayManager.getInstance().getDefaultFeeInfo(), a0);
    }

    public String getDefaultFeeItem(int a0) {
        return unsupported("getDefaultFeeItem", "");
    }

    public int getDefaultPayType() {
        return OrderPayManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String a0) {
        unsupported("getDhmInfo");
    }

    public String getDnid() {
        return unsupported("getDnid", "");
    }

    public long getElapsedRealtime() {
        return Utils.getElapsedRealtime();
    }

    public String getFeeInfoByType(int a0) {
        // The fee table of the given pay type, as JSON, or "" when that type has none.
        return feeInfoJson(OrderPayManager.getInstance().getFeeInfo(a0));
    }

    public String getFeeItemByTypeAndId(int a0, String a1) {
        // The String id is matched by name in that type's table; the int-id overload below is not
        // supported.
        return feeItemJson(OrderPayManager.getInstance().getFeeInfo(a0), a1);
    }

    public String getFeeItemByTypeAndId(int a0, int a1) {
        return unsupported("getFeeItemByTypeAndId", "");
    }

    public void getGameNoticeConfig() {
        unsupported("getGameNoticeConfig");
    }

    public int getGiftCtrlFlagUse(int a0) {
        return unsupported("getGiftCtrlFlagUse", 0);
    }

    public void getHbGroupMsg(int a0, String a1) {
        unsupported("getHbGroupMsg");
    }

    public String getHostUrl(String a0, String a1) {
        return unsupported("getHostUrl", "");
    }

    public String getImei() {
        // IMEI or MEID and IMSI are read through DeviceUtil with the app context.
        return DeviceUtil.getImeiOrMeid(context());
    }

    public String getImsi() {
        return DeviceUtil.getImsi(context());
    }

    public void getIntegralData() {
        unsupported("getIntegralData");
    }

    public void getInviteDevoteList(int a0, int a1) {
        unsupported("getInviteDevoteList");
    }

    public void getInviteDrawList(int a0, int a1) {
        unsupported("getInviteDrawList");
    }

    public void getInviteInfo() {
        unsupported("getInviteInfo");
    }

    public String getIp() {
        NetIpCityUtils.getInstance().fetchCityInfo();
        return NetIpCityUtils.getInstance().getCachedIp();
    }

    public int getIsHarmonyOs() {
        return unsupported("getIsHarmonyOs", 0);
    }

    public boolean getKeyEnable() {
        return unsupported("getKeyEnable", false);
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLaunchOption() {
        // The deeplink parameters as a JSON object: a map holding from=push gives {"from":"push"}.
        return new JSONObject(deeplinkParams).toString();
    }

    public void getLoginNoticeConfig() {
        unsupported("getLoginNoticeConfig");
    }

    public void getLostOrderData() {
        // Only a channel of the class that offers missed-order queries is asked. For any other
        // channel, or none, the call does nothing and writes no log line.
        BasePayChannel channel = payChannel();
        if (channel instanceof VivoPay) {
            ((VivoPay) channel).queryMissedOrders();
        }
    }

    public void getLostOrderDataV3() {
        unsupported("getLostOrderDataV3");
    }

    public String getLsn() {
        return unsupported("getLsn", "");
    }

    public void getMailConfig(String a0) {
        unsupported("getMailConfig");
    }

    public int getMarketType() {
        // The market type number comes straight from the pay manager.
        return OrderPayManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return Utils.getMusicVolume();
    }

    public String getNativeData(String a0) {
        return unsupported("getNativeData", "");
    }

    public int getNetState() {
        return unsupported("getNetState", 0);
    }

    public String getOaid() {
        // Read from the ad SDK's DeviceIdManager, not the device.identity one that getAndroidId
        // uses.
        return com.vivo.mobilead.device.DeviceIdManager.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // The GL ES version as the system reports it, for example "3.2".
        return manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public void getOrderData(String a0) {
        unsupported("getOrderData");
    }

    public void getOrderDataV3(String a0) {
        unsupported("getOrderDataV3");
    }

    public String getPkgName() {
        return context().getPackageName();
    }

    public String getPrjid() {
        return unsupported("getPrjid", "");
    }

    public void getProdouctData() {
        unsupported("getProdouctData");
    }

    public void getProdouctDataV3() {
        unsupported("getProdouctDataV3");
    }

    public int getQuestionResState() {
        // Reads the same state as getSurveyResState: -1 before any answer, 0 for not done, 1 for
        // done.
        return CallbackManager.getInstance().getResponseState();
    }

    public void getQuestionWinConfig() {
        unsupported("getQuestionWinConfig");
    }

    public String getRedPacketSwitch() {
        return unsupported("getRedPacketSwitch", "");
    }

    public String getRemoteUrl(String a0, String a1) {
        return unsupported("getRemoteUrl", "");
    }

    public void getReportUserData() {
        unsupported("getReportUserData");
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        // Rect.flattenToString gives "left top right bottom", for example "0 80 1080 2340".
        return DeviceUtil.getVisibleFrame(SdkManager.getInstance().getTopActivity()).flattenToString();
    }

    public String getSignature() {
        return unsupported("getSignature", "");
    }

    public String getSubChannel() {
        return unsupported("getSubChannel", "");
    }

    public int getSurveyResState() {
        return CallbackManager.getInstance().getResponseState();
    }

    public void getSurveyVerForNet() {
        unsupported("getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        unsupported("getSurveyWinConfig");
    }

    public String getTasksActvitys() {
        return unsupported("getTasksActvitys", "");
    }

    public String getUnshippedOrderList() {
        // getUnshippedOrderList returns the list at once, while the InThread call below only
        // starts the work and returns nothing.
        return OrderPayManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        OrderPayManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return unsupported("getUpdateInfo", "");
    }

    public void getUserInfo(int a0, LoginCallback a1) {
        // Runs without waiting, so the callback fires before this method returns. With no info the
        // game gets false and "", otherwise true and the info as JSON.
        HashMap<String, String> info = SocialManager.getInstance().getUserInfo(a0);
        a1.onResult(info != null, info != null ? new JSONObject(info).toString() : "");
    }

    public void getUserSysInfo(String a0) {
        unsupported("getUserSysInfo");
    }

    public String getUuid() {
        // Gives the same Android ID as getAndroidId.
        return DeviceIdManager.getInstance().getAndroidId();
    }

    public void getVerForNet() {
        unsupported("getVerForNet");
    }

    public String getVerName() {
        return Utils.getVersionName();
    }

    public int getVideoLimitOpenNum() {
        return unsupported("getVideoLimitOpenNum", 0);
    }

    public void getWeChatInfo(int a0) {
        unsupported("getWeChatInfo");
    }

    public String getWifiSSID() {
        return Utils.getWifiSsid();
    }

    public String getXyxConfigString() {
        return unsupported("getXyxConfigString", "");
    }

    public boolean grantedPermission(String a0) {
        // Checks the app context against one permission name, so only a granted permission gives
        // true.
        return ContextCompat.checkSelfPermission(context(), a0) == PackageManager.PERMISSION_GRANTED;
    }

    public void hideUpdateWin() {
        unsupported("hideUpdateWin");
    }

    public boolean identityCardVerification(String a0) {
        return unsupported("identityCardVerification", false);
    }

    public void initGameConfig(int a0) {
        unsupported("initGameConfig");
    }

    public void inviteADReport(int a0) {
        unsupported("inviteADReport");
    }

    public void inviteBindWX(String a0, String a1, String a2, String a3) {
        unsupported("inviteBindWX");
    }

    public void inviteGetRankInfo() {
        unsupported("inviteGetRankInfo");
    }

    public void inviteLogin() {
        unsupported("inviteLogin");
    }

    public void invitePassReport(int a0) {
        unsupported("invitePassReport");
    }

    public void inviteShare() {
        unsupported("inviteShare");
    }

    public void inviteVisit() {
        unsupported("inviteVisit");
    }

    public void inviteWithDraw(int a0, float a1) {
        unsupported("inviteWithDraw");
    }

    public boolean isAdBeOpenInLevel(String a0, int a1) {
        return unsupported("isAdBeOpenInLevel", false);
    }

    public boolean isAdReady(String a0) {
        AdItem item = findAdItem(a0);
        // Unknown positions give false, and so does any status other than AdItem.STATE_READY.
        return item != null && item.getStatus() == AdItem.STATE_READY;
    }

    public boolean isAdTypeExist(String a0) {
        // True as soon as a position of that name is in the list, ready or not.
        return findAdItem(a0) != null;
    }

    public boolean isBillingPointExist(String a0) {
        // Only the default fee table is searched; the tables of other pay types are not.
        FeeInfo fee = OrderPayManager.getInstance().getDefaultFeeInfo();
        return fee != null && fee.findByName(a0) != null;
    }

    public boolean isExistModule(String a0) {
        return unsupported("isExistModule", false);
    }

    public boolean isMoreGameBtn() {
        return OrderPayManager.getInstance().isMoreGame();
    }

    public boolean isPatch() {
        return unsupported("isPatch", false);
    }

    public boolean isPayReady() {
        return unsupported("isPayReady", false);
    }

    public boolean isSupportExit() {
        // The exit and more-game switches are answered by the pay manager.
        return OrderPayManager.getInstance().isExitGame();
    }

    public boolean isSupportSocialAgent(int a0) {
        // The game's agent type number goes to SocialManager unchanged.
        return SocialManager.getInstance().isSupportSocialAgent(a0);
    }

    public void kafkaReport(int a0, String a1) {
        unsupported("kafkaReport");
    }

    public void login(final int a0, final LoginCallback a1) {
        // SocialManager answers through the callback; the message is the result's name, or "" for
        // a null result.
        SocialManager.getInstance().login(a0, new ObjectResultCallback() {
            @Override
            public void onResult(LifecycleStats stats) {
                a1.onResult(isSuccess(stats), stats != null ? stats.getName() : "");
            }
        });
    }

    public void loginAndGetUserInfo(final int a0, final LoginCallback a1) {
        // Logs in first and fetches the user info only on success. The login's message is then
        // replaced by the info JSON; on failure the login's message is passed on as is.
        login(a0, new LoginCallback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                if (isSuccess) {
                    getUserInfo(a0, a1);
                } else {
                    a1.onResult(false, message);
                }
            }
        });
    }

    public String nativeGetConfigString() {
        return unsupported("nativeGetConfigString", "");
    }

    public void netCashAliWithDraw(String a0, String a1, String a2, float a3, String a4, String a5, String a6) {
        unsupported("netCashAliWithDraw");
    }

    public void netCashAwardCoins(int a0) {
        unsupported("netCashAwardCoins");
    }

    public void netCashBindAL(String a0) {
        unsupported("netCashBindAL");
    }

    public void netCashBindWX(String a0, String a1, String a2, String a3) {
        unsupported("netCashBindWX");
    }

    public void netCashCustomWithDraw(String a0, float a1) {
        unsupported("netCashCustomWithDraw");
    }

    public void netCashEnterWallet() {
        unsupported("netCashEnterWallet");
    }

    public void netCashGetCoins() {
        unsupported("netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String a0, String a1, float a2) {
        unsupported("netCashGetNewWithDraw");
    }

    public void netCashGetPiggly() {
        unsupported("netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        unsupported("netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String a0) {
        unsupported("netCashGetRecordRequire");
    }

    public void netCashGetRequireWithDraw(String a0, String a1, float a2) {
        unsupported("netCashGetRequireWithDraw");
    }

    public void netCashGetUserInfo(String a0, String a1) {
        unsupported("netCashGetUserInfo");
    }

    public void netCashGetWithDrawConfig() {
        unsupported("netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String a0, int a1, float a2) {
        unsupported("netCashLimitWithdraw");
    }

    public void netCashLogin() {
        unsupported("netCashLogin");
    }

    public void netCashQuickAward(int a0, String a1, int a2) {
        unsupported("netCashQuickAward");
    }

    public void netCashWXLogin(String a0, String a1, String a2, String a3) {
        unsupported("netCashWXLogin");
    }

    public void netCashWithDrawCoins(String a0, int a1, float a2) {
        unsupported("netCashWithDrawCoins");
    }

    public void netCashWithdraw(String a0, int a1, float a2) {
        unsupported("netCashWithdraw");
    }

    public void notifyNotification(int a0, String a1, long a2, int a3, HashMap<String, String> a4) {
        unsupported("notifyNotification");
    }

    public void ohayooGetAbConfig(String a0) {
        unsupported("ohayooGetAbConfig");
    }

    public void ohayooSetInitCallback(String a0, String a1, String a2, String a3, String a4) {
        unsupported("ohayooSetInitCallback");
    }

    public void onPageEnd(String a0) {
        // Page start and end are forwarded to EventTracker by page name; their pairing is left to
        // it.
        EventTracker.getInstance().onPageEnd(a0);
    }

    public void onPageStart(String a0) {
        EventTracker.getInstance().onPageStart(a0);
    }

    public void openActivityNotice() {
        unsupported("openActivityNotice");
    }

    public void openActivityPage() {
        unsupported("openActivityPage");
    }

    public void openActivityWeb(String a0, String a1) {
        unsupported("openActivityWeb");
    }

    public void openAd(String a0) {
        AdItem item = findAdItem(a0);
        if (item != null) {
            // Each open builds a new listener from AdManager2 for that position. Unknown names are
            // ignored.
            AdManager.obtainManager().openAD(item, AdManager2.obtain().createAdListener(item));
        }
    }

    public void openAd(String a0, int a1, int a2, int a3, int a4) {
        unsupported("openAd");
    }

    public void openAppraise() {
        OrderPayManager.getInstance().openAppraise();
    }

    public void openAuth() {
        // Like getLostOrderData, this only acts on the channel class that offers the real-name
        // query.
        BasePayChannel channel = payChannel();
        if (channel instanceof VivoPay) {
            ((VivoPay) channel).queryRealNameInfo();
        }
    }

    public void openAutoPos(String a0) {
        unsupported("openAutoPos");
    }

    public void openClientCenter(String a0, String a1, boolean a2) {
        unsupported("openClientCenter");
    }

    public void openDB() {
        unsupported("openDB");
    }

    public int openDeepLink(String a0) {
        return unsupported("openDeepLink", 0);
    }

    public void openDialogWeb(String a0, String a1) {
        unsupported("openDialogWeb");
    }

    public void openExitGame() {
        // Exit, appraise, market and more-game pages are all opened by the pay manager.
        OrderPayManager.getInstance().openExitGame();
    }

    public void openFeedback() {
        unsupported("openFeedback");
    }

    public void openFeedback(String a0) {
        unsupported("openFeedback");
    }

    public void openFeedback(String a0, String a1) {
        unsupported("openFeedback");
    }

    public void openInnerUrl(String a0) {
        unsupported("openInnerUrl");
    }

    public void openIntegralActivity() {
        unsupported("openIntegralActivity");
    }

    public void openMarket(String a0) {
        OrderPayManager.getInstance().openMarket(a0);
    }

    public void openMarketPlus(String a0, String a1) {
        unsupported("openMarketPlus");
    }

    public void openMiniProgram(String a0, String a1) {
        // The game's two strings go to SocialManager after a fixed first argument of 1.
        SocialManager.getInstance().launchMiniProgram(1, a0, a1);
    }

    public void openMoreGame() {
        OrderPayManager.getInstance().openMoreGame();
    }

    public void openNewIntegralActivity(String a0) {
        unsupported("openNewIntegralActivity");
    }

    public void openNewIntegralActivityV3(String a0) {
        unsupported("openNewIntegralActivityV3");
    }

    public boolean openNotificationSettings() {
        // Returns false without a top activity, and also when startActivity finds no screen for
        // the intent.
        Activity activity = SdkManager.getInstance().getTopActivity();
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The settings screen is pointed at this app's own package.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void openQuestionH5(String a0) {
        // openQuestionH5, openQuestionnaire and openSurveyH5 all lead to openSurvey.
        openSurvey(a0);
    }

    public void openQuestionnaire(String a0) {
        openSurvey(a0);
    }

    public void openRank() {
        unsupported("openRank");
    }

    public void openSurveyH5(String a0) {
        openSurvey(a0);
    }

    public void openUrl(String a0) {
        // The link is opened from the top activity by PromoPopup.
        PromoPopup.openLink(SdkManager.getInstance().getTopActivity(), a0);
    }

    public void openUserAgreementByWeb() {
        unsupported("openUserAgreementByWeb");
    }

    public void openUserAgreementNoCompany() {
        unsupported("openUserAgreementNoCompany");
    }

    public void openWxCustomer(final String a0, final String a1, final LoginCallback a2) {
        SocialManager.getInstance().openWxCustomer(a0, a1, new ObjectResultCallback() {
            @Override
            public void onResult(LifecycleStats stats) {
                // Unlike login, the callback's text here is the result's parameters as JSON.
                a2.onResult(isSuccess(stats), paramsJson(stats));
            }
        });
    }

    public void openYsAd(String a0, int a1, int a2, int a3) {
        unsupported("openYsAd");
    }

    public void openYsAdLimitSize(String a0, int a1, int a2, int a3, int a4, int a5) {
        unsupported("openYsAdLimitSize");
    }

    public void orderPay(HashMap<String, String> a0) {
        // Copied into a map of Object values, because the manager's overload takes that type and a
        // String-valued HashMap cannot be passed as one.
        OrderPayManager.getInstance().orderPay(new HashMap<String, Object>(a0));
    }

    public void orderPay(String a0) {
        OrderPayManager.getInstance().orderPay(a0);
    }

    public void orderPay(String a0, String a1) {
        OrderPayManager.getInstance().orderPay(a0, a1);
    }

    public void orderPay(String a0, int a1) {
        // The overloads that are forwarded pass their arguments in the same order; the others go
        // through unsupported.
        OrderPayManager.getInstance().orderPay(a0, a1);
    }

    public void orderPay(String a0, int a1, String a2) {
        OrderPayManager.getInstance().orderPay(a0, a1, a2);
    }

    public void orderPay(String a0, int a1, String a2, String a3, int a4, String a5, String a6, String a7) {
        unsupported("orderPay");
    }

    public void orderPay(String a0, int a1, String a2, String a3, int a4, String a5, String a6, String a7, String a8) {
        unsupported("orderPay");
    }

    public void orderPay(String a0, int a1, int a2, String a3) {
        OrderPayManager.getInstance().orderPay(a0, a1, a2, a3);
    }

    public void orderPay(boolean a0, String a1) {
        unsupported("orderPay");
    }

    public void orderPay(int a0) {
        unsupported("orderPay");
    }

    public void orderPay(int a0, HashMap<String, String> a1) {
        OrderPayManager.getInstance().orderPay(a0, a1);
    }

    public void orderPay(int a0, String a1) {
        unsupported("orderPay");
    }

    public void orderPay(int a0, int a1) {
        unsupported("orderPay");
    }

    public void orderPay(int a0, int a1, String a2) {
        unsupported("orderPay");
    }

    public void orderPay(int a0, int a1, String a2, String a3, int a4, String a5, String a6, String a7) {
        unsupported("orderPay");
    }

    public void orderPay(int a0, int a1, String a2, String a3, int a4, String a5, String a6, String a7, String a8) {
        unsupported("orderPay");
    }

    public void orderPay(int a0, int a1, int a2, String a3) {
        unsupported("orderPay");
    }

    public void orderPayWithType(String a0, int a1, int a2, String a3) {
        // Only the first and last arguments reach the manager; the two ints in between are not
        // passed on.
        OrderPayManager.getInstance().orderPay(a0, a3);
    }

    public void orderPayWithType(int a0, int a1, int a2, String a3) {
        unsupported("orderPayWithType");
    }

    public void profileSignIn(String a0, String a1) {
        // Sign-in and sign-off are handed to EventTracker with the game's values unchanged.
        EventTracker.getInstance().profileSignIn(a0, a1);
    }

    public void profileSignOff() {
        EventTracker.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String a0) {
        unsupported("pullLaunchAppList");
    }

    public void pvpAdReport(int a0) {
        unsupported("pvpAdReport");
    }

    public void pvpBindWX(String a0, String a1, String a2) {
        unsupported("pvpBindWX");
    }

    public void pvpGameStart(String a0) {
        unsupported("pvpGameStart");
    }

    public void pvpLogin(String a0, String a1, String a2) {
        unsupported("pvpLogin");
    }

    public void pvpReceiveAward(String a0) {
        unsupported("pvpReceiveAward");
    }

    public void pvpTicketReport(int a0, int a1) {
        unsupported("pvpTicketReport");
    }

    public void pvpWithDraw(String a0) {
        unsupported("pvpWithDraw");
    }

    public void pvpWithDrawList(int a0, int a1) {
        unsupported("pvpWithDrawList");
    }

    public void rankListUserData(String a0, String a1) {
        unsupported("rankListUserData");
    }

    public boolean redeemEnable() {
        return unsupported("redeemEnable", false);
    }

    public void registerBoxCallback(ResultMarker a0) {
        unsupported("registerBoxCallback");
    }

    public void replenishmentPayOrder() {
        // Behaves exactly as getLostOrderData.
        getLostOrderData();
    }

    public void reportAbTestAction(String a0) {
        unsupported("reportAbTestAction");
    }

    public void reportBalance(int a0, int a1) {
        unsupported("reportBalance");
    }

    public void reportIntegral(String a0) {
        unsupported("reportIntegral");
    }

    public void reportPayResult(String a0, int a1, int a2, int a3) {
        // The game's pay result goes to the pay manager with its four values unchanged.
        OrderPayManager.getInstance().reportPayResult(a0, a1, a2, a3);
    }

    public void reportUserData(String a0) {
        unsupported("reportUserData");
    }

    public void reportUserGameInfo(String a0, String a1, int a2, String a3, String a4, String a5, int a6, int a7, String a8) {
        // Skipped without a log when no channel is found for the default pay type.
        BasePayChannel channel = payChannel();
        if (channel != null) {
            channel.reportUserGameInfo(a0, a1, a2, a3, a4, a5, a6, a7, a8);
        }
    }

    public void requestPermissions(String a0) {
        Activity activity = SdkManager.getInstance().getTopActivity();
        // Nothing happens without a top activity or with an empty permission name. Otherwise the
        // answer reaches that activity's permission result callback with request code 1.
        if (activity != null && !TextUtils.isEmpty(a0)) {
            ActivityCompat.requestPermissions(activity, new String[]{a0}, PERMISSION_REQUEST);
        }
    }

    public void requestXyxConfig(String a0) {
        unsupported("requestXyxConfig");
    }

    public void setALiYunUpData(String a0) {
        unsupported("setALiYunUpData");
    }

    public void setAccountId(String a0) {
        // The account id is handed to EventTracker, which tags later events with it.
        EventTracker.getInstance().setAccountId(a0);
    }

    public void setAuthForceClose(boolean a0) {
        unsupported("setAuthForceClose");
    }

    public void setCommonParameter(String a0) {
        // ConfigStore turns the game's string into a map before the tracker receives it.
        EventTracker.getInstance().trackCommonParameter(ConfigStore.toMap(a0));
    }

    public void setConsumeOrderSwitch(boolean a0) {
        unsupported("setConsumeOrderSwitch");
    }

    public void setDebug(boolean a0) {
        // setDebug and setLogFlag both switch LogManager's full logging.
        LogManager.getInstance().setLogAll(a0);
    }

    public void setDomainType(int a0) {
        unsupported("setDomainType");
    }

    public void setGameName(String a0) {
        unsupported("setGameName");
    }

    public void setGameSystemUrl(String a0, String a1) {
        unsupported("setGameSystemUrl");
    }

    public void setKeyEnable(boolean a0, long a1) {
        unsupported("setKeyEnable");
    }

    public void setLogFlag(boolean a0) {
        LogManager.getInstance().setLogAll(a0);
    }

    public void setNodeInfo(String a0) {
        unsupported("setNodeInfo");
    }

    public void setPayWxFirst() {
        unsupported("setPayWxFirst");
    }

    public void setPayZfbFirst() {
        unsupported("setPayZfbFirst");
    }

    public void setSceneName(String a0) {
        unsupported("setSceneName");
    }

    public void setTjParameter(String a0) {
        unsupported("setTjParameter");
    }

    public void setTrackArtifact(String a0) {
        unsupported("setTrackArtifact");
    }

    public void share(HashMap<String, String> a0) {
        // The share result does not go through a callback. Listeners on EventBus get a CodedArgs
        // with code 3 and whether the share succeeded.
        SocialManager.getInstance().share(a0, new ObjectResultCallback() {
            @Override
            public void onResult(LifecycleStats stats) {
                EventBus.getDefault().post(new CodedArgs(CODE_SHARE, isSuccess(stats)));
            }
        });
    }

    public void shockPhone() {
        // A short buzz of 50 ms, the same length as the vibrate command.
        shockPhoneTime(SHORT_VIBRATION_MS);
    }

    /**
     * The time is in milliseconds and goes straight to the system Vibrator.
     */
    public void shockPhoneTime(long a0) {
        ((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(a0);
    }

    public void showCdKeyDialog(String a0) {
        // The dialog is built on the top activity with 0 as its second argument.
        new CdKeyDialog(SdkManager.getInstance().getTopActivity(), 0).show();
    }

    public void showMsgAD(String a0, String a1) {
        unsupported("showMsgAD");
    }

    public void showPayFailDialog() {
        // The fail dialog shows the pay parameters the manager holds at the moment of the call.
        OrderPayManager.getInstance().showPayFailDialog(SdkManager.getInstance().getTopActivity(), OrderPayManager.getInstance().getPayParams());
    }

    public void showTipDialog(String a0, String a1) {
        // Both strings go to TipHelper's showTip2 on the top activity.
        new TipHelper(SdkManager.getInstance().getTopActivity()).showTip2(a0, a1);
    }

    public void showToast(String a0) {
        // A short toast on the app context, so it can show without an activity.
        Toast.makeText(context(), a0, Toast.LENGTH_SHORT).show();
    }

    public void startLevel(String a0) {
        // Level start, finish and fail events all go to EventTracker with the game's level values.
        EventTracker.getInstance().startLevel(a0);
    }

    public void sumbitRankData(String a0, int a1, int a2, int a3, int a4) {
        unsupported("sumbitRankData");
    }

    public void upLoadFile(String a0, String a1) {
        unsupported("upLoadFile");
    }

    public void upScoreUserData(String a0, String a1) {
        unsupported("upScoreUserData");
    }

    public void updateADCfg() {
        unsupported("updateADCfg");
    }

    public void updateOrderState(String a0) {
        unsupported("updateOrderState");
    }

    public void updateOrderStateV3(String a0) {
        unsupported("updateOrderStateV3");
    }

    public void updateWxInfoUserData(String a0, String a1, String a2, String a3) {
        unsupported("updateWxInfoUserData");
    }

    public void use(String a0, int a1, double a2) {
        // The item use event reaches EventTracker with name, count and value unchanged.
        EventTracker.getInstance().use(a0, a1, a2);
    }

    public void useCDKey(String a0) {
        unsupported("useCDKey");
    }

    public String wordFilter(String a0) {
        // The game gets "" back, not its own text.
        return unsupported("wordFilter", "");
    }

    public void wordFilterUpdate() {
        unsupported("wordFilterUpdate");
    }

    public void xyxAdClickExposure(boolean a0, String a1) {
        // Like every call routed to unsupported, this only writes the error log line.
        unsupported("xyxAdClickExposure");
    }
}

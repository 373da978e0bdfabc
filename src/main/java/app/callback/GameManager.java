package app.callback;

import ad.base.agent.AdItem;
import ad.base.agent.AdManager;
import ad.base.agent.AdManager2;
import app.config.request.RemoteConfig;
import app.config2.OrderPayManager;
import app.core.log.LogManager;
import app.download.DownloadManager2;
import app.launch.SdkManager;
import app.popup.PromoPopup;
import app.popup.XmlDomReader;
import device.identity.DeviceIdManager;
import listener.ResultMarker;
import sdk.lifecycle.LifecycleStats;
import sdk.lifecycle.ObjectResultCallback;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.platform.social.SocialManager;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.talmetec.tracker.EventTracker;
import com.talrora.SurveyActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

/**
 * The game's entry into the app: BaseAction hands each game call here, and each is passed on to the
 * module that does its work (ads: AdManager; pay: OrderPayManager; login, share: SocialManager; events:
 * EventTracker; pages and dialogs: the app's screens; device: DeviceIdManager and Utils). A call that no
 * module of the app does throws UnsupportedOperationException.
 */
public class GameManager {

    public interface LoginCallback {
        void onResult(boolean isSuccess, String message);
    }

    public interface ExitCallback {
    }

    public interface ResultCallback {
    }

    public volatile static GameManager instance = null;

    public int hideAdFlag;
    public HashMap<String, String> deeplinkParams = new HashMap<>();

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

    public static Context context() {
        return SdkManager.getInstance().getContext();
    }

    public static UnsupportedOperationException unsupported(String call) {
        return new UnsupportedOperationException(call + ": no module of the app does this");
    }

    // The social agents answer with code 0 for success.
    public static boolean isSuccess(LifecycleStats stats) {
        return stats != null && stats.getCode() == 0;
    }

    // The ad position the game names.
    public AdItem findAdItem(String name) {
        for (AdItem item : AdManager2.obtain().getAdItems()) {
            if (name != null && name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    public void openSurvey(String url) {
        Intent intent = new Intent(context(), SurveyActivity.class);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 33), url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        this.hideAdFlag = flag;
    }

    // Parameters of the deeplink that opened the game activity.
    public void setDeeplinkParams(HashMap<String, String> params) {
        this.deeplinkParams = params;
    }

    public void openUserAgreement() {
        RemoteConfig.getShared().openUserPage(SdkManager.getInstance().getTopActivity(), 0);
    }

    public void openPrivacyPolicy() {
        RemoteConfig.getShared().openPolicyPage(SdkManager.getInstance().getTopActivity(), 0);
    }

    // A value of the game's ConfigVigame.xml.
    public String getConfigVigameValue(String key) {
        XmlDomReader config = SdkManager.getInstance().getConfig();
        return config != null ? config.getValue(key, "") : "";
    }

    public boolean CDKeyIsSupport() {
        throw unsupported("CDKeyIsSupport");
    }

    public void OpenWebGLGame(String a0) {
        throw unsupported("OpenWebGLGame");
    }

    public void TJChargeResult(String a0) {
        OrderPayManager.getInstance().TJChargeResult(a0);
    }

    public void TJCustomEvent(String a0) {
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
        throw unsupported("applicationExit");
    }

    public int authState() {
        throw unsupported("authState");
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
        throw unsupported("cashMoney");
    }

    public void certification(String a0, String a1) {
        throw unsupported("certification");
    }

    public void checkAndShowDialogIfBlacklist() {
        throw unsupported("checkAndShowDialogIfBlacklist");
    }

    public boolean checkHasCutout() {
        throw unsupported("checkHasCutout");
    }

    public void checkOrderId(String a0) {
        OrderPayManager.getInstance().checkOrderId(a0);
    }

    public void closeAccount() {
        throw unsupported("closeAccount");
    }

    public void closeAd(String a0) {
        AdItem item = findAdItem(a0);
        if (item != null) {
            AdManager.obtainManager().closeAD(item);
        }
    }

    public void closeAutoPos(String a0) {
        throw unsupported("closeAutoPos");
    }

    public void closeMSGAD(String a0) {
        throw unsupported("closeMSGAD");
    }

    public String consumePayOrder(String a0) {
        return OrderPayManager.getInstance().consumeOrderLocked(a0);
    }

    public void contentLayoutMoveUp() {
        throw unsupported("contentLayoutMoveUp");
    }

    public void d(String a0, String a1) {
        throw unsupported("d");
    }

    public void downloadApp(String a0) {
        DownloadManager2.getInstance(SdkManager.getInstance().getContext()).enqueue(new DownloadManager2.TaskInfo(a0));
    }

    public void exposure(String a0, String a1) {
        throw unsupported("exposure");
    }

    public void failLevel(String a0, String a1) {
        EventTracker.getInstance().failLevel(a0, a1);
    }

    public void finishLevel(String a0, String a1) {
        EventTracker.getInstance().finishLevel(a0, a1);
    }

    public void gameHolidays() {
        throw unsupported("gameHolidays");
    }

    public void gameSystemBind(String a0, String a1, String a2, String a3, String a4, int a5) {
        throw unsupported("gameSystemBind");
    }

    public void gameSystemLogin(int a0, String a1, String a2, String a3, String a4, int a5, int a6, int a7, int a8, HashMap<String, String> a9, String a10, String a11, String a12) {
        throw unsupported("gameSystemLogin");
    }

    public void gameSystemLogin(int a0, String a1, String a2, String a3, String a4, int a5, int a6, int a7, int a8, String a9, String a10, String a11, String a12) {
        throw unsupported("gameSystemLogin");
    }

    public void gameSystemReport(int a0, String a1, int a2, int a3, int a4, HashMap<String, String> a5, String a6, String a7) {
        throw unsupported("gameSystemReport");
    }

    public void gameSystemReport(int a0, String a1, int a2, int a3, int a4, String a5, String a6, String a7) {
        throw unsupported("gameSystemReport");
    }

    public void getAccountInfo() {
        throw unsupported("getAccountInfo");
    }

    public void getAccountLevel() {
        throw unsupported("getAccountLevel");
    }

    public String getAdPositionParam(String a0, String a1) {
        throw unsupported("getAdPositionParam");
    }

    public String getAndroidId() {
        return DeviceIdManager.getInstance().getAndroidId();
    }

    public String getAppKey() {
        throw unsupported("getAppKey");
    }

    public String getAppName() {
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    public String getAppid() {
        throw unsupported("getAppid");
    }

    public String getAssetsFileData(String a0) {
        throw unsupported("getAssetsFileData");
    }

    public boolean getAuditSwitch() {
        throw unsupported("getAuditSwitch");
    }

    public String getAutoNodeInfo() {
        throw unsupported("getAutoNodeInfo");
    }

    public int getBannerHeight(String a0) {
        throw unsupported("getBannerHeight");
    }

    public void getBlackConfig(String a0) {
        throw unsupported("getBlackConfig");
    }

    public int getButtonType(int a0) {
        throw unsupported("getButtonType");
    }

    public String getBuyChannel() {
        throw unsupported("getBuyChannel");
    }

    public String getBuyUserId() {
        throw unsupported("getBuyUserId");
    }

    public String getCLsn() {
        throw unsupported("getCLsn");
    }

    public void getCashConfig() {
        throw unsupported("getCashConfig");
    }

    public String getChannel() {
        return Utils.getChannel();
    }

    public int getChargeStatus() {
        return Utils.getChargingStatus();
    }

    public void getChatList() {
        throw unsupported("getChatList");
    }

    public String getCity() {
        throw unsupported("getCity");
    }

    public String getConfigValue(String a0) {
        return getConfigVigameValue(a0);
    }

    public boolean getConsumeOrderSwitch() {
        throw unsupported("getConsumeOrderSwitch");
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public int getCurBatteryLev() {
        return Utils.getBatteryLevel();
    }

    public String getCustomSwitch(String a0) {
        throw unsupported("getCustomSwitch");
    }

    public String getDefaultFeeInfo() {
        throw unsupported("getDefaultFeeInfo");
    }

    public String getDefaultFeeItem(String a0) {
        throw unsupported("getDefaultFeeItem");
    }

    public String getDefaultFeeItem(int a0) {
        throw unsupported("getDefaultFeeItem");
    }

    public int getDefaultPayType() {
        return OrderPayManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String a0) {
        throw unsupported("getDhmInfo");
    }

    public String getDnid() {
        throw unsupported("getDnid");
    }

    public long getElapsedRealtime() {
        return Utils.getElapsedRealtime();
    }

    public String getFeeInfoByType(int a0) {
        throw unsupported("getFeeInfoByType");
    }

    public String getFeeItemByTypeAndId(int a0, String a1) {
        throw unsupported("getFeeItemByTypeAndId");
    }

    public String getFeeItemByTypeAndId(int a0, int a1) {
        throw unsupported("getFeeItemByTypeAndId");
    }

    public void getGameNoticeConfig() {
        throw unsupported("getGameNoticeConfig");
    }

    public int getGiftCtrlFlagUse(int a0) {
        throw unsupported("getGiftCtrlFlagUse");
    }

    public void getHbGroupMsg(int a0, String a1) {
        throw unsupported("getHbGroupMsg");
    }

    public String getHostUrl(String a0, String a1) {
        throw unsupported("getHostUrl");
    }

    public String getImei() {
        return DeviceUtil.getImeiOrMeid(context());
    }

    public String getImsi() {
        return DeviceUtil.getImsi(context());
    }

    public void getIntegralData() {
        throw unsupported("getIntegralData");
    }

    public void getInviteDevoteList(int a0, int a1) {
        throw unsupported("getInviteDevoteList");
    }

    public void getInviteDrawList(int a0, int a1) {
        throw unsupported("getInviteDrawList");
    }

    public void getInviteInfo() {
        throw unsupported("getInviteInfo");
    }

    public String getIp() {
        throw unsupported("getIp");
    }

    public int getIsHarmonyOs() {
        throw unsupported("getIsHarmonyOs");
    }

    public boolean getKeyEnable() {
        throw unsupported("getKeyEnable");
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLaunchOption() {
        throw unsupported("getLaunchOption");
    }

    public void getLoginNoticeConfig() {
        throw unsupported("getLoginNoticeConfig");
    }

    public void getLostOrderData() {
        throw unsupported("getLostOrderData");
    }

    public void getLostOrderDataV3() {
        throw unsupported("getLostOrderDataV3");
    }

    public String getLsn() {
        throw unsupported("getLsn");
    }

    public void getMailConfig(String a0) {
        throw unsupported("getMailConfig");
    }

    public int getMarketType() {
        return OrderPayManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return Utils.getMusicVolume();
    }

    public String getNativeData(String a0) {
        throw unsupported("getNativeData");
    }

    public int getNetState() {
        throw unsupported("getNetState");
    }

    public String getOaid() {
        throw unsupported("getOaid");
    }

    public String getOpenGLVersion() {
        throw unsupported("getOpenGLVersion");
    }

    public void getOrderData(String a0) {
        throw unsupported("getOrderData");
    }

    public void getOrderDataV3(String a0) {
        throw unsupported("getOrderDataV3");
    }

    public String getPkgName() {
        return context().getPackageName();
    }

    public String getPrjid() {
        throw unsupported("getPrjid");
    }

    public void getProdouctData() {
        throw unsupported("getProdouctData");
    }

    public void getProdouctDataV3() {
        throw unsupported("getProdouctDataV3");
    }

    public int getQuestionResState() {
        return CallbackManager.getInstance().getResponseState();
    }

    public void getQuestionWinConfig() {
        throw unsupported("getQuestionWinConfig");
    }

    public String getRedPacketSwitch() {
        throw unsupported("getRedPacketSwitch");
    }

    public String getRemoteUrl(String a0, String a1) {
        throw unsupported("getRemoteUrl");
    }

    public void getReportUserData() {
        throw unsupported("getReportUserData");
    }

    public String getScreenSafeRect() {
        throw unsupported("getScreenSafeRect");
    }

    public String getSignature() {
        throw unsupported("getSignature");
    }

    public String getSubChannel() {
        throw unsupported("getSubChannel");
    }

    public int getSurveyResState() {
        return CallbackManager.getInstance().getResponseState();
    }

    public void getSurveyVerForNet() {
        throw unsupported("getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        throw unsupported("getSurveyWinConfig");
    }

    public String getTasksActvitys() {
        throw unsupported("getTasksActvitys");
    }

    public String getUnshippedOrderList() {
        return OrderPayManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        OrderPayManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        throw unsupported("getUpdateInfo");
    }

    public void getUserInfo(int a0, LoginCallback a1) {
        HashMap<String, String> info = SocialManager.getInstance().getUserInfo(a0);
        a1.onResult(info != null, info != null ? new JSONObject(info).toString() : "");
    }

    public void getUserSysInfo(String a0) {
        throw unsupported("getUserSysInfo");
    }

    public String getUuid() {
        throw unsupported("getUuid");
    }

    public void getVerForNet() {
        throw unsupported("getVerForNet");
    }

    public String getVerName() {
        return Utils.getVersionName();
    }

    public int getVideoLimitOpenNum() {
        throw unsupported("getVideoLimitOpenNum");
    }

    public void getWeChatInfo(int a0) {
        throw unsupported("getWeChatInfo");
    }

    public String getWifiSSID() {
        return Utils.getWifiSsid();
    }

    public String getXyxConfigString() {
        throw unsupported("getXyxConfigString");
    }

    public boolean grantedPermission(String a0) {
        throw unsupported("grantedPermission");
    }

    public void hideUpdateWin() {
        throw unsupported("hideUpdateWin");
    }

    public boolean identityCardVerification(String a0) {
        throw unsupported("identityCardVerification");
    }

    public void initGameConfig(int a0) {
        throw unsupported("initGameConfig");
    }

    public void inviteADReport(int a0) {
        throw unsupported("inviteADReport");
    }

    public void inviteBindWX(String a0, String a1, String a2, String a3) {
        throw unsupported("inviteBindWX");
    }

    public void inviteGetRankInfo() {
        throw unsupported("inviteGetRankInfo");
    }

    public void inviteLogin() {
        throw unsupported("inviteLogin");
    }

    public void invitePassReport(int a0) {
        throw unsupported("invitePassReport");
    }

    public void inviteShare() {
        throw unsupported("inviteShare");
    }

    public void inviteVisit() {
        throw unsupported("inviteVisit");
    }

    public void inviteWithDraw(int a0, float a1) {
        throw unsupported("inviteWithDraw");
    }

    public boolean isAdBeOpenInLevel(String a0, int a1) {
        throw unsupported("isAdBeOpenInLevel");
    }

    public boolean isAdReady(String a0) {
        AdItem item = findAdItem(a0);
        return item != null && item.getStatus() == AdItem.STATE_READY;
    }

    public boolean isAdTypeExist(String a0) {
        return findAdItem(a0) != null;
    }

    public boolean isBillingPointExist(String a0) {
        throw unsupported("isBillingPointExist");
    }

    public boolean isExistModule(String a0) {
        throw unsupported("isExistModule");
    }

    public boolean isMoreGameBtn() {
        return OrderPayManager.getInstance().isMoreGame();
    }

    public boolean isPatch() {
        throw unsupported("isPatch");
    }

    public boolean isPayReady() {
        throw unsupported("isPayReady");
    }

    public boolean isSupportExit() {
        return OrderPayManager.getInstance().isExitGame();
    }

    public boolean isSupportSocialAgent(int a0) {
        return SocialManager.getInstance().isSupportSocialAgent(a0);
    }

    public void kafkaReport(int a0, String a1) {
        throw unsupported("kafkaReport");
    }

    public void login(final int a0, final LoginCallback a1) {
        SocialManager.getInstance().login(a0, new ObjectResultCallback() {
            @Override
            public void onResult(LifecycleStats stats) {
                a1.onResult(isSuccess(stats), stats != null ? stats.getName() : "");
            }
        });
    }

    public void loginAndGetUserInfo(final int a0, final LoginCallback a1) {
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
        throw unsupported("nativeGetConfigString");
    }

    public void netCashAliWithDraw(String a0, String a1, String a2, float a3, String a4, String a5, String a6) {
        throw unsupported("netCashAliWithDraw");
    }

    public void netCashAwardCoins(int a0) {
        throw unsupported("netCashAwardCoins");
    }

    public void netCashBindAL(String a0) {
        throw unsupported("netCashBindAL");
    }

    public void netCashBindWX(String a0, String a1, String a2, String a3) {
        throw unsupported("netCashBindWX");
    }

    public void netCashCustomWithDraw(String a0, float a1) {
        throw unsupported("netCashCustomWithDraw");
    }

    public void netCashEnterWallet() {
        throw unsupported("netCashEnterWallet");
    }

    public void netCashGetCoins() {
        throw unsupported("netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String a0, String a1, float a2) {
        throw unsupported("netCashGetNewWithDraw");
    }

    public void netCashGetPiggly() {
        throw unsupported("netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        throw unsupported("netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String a0) {
        throw unsupported("netCashGetRecordRequire");
    }

    public void netCashGetRequireWithDraw(String a0, String a1, float a2) {
        throw unsupported("netCashGetRequireWithDraw");
    }

    public void netCashGetUserInfo(String a0, String a1) {
        throw unsupported("netCashGetUserInfo");
    }

    public void netCashGetWithDrawConfig() {
        throw unsupported("netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String a0, int a1, float a2) {
        throw unsupported("netCashLimitWithdraw");
    }

    public void netCashLogin() {
        throw unsupported("netCashLogin");
    }

    public void netCashQuickAward(int a0, String a1, int a2) {
        throw unsupported("netCashQuickAward");
    }

    public void netCashWXLogin(String a0, String a1, String a2, String a3) {
        throw unsupported("netCashWXLogin");
    }

    public void netCashWithDrawCoins(String a0, int a1, float a2) {
        throw unsupported("netCashWithDrawCoins");
    }

    public void netCashWithdraw(String a0, int a1, float a2) {
        throw unsupported("netCashWithdraw");
    }

    public void notifyNotification(int a0, String a1, long a2, int a3, HashMap<String, String> a4) {
        throw unsupported("notifyNotification");
    }

    public void ohayooGetAbConfig(String a0) {
        throw unsupported("ohayooGetAbConfig");
    }

    public void ohayooSetInitCallback(String a0, String a1, String a2, String a3, String a4) {
        throw unsupported("ohayooSetInitCallback");
    }

    public void onPageEnd(String a0) {
        EventTracker.getInstance().onPageEnd(a0);
    }

    public void onPageStart(String a0) {
        EventTracker.getInstance().onPageStart(a0);
    }

    public void openActivityNotice() {
        throw unsupported("openActivityNotice");
    }

    public void openActivityPage() {
        throw unsupported("openActivityPage");
    }

    public void openActivityWeb(String a0, String a1) {
        throw unsupported("openActivityWeb");
    }

    public void openAd(String a0) {
        AdItem item = findAdItem(a0);
        if (item != null) {
            AdManager.obtainManager().openAD(item, AdManager2.obtain().createAdListener(item));
        }
    }

    public void openAd(String a0, int a1, int a2, int a3, int a4) {
        throw unsupported("openAd");
    }

    public void openAppraise() {
        OrderPayManager.getInstance().openAppraise();
    }

    public void openAuth() {
        throw unsupported("openAuth");
    }

    public void openAutoPos(String a0) {
        throw unsupported("openAutoPos");
    }

    public void openClientCenter(String a0, String a1, boolean a2) {
        throw unsupported("openClientCenter");
    }

    public void openDB() {
        throw unsupported("openDB");
    }

    public int openDeepLink(String a0) {
        throw unsupported("openDeepLink");
    }

    public void openDialogWeb(String a0, String a1) {
        throw unsupported("openDialogWeb");
    }

    public void openExitGame() {
        OrderPayManager.getInstance().openExitGame();
    }

    public void openFeedback() {
        throw unsupported("openFeedback");
    }

    public void openFeedback(String a0) {
        throw unsupported("openFeedback");
    }

    public void openFeedback(String a0, String a1) {
        throw unsupported("openFeedback");
    }

    public void openInnerUrl(String a0) {
        throw unsupported("openInnerUrl");
    }

    public void openIntegralActivity() {
        throw unsupported("openIntegralActivity");
    }

    public void openMarket(String a0) {
        OrderPayManager.getInstance().openMarket(a0);
    }

    public void openMarketPlus(String a0, String a1) {
        throw unsupported("openMarketPlus");
    }

    public void openMiniProgram(String a0, String a1) {
        throw unsupported("openMiniProgram");
    }

    public void openMoreGame() {
        OrderPayManager.getInstance().openMoreGame();
    }

    public void openNewIntegralActivity(String a0) {
        throw unsupported("openNewIntegralActivity");
    }

    public void openNewIntegralActivityV3(String a0) {
        throw unsupported("openNewIntegralActivityV3");
    }

    public boolean openNotificationSettings() {
        throw unsupported("openNotificationSettings");
    }

    public void openQuestionH5(String a0) {
        openSurvey(a0);
    }

    public void openQuestionnaire(String a0) {
        openSurvey(a0);
    }

    public void openRank() {
        throw unsupported("openRank");
    }

    public void openSurveyH5(String a0) {
        openSurvey(a0);
    }

    public void openUrl(String a0) {
        PromoPopup.openLink(SdkManager.getInstance().getTopActivity(), a0);
    }

    public void openUserAgreementByWeb() {
        throw unsupported("openUserAgreementByWeb");
    }

    public void openUserAgreementNoCompany() {
        throw unsupported("openUserAgreementNoCompany");
    }

    public void openWxCustomer(final String a0, final String a1, final LoginCallback a2) {
        SocialManager.getInstance().openWxCustomer(a0, a1, new ObjectResultCallback() {
            @Override
            public void onResult(LifecycleStats stats) {
                a2.onResult(isSuccess(stats), stats != null ? stats.getName() : "");
            }
        });
    }

    public void openYsAd(String a0, int a1, int a2, int a3) {
        throw unsupported("openYsAd");
    }

    public void openYsAdLimitSize(String a0, int a1, int a2, int a3, int a4, int a5) {
        throw unsupported("openYsAdLimitSize");
    }

    public void orderPay(HashMap<String, String> a0) {
        OrderPayManager.getInstance().orderPay(new HashMap<String, Object>(a0));
    }

    public void orderPay(String a0) {
        OrderPayManager.getInstance().orderPay(a0);
    }

    public void orderPay(String a0, String a1) {
        OrderPayManager.getInstance().orderPay(a0, a1);
    }

    public void orderPay(String a0, int a1) {
        OrderPayManager.getInstance().orderPay(a0, a1);
    }

    public void orderPay(String a0, int a1, String a2) {
        OrderPayManager.getInstance().orderPay(a0, a1, a2);
    }

    public void orderPay(String a0, int a1, String a2, String a3, int a4, String a5, String a6, String a7) {
        throw unsupported("orderPay");
    }

    public void orderPay(String a0, int a1, String a2, String a3, int a4, String a5, String a6, String a7, String a8) {
        throw unsupported("orderPay");
    }

    public void orderPay(String a0, int a1, int a2, String a3) {
        OrderPayManager.getInstance().orderPay(a0, a1, a2, a3);
    }

    public void orderPay(boolean a0, String a1) {
        throw unsupported("orderPay");
    }

    public void orderPay(int a0) {
        throw unsupported("orderPay");
    }

    public void orderPay(int a0, HashMap<String, String> a1) {
        OrderPayManager.getInstance().orderPay(a0, a1);
    }

    public void orderPay(int a0, String a1) {
        throw unsupported("orderPay");
    }

    public void orderPay(int a0, int a1) {
        throw unsupported("orderPay");
    }

    public void orderPay(int a0, int a1, String a2) {
        throw unsupported("orderPay");
    }

    public void orderPay(int a0, int a1, String a2, String a3, int a4, String a5, String a6, String a7) {
        throw unsupported("orderPay");
    }

    public void orderPay(int a0, int a1, String a2, String a3, int a4, String a5, String a6, String a7, String a8) {
        throw unsupported("orderPay");
    }

    public void orderPay(int a0, int a1, int a2, String a3) {
        throw unsupported("orderPay");
    }

    public void orderPayWithType(String a0, int a1, int a2, String a3) {
        OrderPayManager.getInstance().orderPay(a0, a1, a2, a3);
    }

    public void orderPayWithType(int a0, int a1, int a2, String a3) {
        throw unsupported("orderPayWithType");
    }

    public void profileSignIn(String a0, String a1) {
        EventTracker.getInstance().profileSignIn(a0, a1);
    }

    public void profileSignOff() {
        EventTracker.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String a0) {
        throw unsupported("pullLaunchAppList");
    }

    public void pvpAdReport(int a0) {
        throw unsupported("pvpAdReport");
    }

    public void pvpBindWX(String a0, String a1, String a2) {
        throw unsupported("pvpBindWX");
    }

    public void pvpGameStart(String a0) {
        throw unsupported("pvpGameStart");
    }

    public void pvpLogin(String a0, String a1, String a2) {
        throw unsupported("pvpLogin");
    }

    public void pvpReceiveAward(String a0) {
        throw unsupported("pvpReceiveAward");
    }

    public void pvpTicketReport(int a0, int a1) {
        throw unsupported("pvpTicketReport");
    }

    public void pvpWithDraw(String a0) {
        throw unsupported("pvpWithDraw");
    }

    public void pvpWithDrawList(int a0, int a1) {
        throw unsupported("pvpWithDrawList");
    }

    public void rankListUserData(String a0, String a1) {
        throw unsupported("rankListUserData");
    }

    public boolean redeemEnable() {
        throw unsupported("redeemEnable");
    }

    public void registerBoxCallback(ResultMarker a0) {
        throw unsupported("registerBoxCallback");
    }

    public void replenishmentPayOrder() {
        throw unsupported("replenishmentPayOrder");
    }

    public void reportAbTestAction(String a0) {
        throw unsupported("reportAbTestAction");
    }

    public void reportBalance(int a0, int a1) {
        throw unsupported("reportBalance");
    }

    public void reportIntegral(String a0) {
        throw unsupported("reportIntegral");
    }

    public void reportPayResult(String a0, int a1, int a2, int a3) {
        OrderPayManager.getInstance().reportPayResult(a0, a1, a2, a3);
    }

    public void reportUserData(String a0) {
        throw unsupported("reportUserData");
    }

    public void reportUserGameInfo(String a0, String a1, int a2, String a3, String a4, String a5, int a6, int a7, String a8) {
        throw unsupported("reportUserGameInfo");
    }

    public void requestPermissions(String a0) {
        throw unsupported("requestPermissions");
    }

    public void requestXyxConfig(String a0) {
        throw unsupported("requestXyxConfig");
    }

    public void setALiYunUpData(String a0) {
        throw unsupported("setALiYunUpData");
    }

    public void setAccountId(String a0) {
        EventTracker.getInstance().setAccountId(a0);
    }

    public void setAuthForceClose(boolean a0) {
        throw unsupported("setAuthForceClose");
    }

    public void setCommonParameter(String a0) {
        throw unsupported("setCommonParameter");
    }

    public void setConsumeOrderSwitch(boolean a0) {
        throw unsupported("setConsumeOrderSwitch");
    }

    public void setDebug(boolean a0) {
        LogManager.getInstance().setLogAll(a0);
    }

    public void setDomainType(int a0) {
        throw unsupported("setDomainType");
    }

    public void setGameName(String a0) {
        throw unsupported("setGameName");
    }

    public void setGameSystemUrl(String a0, String a1) {
        throw unsupported("setGameSystemUrl");
    }

    public void setKeyEnable(boolean a0, long a1) {
        throw unsupported("setKeyEnable");
    }

    public void setLogFlag(boolean a0) {
        LogManager.getInstance().setLogAll(a0);
    }

    public void setNodeInfo(String a0) {
        throw unsupported("setNodeInfo");
    }

    public void setPayWxFirst() {
        throw unsupported("setPayWxFirst");
    }

    public void setPayZfbFirst() {
        throw unsupported("setPayZfbFirst");
    }

    public void setSceneName(String a0) {
        throw unsupported("setSceneName");
    }

    public void setTjParameter(String a0) {
        throw unsupported("setTjParameter");
    }

    public void setTrackArtifact(String a0) {
        throw unsupported("setTrackArtifact");
    }

    public void share(HashMap<String, String> a0) {
        SocialManager.getInstance().share(a0);
    }

    public void shockPhone() {
        throw unsupported("shockPhone");
    }

    public void shockPhoneTime(long a0) {
        throw unsupported("shockPhoneTime");
    }

    public void showCdKeyDialog(String a0) {
        new CdKeyDialog(SdkManager.getInstance().getTopActivity(), 0).show();
    }

    public void showMsgAD(String a0, String a1) {
        throw unsupported("showMsgAD");
    }

    public void showPayFailDialog() {
        OrderPayManager.getInstance().showPayFailDialog(SdkManager.getInstance().getTopActivity(), OrderPayManager.getInstance().getPayParams());
    }

    public void showTipDialog(String a0, String a1) {
        PromoPopup.getInstance().showTipDialog(SdkManager.getInstance().getTopActivity(), a1);
    }

    public void showToast(String a0) {
        Toast.makeText(context(), a0, Toast.LENGTH_SHORT).show();
    }

    public void startLevel(String a0) {
        EventTracker.getInstance().startLevel(a0);
    }

    public void sumbitRankData(String a0, int a1, int a2, int a3, int a4) {
        throw unsupported("sumbitRankData");
    }

    public void upLoadFile(String a0, String a1) {
        throw unsupported("upLoadFile");
    }

    public void upScoreUserData(String a0, String a1) {
        throw unsupported("upScoreUserData");
    }

    public void updateADCfg() {
        throw unsupported("updateADCfg");
    }

    public void updateOrderState(String a0) {
        throw unsupported("updateOrderState");
    }

    public void updateOrderStateV3(String a0) {
        throw unsupported("updateOrderStateV3");
    }

    public void updateWxInfoUserData(String a0, String a1, String a2, String a3) {
        throw unsupported("updateWxInfoUserData");
    }

    public void use(String a0, int a1, double a2) {
        EventTracker.getInstance().use(a0, a1, a2);
    }

    public void useCDKey(String a0) {
        throw unsupported("useCDKey");
    }

    public String wordFilter(String a0) {
        throw unsupported("wordFilter");
    }

    public void wordFilterUpdate() {
        throw unsupported("wordFilterUpdate");
    }

    public void xyxAdClickExposure(boolean a0, String a1) {
        throw unsupported("xyxAdClickExposure");
    }
}

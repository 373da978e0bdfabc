package com.app.ad.adapter;

import app.launch.SdkManager;
import ads.core.sdk.manager.state.BaseAction;
import app.launch.PropertyLoader;
import app.popup.PromoPopup;
import app.popup.RemoteConfig;
import app.ad.log.MainThread;
import app.ad.log.LogUtils;
import ad.base.agent.BaseAdManager;
import ad.base.agent.AdItem;
import ad.base.agent.AdConfig;
import ad.base.agent.AdViewHost;
import ad.interstitial.plaque.VivoAdManager2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 广告数据-入口,所有广告数据请求都由此类转发
 *
 */
public class AdAdapter extends BaseAdManager {
    public static final String adapterName = HexDecryptUtils.decrypt(new byte[]{},76);
    public boolean hasInit = false;
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{},129);

    public static int y_btn_ctr;
    public static String btnCtr = "";
    public static int x5_rate;
    public static int x6_rate;
    public static boolean isAcBackOpen;
    public static boolean x5Open;
    public static boolean x6Open;
    public static boolean tc_o;
    public static boolean ts_o;
    public static boolean out_tc_o;
    public static boolean out_ts_o;
    public static boolean fcOpen;
    public static String shileThirdAd="";
    public static String outShileThirdAd="";
    public static int p_trans_rate;
    public static boolean isBackGoud;
    public static int vc_o;
    public static int pc_o;
    public static int pf_o;
    public static int vf_o;

    public static boolean ct_o;
    public static String ct_text = "";
    public static String ct_r = "";

    public static String ct_text_yuans = "";
    public static String ct_text_plaque = "";
    public static String ct_text_plaqueVideo = "";
    public static String ct_text_video = "";

    public static int ct_r_yuans;
    public static int ct_r_plaque;
    public static int ct_r_plaqueVideo;
    public static int ct_r_video;
    public static WeakReference<Activity> plaqueActivity;
    public static WeakReference<Activity> rewardActivity;

    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);

        //监听app退到后台
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_RESUME)) {
                    isBackGoud = false;
                } else if (event.equals(Lifecycle.Event.ON_PAUSE)) {
                    isBackGoud = true;
                }
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                //弹窗监听
                if (activity instanceof InterstitialVideoActivity) {
                    plaqueActivity = new WeakReference<>(activity);
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},17), HexDecryptUtils.decrypt(new byte[]{},205));
                }else if(activity instanceof RewardVideoActivity){
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},108),HexDecryptUtils.decrypt(new byte[]{},179));
                    rewardActivity = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                String cls = activity.getClass().getSimpleName();
                if (cls.equals(HexDecryptUtils.decrypt(new byte[]{},123))) {
                    isBackGoud = true;
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},197),Base64DecryptUtils.decrypt(new byte[]{},35) + isBackGoud);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }
    
    @Override
    public void checkAD(AdItem adItem) {

    }

    @Override
    public void clearTimeOutAd(AdItem adItem) {
        VivoAdManager2.getInstance().clearTimeOutAd(adItem);
    }

    @Override
    public void closeAD(AdItem adItem) {
        VivoAdManager2.getInstance().closeAD(adItem);
    }

    @Override
    public String getName() {
        return Base64DecryptUtils.decrypt(new byte[]{},194);
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        if (!hasInit) {
            VivoAdManager2.getInstance().init();
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{},5), HexDecryptUtils.decrypt(new byte[]{},86));
            hasInit = true;
        }
        return true;
    }

    /**
     * 请求广告
     */
    @Override
    public void loadAD(AdItem adItem) {
        VivoAdManager2.getInstance().loadAD(adItem);
    }

    @Override
    public void loadAdSource(final AdConfig adConfig) {
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},134),HexDecryptUtils.decrypt(new byte[]{},208));
        VivoAdManager2.getInstance().initSDK(adConfig);
        x5Open = PromoPopup.getInstance().getConfigValue(HexDecryptUtils.decrypt(new byte[]{},120)).equals(Base64DecryptUtils.decrypt(new byte[]{},8));
        x6Open = PromoPopup.getInstance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{},186)).equals(Base64DecryptUtils.decrypt(new byte[]{},151));
        fcOpen = PromoPopup.getInstance().getConfigValue(HexDecryptUtils.decrypt(new byte[]{},114)).equals(HexDecryptUtils.decrypt(new byte[]{},123));
        ct_o =PromoPopup.getInstance().getConfigValue(HexDecryptUtils.decrypt(new byte[]{},152)).equals(Base64DecryptUtils.decrypt(new byte[]{},131));
        SdkManager.getInstance().addListener(new SdkManager.StateListener() {
            @Override
            public void onStateChanged(BaseAction action, PropertyLoader state) {
                if (action == BaseAction.CONFIG && state == PropertyLoader.LOADED) {//配置
                    x5Open = PromoPopup.getInstance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{},232)).equals(Base64DecryptUtils.decrypt(new byte[]{},250));
                    x6Open = PromoPopup.getInstance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{},143)).equals(Base64DecryptUtils.decrypt(new byte[]{},112));
                    fcOpen = PromoPopup.getInstance().getConfigValue(HexDecryptUtils.decrypt(new byte[]{},69)).equals(HexDecryptUtils.decrypt(new byte[]{},144));
                    ct_o =PromoPopup.getInstance().getConfigValue(HexDecryptUtils.decrypt(new byte[]{},155)).equals(HexDecryptUtils.decrypt(new byte[]{},140));
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},240), x5Open ? HexDecryptUtils.decrypt(new byte[]{},124) :Base64DecryptUtils.decrypt(new byte[]{},93));
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},142), fcOpen ? HexDecryptUtils.decrypt(new byte[]{},28) :Base64DecryptUtils.decrypt(new byte[]{},89));
                }
            }
        });
        MainThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteConfig detail = SdkManager.getInstance().getSession();
                if (detail != null) {
                    String ptConfig = detail.getExtraData();
                    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{},126),HexDecryptUtils.decrypt(new byte[]{},49) + ptConfig);

                    if (!TextUtils.isEmpty(ptConfig)) {
                        try {
                            JSONObject extraJson = new JSONObject(ptConfig);
                            x5_rate = extraJson.optInt(HexDecryptUtils.decrypt(new byte[]{},9));
                            x6_rate = extraJson.optInt(Base64DecryptUtils.decrypt(new byte[]{},255));

                            pf_o = extraJson.optInt(Base64DecryptUtils.decrypt(new byte[]{},211));
                            pc_o = extraJson.optInt(Base64DecryptUtils.decrypt(new byte[]{},202));
                            vf_o = extraJson.optInt(HexDecryptUtils.decrypt(new byte[]{},240));

                            ts_o = extraJson.optInt(HexDecryptUtils.decrypt(new byte[]{},219), 0) != 0;
                            tc_o = extraJson.optInt(HexDecryptUtils.decrypt(new byte[]{},132), 0) != 0;
                            out_ts_o = extraJson.optInt(Base64DecryptUtils.decrypt(new byte[]{},216), 0) != 0;
                            out_tc_o = extraJson.optInt(Base64DecryptUtils.decrypt(new byte[]{},167), 0) != 0;
                            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{},75), Base64DecryptUtils.decrypt(new byte[]{},229) + ts_o + HexDecryptUtils.decrypt(new byte[]{},211) + tc_o + HexDecryptUtils.decrypt(new byte[]{},142) + out_ts_o + Base64DecryptUtils.decrypt(new byte[]{},170) + out_tc_o);

                            btnCtr = extraJson.optString(Base64DecryptUtils.decrypt(new byte[]{},231), "");
                            y_btn_ctr = extraJson.optInt(Base64DecryptUtils.decrypt(new byte[]{},19));

                            shileThirdAd = extraJson.optString(HexDecryptUtils.decrypt(new byte[]{},228), "");
                            outShileThirdAd = extraJson.optString(Base64DecryptUtils.decrypt(new byte[]{},145), "");

                            p_trans_rate = extraJson.optInt(Base64DecryptUtils.decrypt(new byte[]{},140));
                            ct_r = extraJson.optString(HexDecryptUtils.decrypt(new byte[]{},141));
                            ct_text = extraJson.optString(Base64DecryptUtils.decrypt(new byte[]{},192));
                            vc_o = extraJson.optInt(Base64DecryptUtils.decrypt(new byte[]{},194));

                            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{},188), Base64DecryptUtils.decrypt(new byte[]{},23) + p_trans_rate);
                            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{},132), vc_o ==1 ?Base64DecryptUtils.decrypt(new byte[]{},180):HexDecryptUtils.decrypt(new byte[]{},255));
                            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},23), pc_o ==1 ?Base64DecryptUtils.decrypt(new byte[]{},81):HexDecryptUtils.decrypt(new byte[]{},141));
                            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},186), Base64DecryptUtils.decrypt(new byte[]{},18) + (shileThirdAd));
                            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},201), HexDecryptUtils.decrypt(new byte[]{},87) + (outShileThirdAd));
                            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{},110), Base64DecryptUtils.decrypt(new byte[]{},236) + pf_o);
                            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{},171),HexDecryptUtils.decrypt(new byte[]{},139) + vf_o);
                            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{},196), Base64DecryptUtils.decrypt(new byte[]{},193) + ts_o);
                            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},148), Base64DecryptUtils.decrypt(new byte[]{},194) + tc_o);
                            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},215), HexDecryptUtils.decrypt(new byte[]{},126) + x5_rate + Base64DecryptUtils.decrypt(new byte[]{},133) + x6_rate);

                            //开关为1时强制开启x5
                            if (Utils.getForceOpenState() == 1) {
                                x5_rate = 100;
                                x5Open = true;
                                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},189), x5Open? Base64DecryptUtils.decrypt(new byte[]{},98):HexDecryptUtils.decrypt(new byte[]{},105) + x5_rate);
                            }

                            if (!TextUtils.isEmpty(AdAdapter.ct_text)) {
                                JSONObject jsonObject = new JSONObject(AdAdapter.ct_text);
                                ct_text_yuans = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{},145));
                                ct_text_plaque = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{},30));
                                ct_text_plaqueVideo = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{},180));
                                ct_text_video = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{},142));
                                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},230),HexDecryptUtils.decrypt(new byte[]{},105) + ct_text_yuans);
                                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{},189),Base64DecryptUtils.decrypt(new byte[]{},161) + ct_text_plaque);
                                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{},163),HexDecryptUtils.decrypt(new byte[]{},184) + ct_text_plaqueVideo);
                                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},3),Base64DecryptUtils.decrypt(new byte[]{},12) + ct_text_video);
                            }

                            if (!TextUtils.isEmpty(AdAdapter.ct_r)) {
                                JSONObject jsonObject = new JSONObject(AdAdapter.ct_r);
                                ct_r_yuans = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},19));
                                ct_r_plaque = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},150));
                                ct_r_plaqueVideo = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{},93));
                                ct_r_video = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{},30));
                                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},235),HexDecryptUtils.decrypt(new byte[]{},130) + ct_r_yuans);
                                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{},188),Base64DecryptUtils.decrypt(new byte[]{},228) + ct_r_plaque);
                                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{},17),HexDecryptUtils.decrypt(new byte[]{},135) + ct_r_plaqueVideo);
                                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{},0),Base64DecryptUtils.decrypt(new byte[]{},198) + ct_r_video);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }, 7000L);
    }

    /**
     * 处理返回事件
     *
     * @return true, 表示处理返回事件，false表示未处理
     */
    @Override
    public boolean onBackPressed() {
        return VivoAdManager2.getInstance().onBackPressed();
    }


    @Override
    public void openAD(AdItem adItem, AdViewHost adViewHost) {
        VivoAdManager2.getInstance().openAD(adItem, adViewHost);
    }

    @Override
    public void openSplash(String posId, String appId, String pos, String tips) {
        VivoAdManager2.getInstance().openSplash(posId, appId, pos, tips);
    }

    public void openSplash(AdItem adItem, String pos) {
        VivoAdManager2.getInstance().openSplash(adItem, pos);
    }

}

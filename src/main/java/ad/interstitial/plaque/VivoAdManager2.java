/*
 * Routes ad requests of several formats from one shared instance to per-format controllers, and
 * holds them back until the vendor ad SDK reports that initialization succeeded. init() must run
 * first: it builds all seven controllers, ties lifecycle events of the top Activity to pause,
 * resume and destroy, and installs the init callback. Before initialization succeeds, loadAD
 * caches requests by position id and openSplash keeps one pending splash item; the callback then
 * replays the splash item first and every cached request after it. loadAD, openAD and closeAD each
 * turn the item's type string into an index and dispatch that index to a controller.
 */
package ad.interstitial.plaque;

import ad.base.agent.AdItem;
import ad.sdk.base.model.AdRequest;
import ad.base.agent.AdManager2;
import ad.base.agent.AdViewHost;
import app.launch.SdkManager;
import app.ad.log.LogUtils;
import ad.ui.lookup.VivoAdInitializer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

public class VivoAdManager2 {
 /**
  * Set once in the static block and used as the prefix of every log message in this class.
  */
 public static String TAG;
 /**
  * Created on the first getInstance call and returned unchanged afterwards.
  */
 private static VivoAdManager2 mInstance;
 private BannerAdController mVivoAgent;
 private final int RESUME = 0x01;
 private NativeAdManager mVivoNativeAgent;
 private NativeAdController mVivoNativeMAgent;
 private FloatIconAdManager mVivoIconAgent;
 private AdItem splashParam;
 private SplashAdManager mVivoSplashAgent;
 private InterstitialAdController mVivoPlaqueAgent;
 private RewardAdManager mVivoVideoAgent;
 private boolean isFirstSplash = true;
 // 初始化完成前待加载的广告，按广告位缓存
 private Map<String, AdItem> adParamMap = new HashMap<>();
 
 static
 {
  TAG = HexDecryptUtils.decrypt(new byte[] {}, 240);
 }
 
 /**
  * Lazily creates the instance; callers must still call init() on it before any method that uses
  * the controller fields.
  */
 public static VivoAdManager2 getInstance()
 {
  if (mInstance == null)
   mInstance = new VivoAdManager2();
  return mInstance;
 }
 
 /**
  * Every controller field is dereferenced without a null check, so this requires init() to have
  * run. Five controllers clear the item and the interstitial and reward controllers remove it.
  */
 public void clearTimeOutAd(AdItem adItem)
 {
  mVivoAgent.clearTimeOutAd(adItem);
  mVivoSplashAgent.clearTimeOutAd(adItem);
  mVivoNativeAgent.clearTimeOutAd(adItem);
  mVivoNativeMAgent.clearTimeOutAd(adItem);
  mVivoIconAgent.clearTimeOutAd(adItem);

  mVivoPlaqueAgent.removeAd(adItem);
  mVivoVideoAgent.removeAd(adItem);
 }
 
 public void closeAD(AdItem adItem)
 {
  String adFormat = adItem.getType();
  Log.i(HexDecryptUtils.decrypt(new byte[] {}, 169), TAG + Base64DecryptUtils.decrypt(new byte[] {}, 159) + adFormat + HexDecryptUtils.decrypt(new byte[] {}, 221) + adItem.getId());
  
  // 按广告类型选择关闭方式
  int formatIndex;
  // The hash code only narrows the candidates; the equals check confirms the match, and a hash hit
  // whose text differs still yields -1. adFormat must be non-null or hashCode throws.
  switch (adFormat.hashCode())
  {
  case -1396342996:
   if (adFormat.equals(HexDecryptUtils.decrypt(new byte[] {}, 196)))
   {
    formatIndex = 0;
    break;
   }
   formatIndex = -1;
   break;
  case -985760068:
   if (adFormat.equals(Base64DecryptUtils.decrypt(new byte[] {}, 1)))
   {
    formatIndex = 1;
    break;
   }
   formatIndex = -1;
   break;
  case 3226745:
   if (adFormat.equals(Base64DecryptUtils.decrypt(new byte[] {}, 169)))
   {
    formatIndex = 4;
    break;
   }
   formatIndex = -1;
   break;
  case 112202875:
   if (adFormat.equals(Base64DecryptUtils.decrypt(new byte[] {}, 252)))
   {
    formatIndex = 3;
    break;
   }
   formatIndex = -1;
   break;
  case 433879839:
   if (adFormat.equals(HexDecryptUtils.decrypt(new byte[] {}, 48)))
   {
    formatIndex = 2;
    break;
   }
   formatIndex = -1;
   break;
  default:
   formatIndex = -1;
   break;
  }
  
  // Indexes 1 and 2 are two type strings that both close through the interstitial controller; -1
  // and any unmatched type close nothing.
  switch (formatIndex)
  {
  case 0:
   mVivoAgent.closeBanner(adItem);
   break;
  case 1:
  case 2:
   mVivoPlaqueAgent.closeAd(adItem);
   break;
  case 3:
   mVivoVideoAgent.finishAd(adItem);
   break;
  case 4:
   mVivoIconAgent.closeIconAd(adItem);
   break;
  default:
   break;
  }
  
 }
 
 /**
  * Always returns true. The controllers are created before the callbacks are registered, so the
  * lifecycle and init callbacks never see null controller fields.
  */
 public boolean init()
 {
  mVivoAgent = new BannerAdController();
  mVivoNativeAgent = new NativeAdManager();
  mVivoNativeMAgent = new NativeAdController();
  mVivoIconAgent = new FloatIconAdManager();
  mVivoSplashAgent = new SplashAdManager();
  mVivoPlaqueAgent = new InterstitialAdController();
  mVivoVideoAgent = new RewardAdManager();
  // 注册生命周期
  SdkManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
  {
   @Override
   public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
   {
   }
   
   @Override
   public void onActivityStarted(@NonNull Activity activity)
   {
   }
   
   // Lifecycle events are forwarded only when the activity is the current top activity, so events
   // from other activities do not pause or resume the ads.
   @Override
   public void onActivityResumed(@NonNull Activity activity)
   {
    if (SdkManager.getInstance().getTopActivity() == activity)
     VivoAdManager2.this.onResume();
   }
   
   @Override
   public void onActivityPaused(@NonNull Activity activity)
   {
    if (SdkManager.getInstance().getTopActivity() == activity)
     VivoAdManager2.this.onPause();
   }
   
   @Override
   public void onActivityStopped(@NonNull Activity activity)
   {
   }
   
   @Override
   public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState)
   {
   }
   
   @Override
   public void onActivityDestroyed(@NonNull Activity activity)
   {
    if (SdkManager.getInstance().getTopActivity() == activity)
    {
     VivoAdManager2.this.onDestroy();
    }
   }
  });
  
  // The callback flushes the pending requests in a fixed order: the single stored splash item
  // first, then the cached requests in map iteration order, which HashMap does not keep in
  // insertion order.
  VivoAdInitializer.getInstance().setInitCallback(new VivoAdInitializer.InitCallback2()
  {
   @Override
   public void onSuccess()
   {
    if (splashParam != null)
    {
     // A splash item whose type equals this constant goes to the splash controller with no
     // listener; any other type is sent to the native controller's loadMsg.
     if (TextUtils.equals(splashParam.getType(),
             HexDecryptUtils.decrypt(new byte[] {}, 250)))
     {
      VivoAdManager2.this.mVivoSplashAgent.loadSplash(splashParam.getPositionId(), splashParam, null);
     }else
     {
      mVivoNativeMAgent.loadMsg(splashParam);
     }
     // Cleared after use so a later successful-init callback does not load the same splash item
     // again.
     splashParam = null;
    }
    
    for (Map.Entry<String, AdItem> entry : adParamMap.entrySet())
    {
     AdItem adParam = entry.getValue();
     if (adParam != null)
     {
      // Replays through loadAD, so each cached item goes through the same type dispatch as a
      // direct request.
      loadAD(adParam);
     }
    }
    
    // Emptied only after the loop, so each cached request is replayed once per callback.
    adParamMap.clear();
   }
  });
  return true;
 }
 
 public void initSDK(AdRequest adParam)
 {
  
  // Starts initialization only while it has not yet succeeded; the app id comes from the request
  // and the Application from AdManager2.
  if (!VivoAdInitializer.getInstance().isInitSuccess())
  {
   String vivoAppId = adParam.getAppId();
   VivoAdInitializer.getInstance().init(AdManager2.obtain().getApplication(), vivoAppId);
  }
 }
 /**
  * 加载广告
  */
 public void loadAD(AdItem adParam)
 {
  
  // A null item is ignored instead of being cached or dispatched.
  if (adParam == null)
  {
   return;
  }
  
  // 未初始化时先缓存，初始化成功后再加载
  boolean initSuccess = VivoAdInitializer.getInstance().isInitSuccess();
  // Starts at 10, an index the second switch does not handle, so the hash case that matches
  // without assigning an index falls through to the default and loads nothing.
  int formatIndex = 10;
  if (!initSuccess)
  {
   Log.i(Base64DecryptUtils.decrypt(new byte[] {}, 94), TAG + HexDecryptUtils.decrypt(new byte[] {}, 66) + adParam.getType());
   // Cached rather than dropped; the init callback replays it through this method after success.
   adParamMap.put(adParam.getPositionId(), adParam);
   return;
  }
  String format = adParam.getType();
  Log.i(HexDecryptUtils.decrypt(new byte[] {}, 159), TAG + HexDecryptUtils.decrypt(new byte[] {}, 104) + format);
  switch (format.hashCode())
  {
  case -2143881299:
   if (format.equals(HexDecryptUtils.decrypt(new byte[] {}, 208)))
   {
    formatIndex = 4;
    break;
   }
   formatIndex = -1;
   break;
  case -1733298371:
   if (format.equals(Base64DecryptUtils.decrypt(new byte[] {}, 103)))
   {
    formatIndex = 3;
    break;
   }
   formatIndex = -1;
   break;
  case -1643404568:
   if (format.equals(Base64DecryptUtils.decrypt(new byte[] {}, 146)))
   {
    formatIndex = 6;
    break;
   }
   formatIndex = -1;
   break;
  case -1396342996:
   if (format.equals(Base64DecryptUtils.decrypt(new byte[] {}, 154)))
   {
    formatIndex = 1;
    break;
   }
   formatIndex = -1;
   break;
  case -985760068:
   if (format.equals(Base64DecryptUtils.decrypt(new byte[] {}, 235)))
   {
    formatIndex = 7;
    break;
   }
   formatIndex = -1;
   break;
  case -895866265:
   if (format.equals(HexDecryptUtils.decrypt(new byte[] {}, 32)))
   {
    formatIndex = 0;
    break;
   }
   formatIndex = -1;
   break;
  case 108417:
   if (format.equals(HexDecryptUtils.decrypt(new byte[] {}, 85)))
   {
    formatIndex = 2;
    break;
   }
   formatIndex = -1;
   break;
  case 3226745:
   if (format.equals(HexDecryptUtils.decrypt(new byte[] {}, 136)))
   {
    formatIndex = 11;
    break;
   }
   formatIndex = -1;
   break;
  case 112202875:
   if (format.equals(Base64DecryptUtils.decrypt(new byte[] {}, 21)))
   {
    formatIndex = 9;
    break;
   }
   formatIndex = -1;
   break;
  case 115328330:
   if (format.equals(Base64DecryptUtils.decrypt(new byte[] {}, 115)))
   {
    formatIndex = 5;
    break;
   }
   formatIndex = -1;
   break;
  case 433879839:
   if (format.equals(HexDecryptUtils.decrypt(new byte[] {}, 148)))
   {
    formatIndex = 8;
    break;
   }
   formatIndex = -1;
   break;
  case 2027751386:
   if (format.equals(HexDecryptUtils.decrypt(new byte[] {}, 39)))
   {
    break;
   }
   formatIndex = -1;
   break;
  default:
   formatIndex = -1;
   break;
  }
  
  // Indexes 2–4, 5–6 and 7–8 are groups of type strings that share one controller; -1 and 10 do
  // nothing.
  switch (formatIndex)
  {
  case 0:
   // This format is handled by the item itself: requestAd runs before requestStartPage.
   adParam.requestAd();
   adParam.requestStartPage();
   break;
  case 1:
   mVivoAgent.loadBanner(adParam);
   break;
  case 2:
  case 3:
  case 4:
   mVivoNativeAgent.loadAD(adParam);
   break;
  case 5:
  case 6:
   mVivoNativeMAgent.loadMsg(adParam);
   break;
  case 7:
  case 8:
   mVivoPlaqueAgent.loadAd(adParam);
   break;
  case 9:
   mVivoVideoAgent.loadAd(adParam);
   break;
  case 11:
   mVivoIconAgent.loadIconAD(adParam);
   break;
  default:
   break;
  }
 }
 
 /**
  * Delegates the back-press decision only to the reward controller's shouldSkipAd.
  */
 public boolean onBackPressed()
 {
  return mVivoVideoAgent.shouldSkipAd();
 }
 
 /**
  * Only the native and floating-icon controllers are destroyed here.
  */
 public void onDestroy()
 {
  mVivoNativeAgent.onDestroy();
  mVivoIconAgent.onDestroy();
 }
 
 /**
  * Pause and resume reach the reward, splash and both native controllers; the banner, icon and
  * interstitial controllers are not notified.
  */
 public void onPause()
 {
  LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 113), TAG + Base64DecryptUtils.decrypt(new byte[] {}, 202));
  
  mVivoVideoAgent.onPause();
  mVivoSplashAgent.onPause();
  mVivoNativeAgent.onPause();
  mVivoNativeMAgent.onPause();
 }
 
 public void onResume()
 {
  LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 49), TAG + HexDecryptUtils.decrypt(new byte[] {}, 93));
  mVivoVideoAgent.onResume();
  mVivoSplashAgent.onResume();
  mVivoNativeAgent.onResume();
  mVivoNativeMAgent.onResume();
 }
 
 /**
  * Unlike loadAD this does not check initialization, and every branch passes the caller's listener
  * on to the controller.
  */
 public void openAD(AdItem item, AdViewHost listener)
 {
  String format = item.getType();
  Log.i(Base64DecryptUtils.decrypt(new byte[] {}, 233), TAG + HexDecryptUtils.decrypt(new byte[] {}, 54) + format + Base64DecryptUtils.decrypt(new byte[] {}, 8) + item.getId());
  // Starts at 6, so the hash case that matches without assigning an index opens a floating-icon
  // ad; an unmatched type gets -1 and opens nothing.
  int formatIndex = 6;
  switch (format.hashCode())
  {
  case -1643404568:
   if (format.equals(Base64DecryptUtils.decrypt(new byte[] {}, 186)))
   {
    formatIndex = 1;
    break;
   }
   formatIndex = -1;
   break;
  case -1396342996:
   if (format.equals(Base64DecryptUtils.decrypt(new byte[] {}, 207)))
   {
    formatIndex = 2;
    break;
   }
   formatIndex = -1;
   break;
  case -985760068:
   if (format.equals(HexDecryptUtils.decrypt(new byte[] {}, 102)))
   {
    formatIndex = 3;
    break;
   }
   formatIndex = -1;
   break;
  case -895866265:
   if (format.equals(Base64DecryptUtils.decrypt(new byte[] {}, 167)))
   {
    formatIndex = 0;
    break;
   }
   formatIndex = -1;
   break;
  case 3226745:
   if (format.equals(Base64DecryptUtils.decrypt(new byte[] {}, 226)))
   {
    break;
   }
   formatIndex = -1;
   break;
  case 112202875:
   if (format.equals(Base64DecryptUtils.decrypt(new byte[] {}, 186)))
   {
    formatIndex = 5;
    break;
   }
   formatIndex = -1;
   break;
  case 433879839:
   if (format.equals(Base64DecryptUtils.decrypt(new byte[] {}, 242)))
   {
    formatIndex = 4;
    break;
   }
   formatIndex = -1;
   break;
  default:
   formatIndex = -1;
   break;
  }
  
  switch (formatIndex)
  {
  case 0:
   // The splash branch loads and shows in one call, using the item's own position id.
   mVivoSplashAgent.loadSplash(item.getPositionId(), item, listener);
   break;
  case 1:
   mVivoNativeMAgent.openSplash(item, listener);
   break;
  case 2:
   mVivoAgent.openBanner(item, listener);
   break;
  case 3:
  case 4:
   mVivoPlaqueAgent.showAd(item, listener);
   break;
  case 5:
   mVivoVideoAgent.showAd(item, listener);
   break;
  case 6:
   mVivoIconAgent.openIconAd(item, listener);
   break;
  default:
   break;
  }
 }
 
 /**
  * Acts only while initialization has not succeeded: it stores the item as the single pending
  * splash, tags it with one extra parameter, and starts init with the item's app id. Once
  * initialized, the call does nothing.
  */
 public void openSplash(AdItem adItem, String appId)
 {
  // 未初始化，先初始化并记录splashAd参数
  if (!VivoAdInitializer.getInstance().isInitSuccess())
  {
   this.splashParam = adItem;
   adItem.putParam(Base64DecryptUtils.decrypt(new byte[] {}, 32), Base64DecryptUtils.decrypt(new byte[] {}, 96));
   VivoAdInitializer.getInstance().init(AdManager2.obtain().getApplication(), adItem.getAppId());
  }
 }
 
 /**
  * Builds a request item from the arguments plus two fixed entries, then either defers it until
  * init or loads it at once. networkType must be non-null because it is compared with equals.
  */
 public void openSplash(String posId, String appId, String location, String networkType)
 {
  // Six entries are put, well under the initial capacity of 16, so the map is not resized.
  HashMap<String, String> messageBean = new HashMap<>(16);
  messageBean.put(Base64DecryptUtils.decrypt(new byte[] {}, 24), posId);
  messageBean.put(HexDecryptUtils.decrypt(new byte[] {}, 83), appId);
  
  messageBean.put(Base64DecryptUtils.decrypt(new byte[] {}, 98), location);
  messageBean.put(Base64DecryptUtils.decrypt(new byte[] {}, 169), networkType);
  messageBean.put(Base64DecryptUtils.decrypt(new byte[] {}, 202), Base64DecryptUtils.decrypt(new byte[] {}, 57));
  messageBean.put(Base64DecryptUtils.decrypt(new byte[] {}, 9), HexDecryptUtils.decrypt(new byte[] {}, 145));
  
  AdItem requestParam = new AdItem(messageBean);
  // 未初始化，先初始化并记录splashAd参数
  if (!VivoAdInitializer.getInstance().isInitSuccess())
  {
   // Replaces any earlier pending splash; the init callback later loads whichever item was stored
   // last.
   this.splashParam = requestParam;
   VivoAdInitializer.getInstance().init(AdManager2.obtain().getApplication(), appId);
  }
  else
  {
   // A network type equal to this constant loads a splash ad with no listener; any other value
   // goes to the native controller.
   if (networkType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 220)))
   {
    mVivoSplashAgent.loadSplash(posId, requestParam, null);
   }else
   {
    // Created on demand so this path still works when init() has not built the native controller.
    if (mVivoNativeMAgent == null)
    {
     mVivoNativeMAgent = new NativeAdController();
    }
    mVivoNativeMAgent.loadMsg(requestParam);
   }
  }
 }
}

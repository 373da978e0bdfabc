/*
 * Keeps the native ads on screen, stored as ad data and view layers in two SparseArrays that are
 * both keyed by the ad item id. dispatchNativeAd loads an item's data through AdManager2. It then
 * picks a view class from the channel, ad type and sub-type, and shows the view either at once or
 * 200 ms later on the main thread. show stores the view and installs a close listener that removes
 * both entries for that id. Any negative id is ignored by the put, get and view-remove helpers. An
 * item with id -1 instead clears the separately held splash interstitial field when it closes.
 */
package ad.nativeview;

import app.ad.base.AdCloseListener;
import app.ad.base.AdLayer;
import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import ad.pair.AdOverlayView;
import ad.pair.AdPopupView;
import ad.pair.DualAdView;
import app.sdk.ad.nativead.pair.EmbeddedAdView;
import ad.pair.FullScreenAdView;
import ad.pair.NativeAdCardView;
import ad.pair.NativeAdView;
import ad.pair.NativeAdView3;
import ad.pair.NativeFloatAd;
import ad.pair.NativeInterstitialAd;
import ad.pair.NativeAdView2;
import app.ad.holder.AdData;
import app.ad.holder.NativeAdData;
import app.launch.SdkManager;
import ad.base.agent.AdItem;
import ad.base.agent.AdManager2;
import ad.base.agent.AdViewHost;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ads.splash.SplashAdActivity;

import java.util.List;

public class NativeAdManager {
  
  /**
   * Decrypted once per instance and used as the log tag for every debug and stack-trace log in
   * this class.
   */
  public String TAG = Base64DecryptUtils.decrypt(new byte[] {}, 77);
  
  // 原生广告集合
  private SparseArray<AdData> nativeDataArray = new SparseArray<>();
  
  //原生广告view集合
  private SparseArray<AdLayer> nativeViewArray = new SparseArray<>();
  
  /**
   * Created lazily under the class lock in getInstance; because the constructor is public, callers
   * can still build other instances that have their own arrays.
   */
  private static NativeAdManager instance;

  public static synchronized NativeAdManager getInstance() {
    if (instance == null) {
      instance = new NativeAdManager();
    }
    return instance;
  }

  public NativeAdManager() {
    
  }
  
  /**
   * 根据广告类型创建对应的view
   */
  private AdLayer getMsgViewByOpentype(Context context, AdItem adItem, NativeAdData nativeAdData) {
    // Returns null when no ad type matches, and also for the activity-launching type below.
    // dispatchNativeAd then treats that null as a failure unless it matches the special case it
    // checks.
    AdLayer view = null;
    String openType = adItem.getAdType();
    int subType = adItem.getSubType();
    if (openType.equals(HexDecryptUtils.decrypt(new byte[] {}, 190))) {
      // Sub-type ranges pick the layout: 5 gives FullScreenAdView, 6 to 8 give NativeAdView, and
      // any other value, such as 4 or 9, gives NativeAdCardView.
      if (subType == 5) {
        view = new FullScreenAdView(context, nativeAdData);
      } else if (subType > 5 && subType < 9) {
        view = new NativeAdView(context, nativeAdData);
      } else {
        view = new NativeAdCardView(context, nativeAdData);
      }
    } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 28))) {
      view = new NativeAdView3(context, nativeAdData);
    } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 30))) {
      view = new NativeFloatAd(context, nativeAdData);
    } else if (openType.equals(HexDecryptUtils.decrypt(new byte[] {}, 234))) {
      // Sub-type 27 carries a nested ad list in a parameter. Exactly two parsed items with a
      // non-empty source build DualAdView, and fewer than two fall back to NativeAdView2. Three or
      // more leave view null, so the dispatch reports a failure.
      if (subType == 27) {
        String src = adItem.getParam(HexDecryptUtils.decrypt(new byte[] {}, 189));
        List<AdItem> list = AdManager2.obtain().parseAdList(src);
        // 效验下1格子配两个广告的原生广告配置
        if (!TextUtils.isEmpty(src) && list.size() == 2) {
          view = new DualAdView(context, src);
        } else if (list != null && list.size() < 2) {
          view = new NativeAdView2(context, nativeAdData);
        }
      } else if (subType >= 16 && subType <= 18) {
        // Sub-types 16, 17 and 18 become an overlay; every other sub-type of this ad type uses
        // NativeAdView2.
        view = new AdOverlayView(context, nativeAdData);
      } else {
        view = new NativeAdView2(context, nativeAdData);
      }
    } else if (openType.equals(HexDecryptUtils.decrypt(new byte[] {}, 99))) {
      view = new NativeInterstitialAd(context, nativeAdData);
    } else if (openType.equals(HexDecryptUtils.decrypt(new byte[] {}, 57))) {
      Intent splashIntent = new Intent(context, SplashAdActivity.class);
      splashIntent.putExtra(Base64DecryptUtils.decrypt(new byte[] {}, 71), adItem.getId());
      // The context passed in from dispatchNativeAd is the Application, and Android requires
      // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
      splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(splashIntent);
    }
    return view;
  }
  
  private AdLayer getMsgViewByOpentype(Context context, List<AdItem> adItem, List<NativeAdData> nativeAdData) {
    for (int i = 0; i < adItem.size(); i++) {
      AdItem item = adItem.get(i);
      if (!item.getAdType().equals(HexDecryptUtils.decrypt(new byte[] {}, 238))) {
        return null;
      }
    }
    return null;
  }
  
  /**
   * 展示广告
   */
  private void show(AdItem adItem, AdViewHost listener, AdLayer nativeView) {
    // The listener is set before the view is stored and shown, so a close always clears that id
    // from both arrays. Id -1 is never stored, because the put helper skips negative ids, so for
    // that id only the splash field is cleared.
    nativeView.setCloseListener(new AdCloseListener() {
      @Override
      public void onClose() {
        if (adItem.getId() != -1) {
          removeBaseNativeView(adItem.getId());
          removeNativeData(adItem.getId());
        } else {
          nativeSplashView = null;
        }
      }
    });
    putBaseNativeView(adItem.getId(), nativeView);
    // Without a host listener, AdManager2 builds a default one for this item.
    if (listener != null) {
      nativeView.show(listener);
    } else {
      nativeView.show(AdManager2.obtain().createAdListener(adItem));
    }
  }
  
  /**
   * Holds the one interstitial shown by showNatSplash, so a later call can close it before
   * replacing it.
   */
  private NativeInterstitialAd nativeSplashView;
  
  /**
   * 展示插屏广告（用于开屏）
   */
  public void showNatSplash(AdData data) {
    // Closing the previous instance first keeps at most one splash interstitial open from this
    // manager.
    if (nativeSplashView != null) {
      nativeSplashView.close();
    }
    AdItem adItem = data.getADParam();
    nativeSplashView = new NativeInterstitialAd(SdkManager.getInstance().getApplication(), (NativeAdData) data);
    show(adItem, AdManager2.obtain().createAdListener(adItem), nativeSplashView);
  }
  
  /**
   * 将对应的广告view放进父容器中
   */
  public boolean dispatchNativeAd(AdItem adItem, AdViewHost listener) {
    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 145) + adItem.getId());
    String channel = adItem.getChannel();
    // May return null, and casting null on the next lines is harmless because the null check
    // follows before any use.
    AdData nativeData = AdManager2.obtain().loadAdSource(adItem);
    SdkManager gdtGameSdk = SdkManager.getInstance();
    Application context = gdtGameSdk.getApplication();
    NativeAdData nativeAdData = (NativeAdData) nativeData;
    String msg = adItem.getSource();
    // 1.检查广告数据对象是否存在
    if (nativeData == null) {
      LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 1));
      return false;
    }
    String msg2;
    AdLayer nativeView;
    // 2.根据广告平台来断是展示自己的原生界面 还是广点通的界面
    if (channel.equals(Base64DecryptUtils.decrypt(new byte[] {}, 114))) {
      // On this channel, any ad type except one specific value is wrapped in AdPopupView, with one
      // step reported before creation and one after. That one value goes through the type-based
      // selection instead.
      if (!adItem.getAdType().equals(HexDecryptUtils.decrypt(new byte[] {}, 157))) {
        adItem.reportStep(HexDecryptUtils.decrypt(new byte[] {}, 183), adItem.getParam(HexDecryptUtils.decrypt(new byte[] {}, 7)));
        nativeView = new AdPopupView(context, nativeAdData);
        adItem.reportStep(HexDecryptUtils.decrypt(new byte[] {}, 126), Base64DecryptUtils.decrypt(new byte[] {}, 216));
      } else {
        nativeView = getMsgViewByOpentype(context, adItem, nativeAdData);
      }
    } else if (channel.equals(Base64DecryptUtils.decrypt(new byte[] {}, 128))) {
      // 根据广告的类型，使用不同的布局将活动组合起来，将自己身的广告界面显示在父容器中
      nativeView = getMsgViewByOpentype(context, adItem, nativeAdData);
      // A null view here counts as success when the ad type equals this value, so the method
      // returns true without storing or showing anything.
      if (nativeView == null && Base64DecryptUtils.decrypt(new byte[] {}, 58).equals(adItem.getAdType())) {
        return true;
      }
    } else if (channel.equals(HexDecryptUtils.decrypt(new byte[] {}, 98))) {
      nativeView = new NativeInterstitialAd(context, nativeAdData);
    } else {
      // Unknown channels report a failure that includes the item's source string and return false.
      adItem.reportFailure(Base64DecryptUtils.decrypt(new byte[] {}, 181), Base64DecryptUtils.decrypt(new byte[] {}, 178) + msg);
      msg2 = Base64DecryptUtils.decrypt(new byte[] {}, 41) + msg;
      LogUtils.logDebug(TAG, msg2);
      // 为了不浪费广告对象置空
      removeNativeData(adItem.getId());
      return false;
    }
    // 3.创建广告view失败则置空广告
    if (nativeView == null) {
      adItem.reportFailure(HexDecryptUtils.decrypt(new byte[] {}, 132), HexDecryptUtils.decrypt(new byte[] {}, 104));
      msg2 = HexDecryptUtils.decrypt(new byte[] {}, 61);
      LogUtils.logDebug(TAG, msg2);
      // 为了不浪费广告对象置空
      removeNativeData(adItem.getId());
      return false;
    }
    // 4.展示
    if (TextUtils.equals(adItem.getSource(), HexDecryptUtils.decrypt(new byte[] {}, 162))) {
      show(adItem, listener, nativeView);
    } else {
      // The anonymous Runnable needs an effectively final local to capture the chosen view.
      AdLayer finalNativeView = nativeView;
      MainThread.postDelayed2(new Runnable() {
        @Override
        public void run() {
          show(adItem, listener, finalNativeView);
        }
      }, 200);
    }
    return true;
  }
  
  public void eventCallBack(int id, int eventAction, Object obj) {
    AdLayer baseNativeView = nativeViewArray.get(id);
    // Only action 1, a click, is forwarded to the stored view; other actions and obj are ignored,
    // as is an id with no stored view.
    if (eventAction == 1) {
      if (baseNativeView != null) {
        baseNativeView.onClick();
      }
    }
  }
  
  public AdLayer getBaseNativeViewById(int id) {
    if (id >= 0) {
      return nativeViewArray.get(id);
    }
    return null;
  }
  
  public Object getNativeDataById(int id) {
    if (id >= 0) {
      return nativeDataArray.get(id);
    }
    return null;
  }
  
  /**
   * 打开内嵌广告
   */
  public boolean openEmbeddedAd(final AdData nativeData, AdViewHost listener) {
    // Catching Throwable also covers a failed cast to NativeAdData and any error from the view
    // constructor, both of which return false.
    try {
      AdLayer embeddedAdView = new EmbeddedAdView(SdkManager.getInstance().getApplication(), (NativeAdData) nativeData);
      show(nativeData.getADParam(), listener, embeddedAdView);
    } catch (Throwable e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }
  
  /**
   * 关闭内嵌广告
   */
  public boolean closeEmbeddedAd(AdItem adItem) {
    // Copies the given item's fields into AdManager2's cached item and closes the stored view if
    // one exists. Every path returns false.
    AdItem cachedItem = AdManager2.obtain().getAdItemById(adItem.getId());
    if (cachedItem != null) {
      cachedItem.updateFrom(adItem);
      AdLayer view = nativeViewArray.get(adItem.getId());
      if (view != null) {
        view.close();
      }
    }
    return false;
  }
  
  /***
   * 根据id关闭广告view
   */
  public void closeNativeAdById(int id) {
    AdLayer baseNativeViewById = getBaseNativeViewById(id);
    if (baseNativeViewById != null) {
      baseNativeViewById.close();
    }
  }
  
  /**
   * Scans the stored data linearly, logging each item name, and closes the first matching item
   * that also has a stored view. Returning right after the close matters, because the close
   * listener removes entries from nativeDataArray while this loop would still be indexing it.
   */
  public void closeNativeAD(String name) {
    try {
      for (int i = 0; i < nativeDataArray.size(); i++) {
        AdData data = nativeDataArray.valueAt(i);
        AdItem adItem = data.getADParam();
        int baseViewById = adItem.getId();
        
        String msg = Base64DecryptUtils.decrypt(new byte[] {}, 94) + adItem.getName();
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[] {}, 96), msg);
        if (TextUtils.equals(adItem.getName(), name)) {
          AdLayer view = nativeViewArray.get(baseViewById);
          if (view != null) {
            msg = Base64DecryptUtils.decrypt(new byte[] {}, 154) + baseViewById;
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 31), msg);
            closeNativeAdById(baseViewById);
            return;
          }
        }
      }
    } catch (Exception e) {
      String msg = Base64DecryptUtils.decrypt(new byte[] {}, 193);
      LogUtils.logDebugThrowable(msg, HexDecryptUtils.decrypt(new byte[] {}, 176), e);
    }
  }
  
  /**
   * Replaces any view already stored under the same id.
   */
  public void putBaseNativeView(int id, AdLayer nativeView) {
    if (id >= 0) {
      nativeViewArray.put(id, nativeView);
    }
  }
  
  public void putNativeData(int id, Object data) {
    if (id >= 0) {
      // The first data stored for an id is kept and later duplicates are dropped. A value that is
      // not AdData throws ClassCastException.
      if (nativeDataArray.get(id) == null) {
        nativeDataArray.put(id, (AdData) data);
      }
    }
  }
  
  public void removeBaseNativeView(int id) {
    if (id >= 0) {
      nativeViewArray.remove(id);
    }
  }
  
  public void removeNativeData(int id) {
    LogUtils.logWithStackTrace(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 73));
    // Unlike the other helpers this does not reject negative ids; a missing key simply logs the
    // miss, because SparseArray.get returns null for absent keys.
    if (nativeDataArray.get(id) != null) {
      LogUtils.logWithStackTrace(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 145) + id + HexDecryptUtils.decrypt(new byte[] {}, 210) + nativeDataArray.size());
      nativeDataArray.remove(id);
      LogUtils.logWithStackTrace(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 218) + nativeDataArray.size());
    } else {
      LogUtils.logWithStackTrace(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 32) + id);
    }
  }
}

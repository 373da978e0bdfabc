/*
 * Keeps server-provided key/value configuration in a ConfigStore singleton and refreshes it from
 * the server at most once per timeout window. init must run before getConfig or refresh, because
 * it creates the store, the listener list and the main-thread handler. refresh queues the caller's
 * listener and either notifies from stored values or requests new values. Listeners are called on
 * the main thread and cleared after each notification. A successful request merges the parsed map
 * into the store and records the time in ChannelStore.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ServerConfig;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.auth.AccountCookieSync;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadFailure;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConfigManager {

  public interface RefreshListener {

    void onRefresh();
  }

  /**
   * Vector synchronizes each call, because refresh adds entries on the caller's thread while
   * notifyListeners iterates and clears them on the main thread.
   */
  private List<RefreshListener> listeners;
  private ConfigStore configStore;
  private Context context;
  private Handler handler;
  private boolean refreshing;
  /**
   * The stored timeout value is multiplied by 60,000 ms, so it counts minutes. The default of 60
   * gives 3,600,000 ms, one hour.
   */
  private static long millisPerUnit = 60 * 1000;
  private static long defaultTimeoutSeconds = 60;

  private ConfigManager() {
  }

  /**
   * The holder class is initialized on first use, so INSTANCE is created lazily and only once
   * under the JVM's class-initialization guarantee.
   */
  public static class InstanceHolder {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
      return INSTANCE;
    }
  }

  public static ConfigManager getInstance() {
    return InstanceHolder.getInstance();
  }


  /**
   * Only the application context is stored, so the singleton does not hold the caller's context.
   */
  public void init(Context context) {
    this.context = context.getApplicationContext();
    configStore = new ConfigStore(this.context);
    listeners = new Vector<RefreshListener>();
    handler = new Handler(Looper.getMainLooper());

  }

  public String getConfig(String key, String defValue) {
    return configStore.getValue(key, defValue);
  }


  public void refresh(String packageName, RefreshListener listener) {
    LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 51),
        Base64DecryptUtils.decrypt(new byte[]{}, 53) + packageName);
    if (listener != null) {
      listeners.add(listener);
    }
    String packageNames = configStore.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 8), "");
    boolean existPkg = false;
    // a package already listed in the stored config skips the request
    if (!TextUtils.isEmpty(packageName) && packageNames.contains(packageName)) {
      LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 3),
          Base64DecryptUtils.decrypt(new byte[]{}, 26));
      existPkg = true;
    }

    boolean isCache = true;
    long lastRefreshTime = ChannelStore.getInstance(context).getLastRefreshTime();
    try {
      // A stored value that is not a number makes parseInt throw. The catch then forces a network
      // request.
      long timeout = millisPerUnit * Integer
          .parseInt(configStore.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 19),
              String.valueOf(defaultTimeoutSeconds)));
      LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 231),
          HexDecryptUtils.decrypt(new byte[]{}, 103) + timeout);
      LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 152),
          Base64DecryptUtils.decrypt(new byte[]{}, 193) + lastRefreshTime);
      LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 216),
          Base64DecryptUtils.decrypt(new byte[]{}, 197) + System.currentTimeMillis());
      // With lastRefreshTime 1,000,000 and timeout 3,600,000, stored values are used until the
      // clock reaches 4,600,000.
      if (lastRefreshTime + timeout <= System.currentTimeMillis()) {
        isCache = false;
      }
    } catch (Exception e) {
      LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 31),
          HexDecryptUtils.decrypt(new byte[]{}, 63) + e);
      isCache = false;
    }
    if (isCache || existPkg) {
      notifyListeners();
    } else {
      // After an earlier refresh, listeners are notified at once from stored values while the
      // request runs. On a first run, they wait for the network result.
      if (lastRefreshTime != 0) {
        notifyListeners();
      }
      requestConfig(packageName);
    }
  }

  /**
   * Each queued listener is called once and then removed. A notification with no queued listeners
   * does nothing.
   */
  private void notifyListeners() {
    handler.post(new Runnable() {

      @Override
      public void run() {
        for (RefreshListener listener : listeners) {
          listener.onRefresh();
        }
        listeners.clear();
      }
    });
  }

  private void requestConfig(String packageName) {
    Map<String, String> params = new HashMap<String, String>();
    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 223),
        Base64DecryptUtils.decrypt(new byte[]{}, 170));
    params.put(HexDecryptUtils.decrypt(new byte[]{}, 119), packageName);
    params.put(HexDecryptUtils.decrypt(new byte[]{}, 58),
        Base64DecryptUtils.decrypt(new byte[]{}, 71));

    // On API 29 and above, a value read from a separate ConfigStore is added. The local variable
    // shadows the field.
    if (Build.VERSION.SDK_INT >= 29) {
      ConfigStore configStore = new ConfigStore(context);
      String oaid = configStore.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 216), "");
      params.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), oaid);
    }
    String lastFetchAccount = AccountCookieSync.getInstance(context).getLastAccount();
    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 52), lastFetchAccount);

    DataLoader.load(ServerConfig.CONFIG_URL, params, new DataLoadListener() {
      @Override
      public void onDataLoadSucceeded(DataResponse response) {
        @SuppressWarnings("unchecked")
        Map<String, String> configMap = (Map<String, String>) response.getData();
        if (configMap != null) {
          configStore.putMap(configMap);
        }
        notifyListeners();
        // The time is recorded only on success, so after a failure the next refresh requests
        // again.
        ChannelStore.getInstance(context)
            .setLastRefreshTime(System.currentTimeMillis());
        refreshing = false;
      }

      @Override
      public void onDataLoadFailed(LoadFailure loadFailure) {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 101),
            Base64DecryptUtils.decrypt(new byte[]{}, 154) + loadFailure.toString());
        notifyListeners();
        refreshing = false;
      }
    }, new ConfigParser(context));
  }
}

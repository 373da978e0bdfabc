/*
 * Connects the game's payment layer to VivoUnionSDK as one pay channel. For an IInApp context,
 * init registers the order listener, runs the policy check, reads the channel once, installs the
 * exit and kill callbacks and starts a 200 ms poll task. A payment enters through pay, which
 * stores the PayOrder in payCallback and raises isPaying. PayRequest then builds and signs the
 * order and calls payV2 after 500 ms. The outcome comes back through vivoPayCallback,
 * onActivityResult or the onResume fallback, and every finished order goes through onPayFinish,
 * which clears isPaying. The loginReady and loginChecked flags link the policy callbacks,
 * checkLoginState and a payment deferred until login.
 */
package com.o.O.vivo;

import app.config2.PayCallbackManager;
import app.config2.PayOrder;
import sdkcore.lib.pay.order.ConfigManager;
import sdkcore.lib.pay.order.OrderRecordManager;
import app.model.info.ReportInfo;
import app.model.info.NamedValue;
import sdkcore.lib.pay.model.OrderConfig;
import sdkcore.lib.pay.model.OrderRecord;
import sdkcore.lib.pay.support.LoginDialog;
import sdkcore.lib.pay.support.PollTask;
import OOOoO0.OOOOoO0.OOooO.util.SignUtils;
import app.account.listener.LoginListener;
import sdkcore.lib.pay.support.policy.PolicyManager;
import sdkcore.lib.pay.system.task.AppTaskUtils;
import sdkcore.lib.pay.event.OrderEventListener;
import app.launch.SdkManager;
import app.popup.PromoPopup;
import app.core.LogHandler;
import callback.ResultCallback;
import app.ad.log.AppEnvUtils;
import app.ad.log.PrefsHelper;
import app.ad.log.LogUtils;
import app.ad.log.MmkvPrefs;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.hgj.inapp.IInApp;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.tracker.EventTracker;
import com.pay.base.BasePayChannel;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BasePayChannel whose lifecycle hooks (init, pay, onResume, onActivityResult, onNewIntent) are
 * called by the base framework. The anonymous classes and PayRequest reach this instance's state
 * through the static accessors further down.
 */
public class VivoPay extends BasePayChannel
{
  /**
   * Both String constants here are null, and getFeeInfoFileName returns its own string rather than
   * reading feeInfoName.
   */
  public static final String feeInfoName = null;
  /**
   * getPayAttribute and getPayType return the literals 3 and 107 instead of reading these fields,
   * so a change here alone does not change what the channel reports.
   */
  public static final int payAttribute = 3;
  public static final String defaultFeeFile = null;
  public static final int payType = 107;

  /**
   * Created lazily in the policy check's onFailure and reused on later failures, with the login
   * listener attached again each time.
   */
  public LoginDialog dialog;
  /**
   * Set true by both policy callbacks. The 15 second retry in checkLoginState starts a second
   * login only while this is still false.
   */
  public boolean loginReady;
  /**
   * Reset to false in init and set true in startPayment when no stored id exists. onDataReady
   * starts a new PayRequest only when this is true.
   */
  public boolean loginChecked;
  /**
   * Boxed flag. pay sets it to true and onPayFinish sets it to false. onResume reads it to detect
   * a return to the game while a payment has no result yet.
   */
  public Boolean isPaying = Boolean.valueOf(false);

  /**
   * The order being paid. It is null until the first pay call, and the pay callback,
   * onActivityResult, buildOrderNumber and PayRequest all dereference it, so they rely on pay
   * having assigned it first.
   */
  public PayOrder payCallback = null;
  /**
   * Counts onResume calls so that only the first one schedules the delayed missed-order query.
   */
  public int resumeCount = 0;

  public ScheduledExecutorService executor;
  /**
   * Scheduled on pollExecutor by startOrderPolling every 200 ms, and flagged cancelled by
   * resultListener.
   */
  public PollTask pollTask;
  public ScheduledExecutorService pollExecutor;

  public SdkManager.ResultListener resultListener;
  public LoginListener loginListener;
  public VivoPayCallback vivoPayCallback;
  public OrderEventListener orderListener;

  /**
   * Builds the four listeners once, so the same instances are handed to SdkManager, the login
   * dialog, payV2 and OrderRecordManager.
   */
  public VivoPay()
  {
    this.executor = Executors.newScheduledThreadPool(1);
    this.pollTask = new PollTask();
    this.pollExecutor = Executors.newScheduledThreadPool(1);

    // Registered through SdkManager.whenReady in startOrderPolling. Its callback only logs and
    // flags the poll task as cancelled; the poll task's onCancelled listener then calls
    // checkLoginState.
    this.resultListener = new SdkManager.ResultListener() {
      @Override
      public void onResult(int status) {
        LogUtils.logWithStackTrace(
                Base64DecryptUtils.decrypt(new byte[]{}, 38),
                HexDecryptUtils.decrypt(new byte[]{}, 6));
        VivoPay.getPollTask(VivoPay.this).setCancelled(true);
      }
    };

    // Attached to the LoginDialog shown when the policy check fails. Cancelling kills all app
    // tasks, while logout records an event and starts a new VivoUnionSDK login from the top
    // activity.
    this.loginListener = new LoginListener() {
      @Override
      public void onLoginCancel() {
        AppTaskUtils.killAllAppTasks(SdkManager.getInstance().getTopActivity());
      }

      @Override
      public void onLogout() {
        LogUtils.logWithStackTrace(
                HexDecryptUtils.decrypt(new byte[]{}, 120),
                Base64DecryptUtils.decrypt(new byte[]{}, 125));
        LogUtils.logWithStackTrace(
                HexDecryptUtils.decrypt(new byte[]{}, 77),
                HexDecryptUtils.decrypt(new byte[]{}, 239));
        EventTracker.getInstance().event(SdkManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 240));
        VivoUnionSDK.login(SdkManager.getInstance().getTopActivity());
      }
    };

    // Maps the payV2 result code onto the stored order. 0 gives error code 0 and records the
    // transaction, and -1 gives error code 2. -100 starts a missed-order query and returns without
    // finishing the order. Any other code, for example 5, gives error code 1.
    this.vivoPayCallback = new VivoPayCallback() {
      @Override
      public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
        // orderResultInfo may be null. Every read of it in this method is guarded and falls back
        // to an empty or fixed string instead.
        String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 126) + (orderResultInfo != null ? orderResultInfo.getCpOrderNumber() : "") + Base64DecryptUtils.decrypt(new byte[]{}, 22) + resultCode;
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 220), logMsg);
        PayOrder order;
        if (resultCode == 0)
        {
          VivoPay.getPayCallback(VivoPay.this).setErrorCode(0);
          VivoPay.getPayCallback(VivoPay.this).setMessage(HexDecryptUtils.decrypt(new byte[]{}, 134));
          order = VivoPay.getPayCallback(VivoPay.this);
          logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 197) + order.getProductName();
          LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 248), logMsg);

          // The transaction number is stored twice, once as a plain value and once inside an
          // OrderRecord together with the product name. It is an empty string when no result info
          // came back.
          String str = orderResultInfo != null ? orderResultInfo.getTransNo() : "";
          OrderRecordManager.getInstance().putValue(Base64DecryptUtils.decrypt(new byte[]{}, 60), str);

          OrderRecordManager recordManager = OrderRecordManager.getInstance();
          OrderRecord.Builder recordBuilder = new OrderRecord.Builder();
          recordBuilder.setProductName(VivoPay.getPayCallback(VivoPay.this).getProductName());
          recordBuilder.setTransNo(str);
          OrderRecord record = recordBuilder.build();
          recordManager.putRecord(Base64DecryptUtils.decrypt(new byte[]{}, 218), record);
        }
        else
        {
          if (resultCode == -1) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 124) + (orderResultInfo != null ? orderResultInfo.getProductPrice() : HexDecryptUtils.decrypt(new byte[]{}, 45)));
            VivoPay.getPayCallback(VivoPay.this).setErrorCode(2);
            order = VivoPay.getPayCallback(VivoPay.this);
            logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 47);
          } else {
            // This path skips onPayFinish, so isPaying stays true and the order stays open until
            // another result or the onResume fallback ends it.
            if (resultCode == -100) {
              VivoPay.invokeQueryMissedOrders(VivoPay.this);
              return;
            }
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 45) + (orderResultInfo != null ? orderResultInfo.getProductPrice() : HexDecryptUtils.decrypt(new byte[]{}, 217)));
            VivoPay.getPayCallback(VivoPay.this).setErrorCode(1);
            order = VivoPay.getPayCallback(VivoPay.this);
            logMsg = HexDecryptUtils.decrypt(new byte[]{}, 54);
          }
          // Both failure branches only choose the error code and message text. The message is
          // applied here once, after the branch is picked.
          order.setMessage(logMsg);
        }
        // Every path except -100 reaches this call, so each success or failure clears isPaying and
        // hands the same PayOrder to the base class.
        VivoPay.this.onPayFinish(VivoPay.getPayCallback(VivoPay.this));
      }
    };

    // Registered with OrderRecordManager in init. Disabled configs are ignored. Otherwise the
    // record matching the report token is looked up; when found, its app id is reported complete
    // to VivoUnionSDK and removed from both the list and the callback store.
    this.orderListener = new OrderEventListener() {
      @Override
      public void onEvent(OrderConfig config, ReportInfo reportInfo) {
        String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 230) + config.isEnabled();
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 194), logMsg);
        if (!config.isEnabled()) {
          return;
        }

        // A null reportInfo leads to a lookup with an empty token instead of a failure.
        String str = reportInfo != null ? reportInfo.getToken() : "";
        OrderRecordManager recordManager = OrderRecordManager.getInstance();
        OrderRecord record = recordManager.findCallback(Base64DecryptUtils.decrypt(new byte[]{}, 80), str);

        if (record != null) {
          String appId = record.getAppId();
          LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 212));
          VivoUnionSDK.reportOrderComplete(Arrays.asList(new String[] { appId }), true);
          OrderRecordManager.getInstance().removeFromList(HexDecryptUtils.decrypt(new byte[]{}, 143), appId);
          OrderRecordManager.getInstance().removeCallback(Base64DecryptUtils.decrypt(new byte[]{}, 152), appId);
        } else {
          LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 59));
        }
      }
    };
  }

  /**
   * From here to getLoginListener are static accessors that take the instance as a parameter. The
   * setters return the value they just stored, which lets callers use the assignment as an
   * expression.
   */
  public static Boolean getPaying(VivoPay pay) {
    return pay.isPaying;
  }

  public static void invokeOpenAppSettings(VivoPay pay) {
    pay.openAppSettings();
  }

  public static boolean isLoginChecked(VivoPay pay) {
    return pay.loginChecked;
  }

  public static LoginDialog setDialog(VivoPay pay, LoginDialog dialog) {
    pay.dialog = dialog;
    return dialog;
  }

  public static String invokeBuildOrderNumber(VivoPay pay) {
    return pay.buildOrderNumber();
  }

  public static void invokeReportPlayerAge(VivoPay pay, boolean identified, int age) {
    pay.reportPlayerAge(identified, age);
  }

  public static boolean setLoginReady(VivoPay pay, boolean ready) {
    pay.loginReady = ready;
    return ready;
  }

  public static void invokeCheckLoginState(VivoPay pay) {
    pay.checkLoginState();
  }

  public static String invokeLoadOrderId(VivoPay pay) {
    return pay.loadOrderId();
  }

  public static PayOrder getPayCallback(VivoPay pay) {
    return pay.payCallback;
  }

  public static PollTask getPollTask(VivoPay pay) {
    return pay.pollTask;
  }

  public static VivoPayCallback getVivoPayCallback(VivoPay pay) {
    return pay.vivoPayCallback;
  }

  public static void invokeQueryMissedOrders(VivoPay pay) {
    pay.queryMissedOrders();
  }

  public static boolean isLoginReady(VivoPay pay) {
    return pay.loginReady;
  }

  public static boolean setLoginChecked(VivoPay pay, boolean checked) {
    pay.loginChecked = checked;
    return checked;
  }

  public static LoginDialog getDialog(VivoPay pay) {
    return pay.dialog;
  }

  public static void invokeSaveOrderId(VivoPay pay, String orderId) {
    pay.saveOrderId(orderId);
  }

  public static void invokeQueryRealNameInfo(VivoPay pay) {
    pay.queryRealNameInfo();
  }

  public static LoginListener getLoginListener(VivoPay pay) {
    return pay.loginListener;
  }
  
  /**
   * Queries the store for orders whose result never arrived. An empty stored id is only logged,
   * and the query still runs with the empty string that loadOrderId returns by default.
   */
  public final void queryMissedOrders() {
    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 184));
    String str = loadOrderId();
    if (TextUtils.isEmpty(str)) {
      LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 116));
    }
    VivoUnionSDK.queryMissOrderResult(str);
  }

  /**
   * Runs once per install. The MMKV flag is written only inside the callback, so the request
   * repeats on each init until a result arrives. A non-empty channel is then passed to
   * PolicyManager.
   */
  public final void queryChannelInfo()
  {
    boolean bool = MmkvPrefs.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 98), false);
    String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 12) + bool;
    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 240), logMsg);

    if (bool) return;
    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 133));

    EventTracker.getInstance().event(SdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 169));

    VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
      @Override
      public void onReadResult(String channel) {
        // The flag and the channel are saved before the emptiness check, so an empty result is
        // stored and never requested again.
        MmkvPrefs.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 131), true);
        MmkvPrefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 59), channel);
        String str = HexDecryptUtils.decrypt(new byte[]{}, 95) + channel;
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 205), str);

        if (TextUtils.isEmpty(channel)) return;

        PolicyManager.getInstance().setChannel(channel);
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 4));
        EventTracker.getInstance().event(SdkManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 170));
      } } );
  }

  /**
   * Registers two Runnables with ConfigManager. One opens the app's settings screen. The other
   * shows the VivoUnionSDK exit dialog on the UI thread, where confirming notifies ConfigManager
   * and then kills all app tasks, and cancelling only logs.
   */
  public final void registerExitCallbacks(Context context) {
    // PrefsHelper is initialised with the top activity before either callback can run.
    PrefsHelper.init(SdkManager.getInstance().getTopActivity());
    ConfigManager.getInstance().setOpenSettingsCallback(new Runnable()
    {
      @Override
      public void run() {
        VivoPay.invokeOpenAppSettings(VivoPay.this);
      }
    });
    ConfigManager.getInstance().setOpenExitGameCallback(new Runnable()
    {
      @Override
      public void run() {
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 221));
        SdkManager.getInstance().getTopActivity().runOnUiThread(new Runnable()
        {
          @Override
          public void run() {
            VivoUnionSDK.exit(SdkManager.getInstance().getTopActivity(), new VivoExitCallback()
            {
              @Override
              public void onExitCancel() {
                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 231));
              }

              @Override
              public void onExitConfirm() {
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 252));
                ConfigManager.getInstance().onExitConfirmed();
                AppTaskUtils.killAllAppTasks(SdkManager.getInstance().getTopActivity());
              }
            });
          }
        });
      }
    });
  }

  /**
   * Builds and sends one age event. Status: identified takes priority over prevention, and
   * anything else keeps the default. Age bucket: 18 and over gets one value; 1 to 17 with
   * prevention on gets another plus an extra event; all other cases keep the default. Example:
   * identified false, age 15, prevention on records the prevention event, the minor event and the
   * exact age "15".
   */
  public final void reportPlayerAge(boolean identified, int age) {
    String status = Base64DecryptUtils.decrypt(new byte[]{}, 167);
    boolean isPreventOn = AppTaskUtils.isPreventionOn();
    if (identified) {
      status = HexDecryptUtils.decrypt(new byte[]{}, 6);
    } else if (isPreventOn) {
      LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 39));
      EventTracker.getInstance().event(SdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 105));
      status = Base64DecryptUtils.decrypt(new byte[]{}, 158);
    }

    String age0 = HexDecryptUtils.decrypt(new byte[]{}, 200);
    if (age >= 18) {
      age0 = HexDecryptUtils.decrypt(new byte[]{}, 165);
    } else if ((age < 18) && (age > 0) && (isPreventOn)) {
      HashMap param = new HashMap();
      param.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 153));
      LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 126));
      EventTracker.getInstance().event(SdkManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 85), param);
      age0 = HexDecryptUtils.decrypt(new byte[]{}, 92);
    }

    HashMap extra = new HashMap();
    extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), status);
    extra.put(HexDecryptUtils.decrypt(new byte[]{}, 205), age0);
    extra.put(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 197));
    // The exact age is added only when positive, so age 0 from a failed lookup sends just the
    // bucket.
    if (age > 0) extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 230), String.valueOf(age));

    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 160));
    EventTracker.getInstance().event(SdkManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 148), extra);
  }

  /**
   * On success, the policy check marks login ready, reports status 0, fetches real-name info and
   * saves openId. It also restarts a payment that startPayment deferred for login. On failure it
   * reports status 1 and shows the login dialog, creating it the first time. Progress updates
   * report status 1 under a separate key.
   */
  public final void startPolicyCheck() {
    Activity activity = SdkManager.getInstance().getTopActivity();
    PolicyManager.getInstance().checkPolicy(activity, new ResultCallback() {
      @Override
      public void onDataReady(String orderNo, String openId, String extra) {
        VivoPay.setLoginReady(VivoPay.this, true);
        // The extra event fires only when both openId and extra are non-empty.
        if ((!TextUtils.isEmpty(openId)) && (!TextUtils.isEmpty(extra))) {
          LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 199));
          EventTracker.getInstance().event(SdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 250));
        }

        VivoPay.this.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 183), 0);
        VivoPay.invokeQueryRealNameInfo(VivoPay.this);
        // openId is saved before the payment restart so the new PayRequest can read a stored
        // value.
        VivoPay.invokeSaveOrderId(VivoPay.this, openId);
        if (VivoPay.isLoginChecked(VivoPay.this))
          new VivoPay.PayRequest().startPayment();
      }

      @Override
      public void onFailure()
      {
        VivoPay.this.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 165), 1);
        VivoPay.setLoginReady(VivoPay.this, true);
        if (VivoPay.getDialog(VivoPay.this) == null) {
          VivoPay.setDialog(VivoPay.this, new LoginDialog(SdkManager.getInstance().getContext()));
        }
        VivoPay.getDialog(VivoPay.this).setListener(VivoPay.getLoginListener(VivoPay.this));
        VivoPay.getDialog(VivoPay.this).show();
      }

      @Override
      public void onProgress(int progress) {
        VivoPay.this.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 199), 1);
      }
    });
  }

  /**
   * Wraps the key and status in one NamedValue and passes that same object first to onPayFinished
   * and then to dispatchResult.
   */
  public void reportEvent(String eventKey, int status) {
    NamedValue info = new NamedValue(eventKey, status);

    PayCallbackManager.getInstance().onPayFinished(info);
    PayCallbackManager.getInstance().dispatchResult(info);
  }
  
  /**
   * Compares the context's class name with the promo popup's action text and with the name from
   * getLauncherActivity. Returns true only when it matches neither. Example: a context whose class
   * equals the launcher name returns false, so checkLoginState continues.
   */
  public final boolean isForeignContext(Context context) {
    String promoAction = PromoPopup.getInstance().getActionText();
    String launcher = getLauncherActivity(context);
    // A null context gives an empty class name instead of a failure.
    String activityClassName = context != null ? context.getClass().getName() : "";
    String checkMsg = HexDecryptUtils.decrypt(new byte[]{}, 18) + promoAction +
            Base64DecryptUtils.decrypt(new byte[]{}, 77) + activityClassName +
            HexDecryptUtils.decrypt(new byte[]{}, 54) + launcher;
    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 231), checkMsg);
    
    boolean isForeign = (promoAction.equals(activityClassName)) || (launcher.equals(activityClassName));
    
    String resultMsg = HexDecryptUtils.decrypt(new byte[]{}, 49) + isForeign;
    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 96), resultMsg);
    return !isForeign;
  }

  /**
   * Returns null for a null context or when the package lookup fails. Otherwise it queries
   * activities matching an intent built from two fixed strings, limited to this package, logs
   * every match and returns the first match's activity class name.
   */
  public final String getLauncherActivity(Context ctx) {
    PackageInfo pi = null;
    if (ctx == null) return null;
    try {
      pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if (pi == null) return null;
    Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 138), null);
    intent.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 81));
    intent.setPackage(pi.packageName);
    PackageManager pManager = ctx.getPackageManager();
    List appList = pManager.queryIntentActivities(intent, 0);
    for (Iterator iterator = appList.iterator(); iterator.hasNext(); ) {
      ResolveInfo obj = (ResolveInfo)iterator.next();
      String msg = Base64DecryptUtils.decrypt(new byte[]{}, 194) + obj;
      LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 3), msg);
    }

    ResolveInfo info = (ResolveInfo)appList.iterator().next();
    if (info != null) return info.activityInfo.name;
    return null;
  }

  /**
   * Proceeds only in the main process and only when isForeignContext returns false. With
   * prevention on, it records an event and starts a VivoUnionSDK login. Without prevention, it
   * reports status 2 and starts no login.
   */
  public final void checkLoginState()
  {
    String msg;
    if (!AppEnvUtils.isMainProcess(SdkManager.getInstance().getContext())) {
      msg = HexDecryptUtils.decrypt(new byte[]{}, 127);
      LogUtils.logWithStackTrace(msg, HexDecryptUtils.decrypt(new byte[]{}, 5));
      return;
    }

    if (isForeignContext(SdkManager.getInstance().getContext())) {
      msg = HexDecryptUtils.decrypt(new byte[]{}, 65);
      LogUtils.logWithStackTrace(msg, HexDecryptUtils.decrypt(new byte[]{}, 22));
      return;
    }

    boolean isOn = AppTaskUtils.isPreventionOn();
    String checkMsg = HexDecryptUtils.decrypt(new byte[]{}, 5) + isOn;
    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 130), checkMsg);
    if (isOn)
    {
      LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 187));
      EventTracker.getInstance().event(SdkManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 162));
      VivoUnionSDK.login(SdkManager.getInstance().getTopActivity());
      // retry the login once if no result has arrived after 15 seconds
      LogHandler.getInstance().postDelayed(new Runnable()
      {
        @Override
        public void run() {
          // loginReady is set by the policy callbacks, so a login that completed in the meantime
          // blocks the second attempt.
          if (!VivoPay.isLoginReady(VivoPay.this)) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 113));
            VivoUnionSDK.login(SdkManager.getInstance().getTopActivity());
          }
        } } , 15000L);
    } else {
      reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 234), 2);
    }
  }

  /**
   * Uses a single-thread executor with no initial delay and a 200 ms gap between runs. The future
   * is given back to the task, and its cancel listener calls checkLoginState.
   */
  public final void startOrderPolling()
  {
    SdkManager.getInstance().whenReady(this.resultListener);
    ScheduledFuture starter = this.pollExecutor.scheduleWithFixedDelay(this.pollTask, 0L, 200L, TimeUnit.MILLISECONDS);
    this.pollTask.setFuture(starter);
    this.pollTask.setListener(new PollTask.Listener()
    {
      @Override
      public void onCancelled() {
        VivoPay.invokeCheckLoginState(VivoPay.this);
      }
    });
  }

  /**
   * Forwards the adult flag as the identified argument of reportPlayerAge. A failed lookup does
   * nothing, so no age event is sent.
   */
  public final void queryRealNameInfo() {
    VivoUnionSDK.getRealNameInfo(SdkManager.getInstance().getTopActivity(), new VivoRealNameInfoCallback()
    {
      @Override
      public void onGetRealNameInfoSucc(boolean isAdult, int age) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 117) + isAdult + HexDecryptUtils.decrypt(new byte[]{}, 231) + age;
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 52), msg);
        VivoPay.invokeReportPlayerAge(VivoPay.this, isAdult, age);
      }

      @Override
      public void onGetRealNameInfoFailed()
      {
      }
    });
  }

  @Override
  public String getFeeInfoFileName() {
    return Base64DecryptUtils.decrypt(new byte[]{}, 43);
  }

  @Override
  public int getPayAttribute() {
    // Same value as the payAttribute constant.
    return 3;
  }

  @Override
  public int getPayType() {
    return 107;
  }

  /**
   * A non-IInApp context only loads the fee info. An IInApp context runs the full setup once,
   * guarded by isInited. In both cases the return value comes from initFeeInfo, and onInitFinish
   * runs only when it succeeds.
   */
  @Override
  public boolean init(Context context)
  {
    if (!(context instanceof IInApp)) {
      if (initFeeInfo(context)) {
        onInitFinish();
        return true;
      }
      return false;
    }

    if (isInited()) {
      return true;
    }

    // The flag is set before any setup call, so a re-entrant init returns early instead of
    // registering listeners and polling twice.
    mIsInited = true;
    this.loginChecked = false;

    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 62));

    // The order listener is registered before polling and the policy check start, so no order
    // event is missed.
    OrderRecordManager.getInstance().setOrderListener(this.orderListener);

    Application app = SdkManager.getInstance().getApplication();
    // PolicyManager must be initialised with the application before startPolicyCheck and before
    // queryChannelInfo hands it a channel.
    PolicyManager.getInstance().init(app);

    startPolicyCheck();
    queryChannelInfo();
    registerExitCallbacks(app);
    startOrderPolling();
    exitGame();
    
    if (initFeeInfo(context)) {
      onInitFinish();
      return true;
    }
    return false;
  }

  /**
   * Builds an intent from a fixed action with a data URI of a prefix, the package name, a
   * separator and the package name again, plus one extra. It assumes getTopActivity is not null.
   */
  public final void openAppSettings()
  {
    Activity activity = SdkManager.getInstance().getTopActivity();

    Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 179));
    intent.setData(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 206) + activity.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 172)
            + activity.getPackageName()));

    intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 240));
    activity.startActivity(intent);
  }

  /**
   * Does not exit now. It only stores a callback in ConfigManager that later kills this process
   * and then calls System.exit(0).
   */
  public final void exitGame()
  {
    ConfigManager.getInstance().setKillProcessCallback(new Runnable()
    {
      @Override
      public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
      }
    });
  }

  public final void saveOrderId(String orderId)
  {
    // Stores the openId passed in by the policy check's onDataReady.
    MmkvPrefs.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 30), orderId);
  }

  /**
   * Only request code 10086 is handled. Missing data or a missing bundle becomes an empty bundle,
   * so paid is false and the state is null, which lands in the error code 1 branch. A paid flag
   * gives 0, and a matching state string gives 2. Every branch finishes the order, so payCallback
   * must already be set.
   */
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 164));

    if (requestCode == 10086) {
      Bundle bundle = data == null ? null : data.getBundleExtra(Base64DecryptUtils.decrypt(new byte[]{}, 47));
      if (bundle == null) {
        bundle = new Bundle();
      }
      String orderToken = bundle.getString(Base64DecryptUtils.decrypt(new byte[]{}, 107));
      boolean paid = bundle.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 167));
      String resultState = bundle.getString(HexDecryptUtils.decrypt(new byte[]{}, 97));
      String token2 = bundle.getString(Base64DecryptUtils.decrypt(new byte[]{}, 99));
      if (paid)
      {
        this.payCallback.setErrorCode(0);
        this.payCallback.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 184));
        onPayFinish(this.payCallback);

        String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 164) + orderToken;
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 16), logMsg);
      }
      else if (Base64DecryptUtils.decrypt(new byte[]{}, 230).equals(resultState))
      {
        String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 24) + orderToken;
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 218), logMsg);
        this.payCallback.setErrorCode(2);
        this.payCallback.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 22));
        onPayFinish(this.payCallback);
      } else {
        String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 170) + orderToken;
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 31), logMsg);
        this.payCallback.setErrorCode(1);
        this.payCallback.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 101));
        onPayFinish(this.payCallback);
      }
    }
  }

  /**
   * Only an intent whose string extra equals a fixed value is forwarded to ConfigManager. A null
   * intent or a missing extra is ignored, because equals on null returns false.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      String str = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 193));
      if (HexDecryptUtils.decrypt(new byte[]{}, 72).equals(str))
        ConfigManager.getInstance().handleIntentAction();
    }
  }

  @Override
  public void onPause(Activity activity)
  {
    super.onPause(activity);
  }

  @Override
  public void onPayFinish(PayOrder orderInfo) {
    // Cleared before the base call so that the one-second check in onResume sees the order as
    // finished.
    this.isPaying = false;
    super.onPayFinish(orderInfo);
  }

  /**
   * The first resume schedules a missed-order query 5000 ms later on a Handler bound to the
   * calling thread. A resume while paying starts a thread that sleeps 1000 ms and then, on the UI
   * thread, finishes the order with error code -2 only if it is still paying. A real result
   * arriving within that second takes precedence.
   */
  @Override
  public void onResume(Activity activity)
  {
    super.onResume(activity);
    this.resumeCount += 1;
    if (this.resumeCount == 1) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 69));
          VivoPay.invokeQueryMissedOrders(VivoPay.this);
        } } , 5000L);
    }
    if (this.isPaying.booleanValue())
    {
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            Thread.sleep(1000L);
            SdkManager.getInstance().getTopActivity().runOnUiThread(new Runnable(){
              @Override
              public void run() {
                // Both checks are repeated here because onPayFinish may have run during the sleep.
                if ((VivoPay.getPaying(VivoPay.this).booleanValue()) && (VivoPay.getPayCallback(VivoPay.this) != null)) {
                  VivoPay.getPayCallback(VivoPay.this).setErrorCode(-2);
                  VivoPay.this.onPayFinish(VivoPay.getPayCallback(VivoPay.this));
                }
              }
            });
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        } } ).start();
    }
  }

  /**
   * Concatenates a formatted date, the last three digits of the millisecond time, the first four
   * characters of a formatted random value, two tags each behind a separator, and payCallback's
   * extra behind a third separator when it is non-empty. Example: a time ending in 123456789
   * contributes "789".
   */
  public final String buildOrderNumber() {
    SimpleDateFormat sdf = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 200));
    long timestamp = System.currentTimeMillis();
    String sTimestamp = String.valueOf(timestamp);
    String orderNo = "";
    orderNo = orderNo + sdf.format(new Date(timestamp));
    orderNo = orderNo + sTimestamp.substring(sTimestamp.length() - 3, sTimestamp.length());
    Random r = new Random();
    Object[] args = new Object[1];
    // Masking with 0xFFFFFFFFL turns the signed int into a non-negative long. For example, -1
    // becomes 4294967295.
    args[0] = Long.valueOf(r.nextInt() & 0xFFFFFFFFL);
    orderNo = orderNo + String.format(Base64DecryptUtils.decrypt(new byte[]{}, 219), args).substring(0, 4);
    orderNo = orderNo + HexDecryptUtils.decrypt(new byte[]{}, 172);
    orderNo = orderNo + Utils.getOrderTag();
    orderNo = orderNo + HexDecryptUtils.decrypt(new byte[]{}, 193);
    orderNo = orderNo + Utils.getOrderSubTag();
    if (this.payCallback.getExtra() != null)
      if (!this.payCallback.getExtra().isEmpty()){
        orderNo = orderNo + HexDecryptUtils.decrypt(new byte[]{}, 254);
        orderNo = orderNo + this.payCallback.getExtra();
      }
    return orderNo;
  }

  public final String loadOrderId() {
    // Returns an empty string rather than null when nothing is stored, which is why callers test
    // with TextUtils.isEmpty.
    return MmkvPrefs.getMMKV().getString(HexDecryptUtils.decrypt(new byte[]{}, 176), "");
  }

  @Override
  public void pay(Activity activity, PayOrder orderInfo) {
    // Set before the init check, so the -2 path also goes through onPayFinish and clears it again.
    // On that path payCallback is not replaced.
    this.isPaying = true;
    if (!isInited()) {
      orderInfo.setErrorCode(-2);
      onPayFinish(orderInfo);
      return;
    }
    // Must be assigned before PayRequest is built, because its constructor reads the order's
    // status and extra through buildOrderNumber.
    this.payCallback = orderInfo;
    new PayRequest().startPayment();
  }

  @Override
  public void reportUserGameInfo(String roleId, String roleName, int serverId, String serverName, String dialogTitle, String dialogSubtitle, int dialogStyle, int position, String classId)
  {
    // Forwards only roleId, serverId as a string and roleName. The two remaining VivoRoleInfo
    // fields are empty strings, and the other parameters are unused.
    VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, "" + serverId, roleName, "", ""));
  }

  /**
   * One payment attempt, bound to the enclosing VivoPay. It is created by pay or by onDataReady.
   * The constructor prepares the config values and the order number, and startPayment does the
   * work.
   */
  public class PayRequest
  {
    public ProgressDialog progressDialog;
    public String appId = ConfigManager.getInstance().getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 70));
    public String signKey;
    public String cpOrderNo;
    public String vivoSignature;

    /**
     * Reads the sign key and builds the order number. Numbers of 64 characters or more are cut to
     * their first 60. For example, 70 characters become 60, while 63 are kept unchanged.
     */
    public PayRequest()
    {
      ConfigManager.getInstance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 115));
      this.signKey = ConfigManager.getInstance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 220));
      this.cpOrderNo = VivoPay.invokeBuildOrderNumber(VivoPay.this);
      if (this.cpOrderNo.length() >= 64) {
        this.cpOrderNo = this.cpOrderNo.substring(0, 60);
      }
      // formatNumber's result is parsed here, so its fixed strings must read as a number for the
      // constructor to complete.
      double amount = Double.parseDouble(formatNumber(VivoPay.getPayCallback(VivoPay.this).getStatus()));
      String amountStr = "" + VivoPay.getPayCallback(VivoPay.this).getStatus();
      VivoPay.getPayCallback(VivoPay.this).getProductName();
      VivoPay.getPayCallback(VivoPay.this).getProductName();
      // Starts null and is filled by SignUtils.sign inside the delayed runnable in startPayment.
      this.vivoSignature = null;
    }

    public static ProgressDialog getProgressDialog(VivoPay.PayRequest request) {
      return request.progressDialog;
    }

    /**
     * When no id is stored, it marks loginChecked, records an event, starts a login and returns.
     * The only restart shown is in onDataReady, which builds a new PayRequest once loginChecked is
     * true. Otherwise it shows a progress dialog and, 500 ms later, builds, signs and sends the
     * order.
     */
    public void startPayment()
    {
      String cpOrderNumber = VivoPay.invokeLoadOrderId(VivoPay.this);
      String msg = Base64DecryptUtils.decrypt(new byte[]{}, 2) + cpOrderNumber;
      LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 198), msg);
      if (TextUtils.isEmpty(cpOrderNumber)) {
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 239));
        VivoPay.setLoginChecked(VivoPay.this, true);
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 47));
        EventTracker.getInstance().event(SdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 36));
        VivoUnionSDK.login(SdkManager.getInstance().getTopActivity());
        return;
      }

      this.progressDialog = ProgressDialog.show(SdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 147));
      String notifyUrl = Utils.buildNotifyUrl(Base64DecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 153));

      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (VivoPay.PayRequest.getProgressDialog(VivoPay.PayRequest.this) != null) {
            VivoPay.PayRequest.getProgressDialog(VivoPay.PayRequest.this).dismiss();
          }
          // The stored id is read again at run time and passed as the external user id.
          String openId = VivoPay.invokeLoadOrderId(VivoPay.this);
          // The six fields and the ext-info JSON are signed with signKey. The builder below
          // receives the same values, so the signature covers what is sent.
          HashMap param = new HashMap();
          param.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), VivoPay.PayRequest.this.appId);
          param.put(HexDecryptUtils.decrypt(new byte[]{}, 203), VivoPay.PayRequest.this.cpOrderNo);
          param.put(HexDecryptUtils.decrypt(new byte[]{}, 97), "" + VivoPay.getPayCallback(VivoPay.this).getStatus());
          param.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), VivoPay.getPayCallback(VivoPay.this).getProductName());
          param.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), VivoPay.getPayCallback(VivoPay.this).getProductName());
          param.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), notifyUrl);
          JSONObject jsonObject = new JSONObject();
          try {
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 15), Utils.getExtTag());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 1), Utils.getExtSubTag());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 225), VivoPay.getPayCallback(VivoPay.this).getProductName());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 94), VivoPay.getPayCallback(VivoPay.this).getExtra());
          }
          catch (JSONException e) {
            e.printStackTrace();
          }
          String extInfo = jsonObject.toString();
          param.put(HexDecryptUtils.decrypt(new byte[]{}, 202), extInfo);
          String msg = Base64DecryptUtils.decrypt(new byte[]{}, 237) + jsonObject.toString();
          LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 94), msg);

          VivoPay.PayRequest.this.vivoSignature = SignUtils.sign(param, VivoPay.PayRequest.this.signKey);

          VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
          builder.setProductName(VivoPay.getPayCallback(VivoPay.this).getProductName())
                  .setProductDesc(VivoPay.getPayCallback(VivoPay.this).getProductName())
                  .setCpOrderNo(VivoPay.PayRequest.this.cpOrderNo)
                  .setNotifyUrl(notifyUrl)
                  .setOrderAmount("" + VivoPay.getPayCallback(VivoPay.this).getStatus())
                  .setVivoSignature(VivoPay.PayRequest.this.vivoSignature)
                  .setAppId(VivoPay.PayRequest.this.appId)
                  .setExtInfo(jsonObject.toString())
                  .setExtUid(openId);

          VivoPayInfo info = builder.build();
          String infoMsg = HexDecryptUtils.decrypt(new byte[]{}, 9) + info.toMapParams().toString();
          LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 168), infoMsg);
          // The outcome returns asynchronously through vivoPayCallback.
          VivoUnionSDK.payV2(SdkManager.getInstance().getTopActivity(), info, VivoPay.getVivoPayCallback(VivoPay.this));
        } } , 500L);
    }

    /**
     * Turns an integer into a string. From 1 to 9 and from 10 to 99, a fixed prefix goes before
     * the digits. From 100 up, the output is the hundreds quotient, a separator, then the tens and
     * units digits. Example: 1234 gives i1 12, i2 3 and i3 4, so "12", the separator and "34".
     * Zero and negative values return one fixed string.
     */
    public final String formatNumber(int val) {
      if ((val > 0) && (val < 10)) return HexDecryptUtils.decrypt(new byte[]{}, 225) + val;
      if ((val >= 10) && (val < 100)) return HexDecryptUtils.decrypt(new byte[]{}, 218) + val;
      if (val >= 100) {
        int i1 = val / 100;
        int i2 = val % 100 / 10;
        int i3 = val % 10;
        return i1 + Base64DecryptUtils.decrypt(new byte[]{}, 229) + i2 + i3;
      }
      return HexDecryptUtils.decrypt(new byte[]{}, 12);
    }
  }
}

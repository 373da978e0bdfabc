/*
 * Runs an authentication request for an activity, first trying to bind a remote service when the
 * dynamic client is ready and otherwise executing the request directly. startVerify records the
 * callback, activity and caller key, loads account values for the activity's package into fields
 * and the shared params map, then binds. When a connector was created, onConnectResult later
 * executes the request and drops the connector on a non-zero state. onVerifySuccess and
 * onVerifyFailed notify the callback, send a report and clear the per-request state. Commands and
 * ability checks go to the remote service when the dynamic client is ready, and to CommandClient
 * otherwise.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.AuthenticRequest;
import com.vivo.sdkplugin.params.AdConfigManager;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.connect.BaseConnector;
import com.vivo.unionsdk.connect.UnionServiceConnector;
import com.vivo.unionsdk.dynamic.client.internal.ClientState;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class VerifyManager implements BaseConnector.ConnectCallback {
   private VerifyManager() {
   }

   public static VerifyManager getInstance() {
      return VerifyManager.ManagerHolder.instance;
   }

   /**
    * Set by bindService only when the dynamic client is ready; cleared by reset and by a non-zero
    * connect state.
    */
   private UnionServiceConnector serviceConnector;
   /**
    * Re-entry guard cleared by a delayed task one second after each accepted start, not by the end
    * of the request.
    */
   private boolean verifying = false;
   private Activity activity;
   private String callerKey;
   private AuthenticCallback callback;
   private String extraParam;
   private String account;
   private String accountSecret;
   /**
    * new Handler() binds to the looper of the thread that first creates the singleton, and the
    * delayed reset task runs there.
    */
   private Handler handler = new Handler();
   /**
    * Shared map returned by getParams; putParams overwrites its three entries on each start, and
    * reset does not clear it.
    */
   private HashMap<String, String> params = new HashMap();

   private ExecuteServiceAIDL getRemoteService() {
      if (this.serviceConnector != null && this.serviceConnector.getAidlService() != null) {
         return this.serviceConnector.getAidlService();
      }
      return null;
   }

   private void putParams() {
      this.params.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), this.extraParam);
      this.params.put(HexDecryptUtils.decrypt(new byte[]{}, 112), this.account);
      this.params.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), this.accountSecret);
   }

   /**
    * Clears only the request state; verifying, callerKey, account, accountSecret and params keep
    * their values.
    */
   private void reset() {
      this.activity = null;
      this.serviceConnector = null;
      this.callback = null;
      UnionSdkManager.getInstance().clearPendingSignPay();
      UnionSdkManager.getInstance().clearGameCommandCallback();
   }

   public void onVerifyFailed(int error) {
      LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 221) + error);
      if (this.callback != null) {
         this.callback.verifyFailed(error);
      }
      // The report uses the stored activity, so it has to run before reset clears it.
      PayReporter.sendReportWithParams(this.activity, Base64DecryptUtils.decrypt(new byte[]{}, 104), String.valueOf(error));
      this.reset();
   }

   public void setExtraParam(String extraParam) {
      this.extraParam = extraParam;
   }

   public boolean isDynamicClientReady() {
      return ClientState.getInstance().isReady();
   }

   @Override
   public void onConnectResult(int state) {
      // A non-zero state is treated as a failed connection. The request still runs, but
      // getRemoteService then returns null, so remote commands are skipped and remote ability
      // checks return false.
      if (state != 0) {
         this.serviceConnector = null;
      }
      AuthenticRequest.create(this.callback, this.activity, this.callerKey, this.extraParam, this.account, this.accountSecret).execute();
   }

   /**
    * When no plugin info exists for the package, account and accountSecret keep the values from an
    * earlier call.
    */
   private void loadPluginInfo(String packageName) {
      AdParams2 pluginInfo = AdConfigManager.getInstance().getAdByPackage(packageName);
      if (pluginInfo != null) {
         this.account = pluginInfo.getDescOrTitle();
         this.accountSecret = pluginInfo.getTitle();
      }
   }

   public void startVerify(AuthenticCallback callback, Activity activity, String callerKey) {
      if (this.verifying) {
         return;
      }
      // The activity is used here, before the guard flag is set, so it must be non-null.
      LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 136) + activity.getPackageName());
      // ignore repeated calls for one second
      this.handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            VerifyManager.this.verifying = false;
         }
      }, 1000L);
      this.verifying = true;
      this.callback = callback;
      this.activity = activity;
      this.callerKey = callerKey;
      this.loadPluginInfo(this.activity.getPackageName());
      this.putParams();
      PayReporter.sendReportWithParams(this.activity, Base64DecryptUtils.decrypt(new byte[]{}, 67), new String[0]);
      this.bindService(activity);
      // A null connector means the dynamic client was not ready, so the request runs right away;
      // otherwise onConnectResult runs it once binding reports back.
      if (this.serviceConnector == null) {
         AuthenticRequest.create(callback, activity, callerKey, this.extraParam, this.account, this.accountSecret).execute();
      }
   }

   private void bindService(Context context) {
      if (this.isDynamicClientReady()) {
         int appCode = Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 236));
         this.serviceConnector = new UnionServiceConnector(context, Base64DecryptUtils.decrypt(new byte[]{}, 129), 1, appCode, this);
         this.serviceConnector.onStart();
         CommandClient.getInstance().init(context);
      } else {
         this.serviceConnector = null;
      }
   }

   public void sendCommand(String gameId, BaseCommand command) {
      if (this.isDynamicClientReady()) {
         this.sendToRemote(gameId, command);
      } else {
         CommandClient.getInstance().sendCommandToServer(gameId, command);
      }
   }

   private void sendToRemote(String packageName, BaseCommand command) {
      try {
         // When no service is bound, the command is dropped without any fallback to CommandClient.
         if (this.getRemoteService() != null) {
            this.getRemoteService().doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
         }
      } catch (RemoteException e) {
         LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 181), e);
      }

   }

   public boolean checkApkAbility2(String pkgName) {
      if (this.isDynamicClientReady()) {
         return this.checkRemoteAbility(pkgName);
      }
      return CommandClient.getInstance().checkApkAbility(pkgName);
   }

   /**
    * Returns false when no service is bound or the remote call throws.
    */
   private boolean checkRemoteAbility(String pkgName) {
      if (this.getRemoteService() != null) {
         try {
            return this.getRemoteService().checkApkAbility(pkgName, (String)null, (String)null);
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }
      return false;
   }

   public Map<String, String> getParams() {
      return this.params;
   }

   /**
    * Keeps the same order as onVerifyFailed: callback first, then the report using the stored
    * activity, then reset.
    */
   public void onVerifySuccess() {
      LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 197));
      if (this.callback != null) {
         this.callback.verifyOk();
      }
      PayReporter.sendReportWithParams(this.activity, Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 104));
      this.reset();
   }

   /**
    * Eagerly created instance, built when the holder class is first used by getInstance.
    */
   public static class ManagerHolder {
      public static VerifyManager instance = new VerifyManager();
   }
}

/*
 * Process-wide singleton that finds the app's channel id, stores it in ChannelStore, reports it,
 * and delivers it to registered callbacks on the main thread. init either restores a stored id and
 * status or starts ChannelReader, whose answer arrives in onReadResult. loadChannelInfo asks
 * NetChannelReader when no id is known. After a read, waiting callbacks trigger a DataRequest
 * check whose result code sets channelStatus before notifyCallbacks hands out the value and
 * empties the list. init must run before the other methods, which rely on its context.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.ClientState;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoLoader implements ChannelInfoCallback {
   private Context context;
   private String channelId;
   /**
    * Becomes true once an id comes from storage or a reader; while it is true, onReadResult
    * ignores further results.
    */
   private AtomicBoolean channelRead = new AtomicBoolean(false);
   /**
    * Stops loadChannelInfo from starting a second network lookup until onReadResult clears it.
    */
   private AtomicBoolean requesting = new AtomicBoolean(false);
   /**
    * Holds 0, 1 or 2 from the DataRequest code; status 1 is also saved and reloaded by init. When
    * it is 1, callbacks receive channelId instead of the channel returned by the request.
    */
   private int channelStatus = 0;
   private String pendingChannel = null;
   private Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * A Vector, so adds from other threads and iteration on the main thread go through synchronized
    * methods.
    */
   private List<ChannelInfoCallback> callbacks = new Vector();

   public static ChannelInfoLoader getInstance() {
      return ChannelInfoLoader.SingletonHolder.getInstance();
   }

   private ChannelInfoLoader() {
   }

   public String getChannelId() {
      return this.channelId;
   }

   public void init(Context context) {
      // The singleton keeps the application context rather than the caller's context.
      this.context = context.getApplicationContext();
      ChannelStore channelStore = ChannelStore.getInstance(this.context);
      this.channelId = channelStore.getChannel();
      // With no stored id, ChannelReader reports back through onReadResult. A stored id counts as
      // already read, and the saved status is restored with it.
      if (TextUtils.isEmpty(this.channelId)) {
         ChannelReader.readChannel(this.context, this);
      } else {
         LOG.d(Base64DecryptUtils.decrypt(new byte[0], 21), HexDecryptUtils.decrypt(new byte[0], 60));
         this.channelRead.set(true);
         channelStore = ChannelStore.getInstance(this.context);
         this.channelStatus = channelStore.getChannelStatus();
      }

   }

   public void loadChannelInfo() {
      if (TextUtils.isEmpty(this.channelId)) {
         if (this.context == null) {
            return;
         }

         // Clearing channelRead lets the coming onReadResult accept the network answer even after
         // an earlier read.
         if (!this.requesting.get()) {
            this.channelRead.set(false);
            this.requesting.set(true);
            NetChannelReader.getChannelInfo(this.context, this.context.getPackageName(), this);
         }
      }

   }

   /**
    * If the id is already known with status 1, callbacks are notified at once with channelId. If
    * it is known with another status, the channel is checked again. Before any read, the callback
    * waits in the list until onReadResult.
    */
   public void addCallback(ChannelInfoCallback callback) {
      this.callbacks.add(callback);
      if (this.channelRead.get()) {
         if (this.channelStatus == 1) {
            this.notifyCallbacks(this.pendingChannel);
         } else {
            this.requestChannelInfo();
         }
      } else {
         LOG.d(Base64DecryptUtils.decrypt(new byte[0], 44), Base64DecryptUtils.decrypt(new byte[0], 127));
      }

   }

   private void reportChannelInfo() {
      // Nothing is sent for an empty id or when the client runs standalone.
      if (!TextUtils.isEmpty(this.channelId) && !ClientState.getInstance().isStandalone()) {
         SendChannelInfoCommand command = new SendChannelInfoCommand();
         command.setParams(this.channelId);
         CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
         LOG.d(HexDecryptUtils.decrypt(new byte[0], 26), Base64DecryptUtils.decrypt(new byte[0], 140) + this.channelId);
      }

   }

   @Override
   public void onReadResult(String channel) {
      // requesting is cleared first so a later loadChannelInfo can retry. Only the first result
      // after channelRead was cleared is kept and saved, even an empty one.
      this.requesting.set(false);
      LOG.d(HexDecryptUtils.decrypt(new byte[0], 142), HexDecryptUtils.decrypt(new byte[0], 245) + this.callbacks.size());
      if (this.channelRead.get()) {
         LOG.d(Base64DecryptUtils.decrypt(new byte[0], 145), HexDecryptUtils.decrypt(new byte[0], 204));
      } else {
         this.channelRead.set(true);
         this.channelId = channel;
         ChannelStore channelStore = ChannelStore.getInstance(this.context);
         channelStore.saveChannel(this.channelId);
         this.reportChannelInfo();
         if (this.callbacks.size() > 0) {
            this.requestChannelInfo();
         }

      }
   }

   /**
    * An empty id skips the request, and callbacks get "", or channelId if the status is 1. Code 0
    * sets status 2, code 1 sets and saves status 1, and any other code sets status 0 and reports
    * the code. Every branch then notifies with the returned channel.
    */
   private void requestChannelInfo() {
      if (TextUtils.isEmpty(this.channelId)) {
         this.notifyCallbacks(null);
      } else {
         DataRequest.requestChannel(this.context.getPackageName(), this.channelId, new ResultCallback() {
            @Override
            public void onResult(int code, String channel) {
               if (code != 0) {
                  if (code != 1) {
                     ChannelInfoLoader.this.channelStatus = 0;
                     String[] params = new String[]{String.valueOf(code)};
                     PayReporter.sendReportWithParams(ChannelInfoLoader.this.context, Base64DecryptUtils.decrypt(new byte[0], 211), params);
                  } else {
                     ChannelInfoLoader.this.channelStatus = 1;
                     ChannelStore channelStore = ChannelStore.getInstance(ChannelInfoLoader.this.context);
                     channelStore.saveChannelStatus(1);
                  }
               } else {
                  ChannelInfoLoader.this.channelStatus = 2;
               }

               ChannelInfoLoader.this.notifyCallbacks(channel);
            }
         });
      }
   }

   /**
    * Nothing is posted when no callback is waiting. The Runnable reads channelStatus and channelId
    * when it runs on the main thread, not when it is posted.
    */
   private void notifyCallbacks(final String channel) {
      if (this.callbacks.size() != 0) {
         this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
               String result = channel == null?"":channel;
               if (channelStatus == 1) {
                  result = channelId;
               }

               // The size is read again on each pass, and the list is cleared afterwards, so each
               // callback is called once per notification.
               for(int i = 0; i < callbacks.size(); ++i) {
                  callbacks.get(i).onReadResult(result);
               }

               callbacks.clear();
               LOG.d(HexDecryptUtils.decrypt(new byte[0], 168), Base64DecryptUtils.decrypt(new byte[0], 21) + result);
            }
         });
      }

   }

   /**
    * Carries DataRequest's result code and channel; requestChannelInfo gives the codes their
    * meaning.
    */
   public interface ResultCallback {
      void onResult(int code, String channel);
   }

   /**
    * The instance is created when this holder class is first initialized, which the JVM performs
    * once and thread-safely.
    */
   public static class SingletonHolder {
      private static final ChannelInfoLoader INSTANCE = new ChannelInfoLoader();

      public static ChannelInfoLoader getInstance() {
         return INSTANCE;
      }
   }
}

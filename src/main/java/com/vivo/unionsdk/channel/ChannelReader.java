/*
 * Reads the calling app's channel marker from its installed APK on a worker thread and reports it
 * through a ChannelInfoCallback. readChannel schedules a ChannelReadTask. Its doTask finds the APK
 * through PackageManager, asks ChannelReaderUtil for a mode and a first reading, and replaces that
 * reading with the V1 or V2 reader's result for modes 1 and 2. The callback gets the channel
 * string, or an empty string on failure.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.auth.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReader {

  /**
   * The package name always comes from the given context, so the task reads the caller's own APK.
   * The callback is invoked directly from doTask, not posted back to the main thread.
   */
  public static void readChannel(Context context, ChannelInfoCallback callback) {
    ThreadUtils.runOnWorkerThread(
        new ChannelReadTask(context, context.getPackageName(), callback));
  }

  public static class ChannelReadTask extends SafetyTask {

    private final Context context;
    private final String packageName;
    private final ChannelInfoCallback callback;

    public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
      this.context = context;
      this.packageName = packageName;
      this.callback = callback;
    }

    @Override
    public void doTask() {
      try {
        // A null callback stops the task before any package lookup or file access.
        if (callback == null) {
          return;
        }
        PackageManager packageManager = context.getPackageManager();
        // getApplicationInfo throws NameNotFoundException for an unknown package, which the catch
        // below turns into an empty-string result.
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        File apkFile = new File(applicationInfo.sourceDir);
        ChannalInfo channalInfo;
        int version = ChannelReaderUtil.getMode(apkFile, packageName);

        // This reading is kept for any mode other than 1 or 2; for example, mode 0 reports
        // ChannelReaderUtil's result.
        channalInfo = ChannelReaderUtil.readChannel(apkFile, packageName);

        if (version == 1) {
          channalInfo = V1ChannelReader.readChannel(apkFile, packageName);
        } else if (version == 2) {
          channalInfo = V2ChannelReader.readChannl(apkFile, packageName);
        }

        // An empty string is reported only when the reading is not right and SdkInitializer is
        // enabled. When the SDK is not enabled, getChannel() is passed on even for a reading that
        // is not right.
        if (!channalInfo.isRight()
            && SdkInitializer.getInstance().isEnabled()) {
          // The reader's stored exception, when present, is logged with the failure.
          if (channalInfo.mException != null) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 178),
                Base64DecryptUtils.decrypt(new byte[]{}, 150), channalInfo.mException);
          } else {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 59),
                Base64DecryptUtils.decrypt(new byte[]{}, 127));
          }

          callback.onReadResult("");
        } else {
          LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 77),
              Base64DecryptUtils.decrypt(new byte[]{}, 119) + channalInfo.getChannel());
          callback.onReadResult(channalInfo.getChannel());
        }
      } catch (Exception e) {
        // callback cannot be null here, because the null check is the first statement in the try
        // block. Any exception therefore ends with an empty-string result.
        LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 102),
            HexDecryptUtils.decrypt(new byte[]{}, 178), e);
        callback.onReadResult("");
      }
    }
  }
}

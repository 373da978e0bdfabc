/*
 * Downloads a plugin archive, saves it under the app's files directory, checks it and loads it,
 * reporting the outcome. install starts a download through DataLoader, and its callback writes the
 * stream to a file named after the plugin's package. The callback then calls verifyArchive, which
 * reads a version from the archive's manifest metadata, compares the file's digest with
 * pluginInfo.md5 and hands the archive to PluginLoader. The integer result is passed to
 * StabilityReporter, and a rejected archive is removed with PluginLoader.deletePlugin.
 */
package com.vivo.unionsdk.plugin.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.loader.PluginLoader;
import com.vivo.unionsdk.upgrade.UpgradeInfo;
import com.vivo.unionsdk.module.upgrade.check.info.PluginInfo;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.LoadCallback;
import com.vivo.unionsdk.request.LoadFailure;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

public class PluginInstaller {
    /**
     * Public entry point for the check; the result code is returned unchanged, so callers such as
     * the download callback can report it directly.
     */
    public static int verifyArchive(Context context, String archiveFilePath, PluginInfo pluginInfo) {
        return checkArchive(context, archiveFilePath, pluginInfo);
    }

    // Returns 0 on success, -1 for missing arguments, 2 when no plugin version is found,
    // 3 when the archive can't be read, 4 on digest mismatch and 5 when loading fails.
    private static int checkArchive(Context context, String archiveFilePath, PluginInfo pluginInfo) {
        if (context == null || pluginInfo == null) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[0], 204), HexDecryptUtils.decrypt(new byte[0], 66));
            return -1;
        }
        // Zero means no version was found: it stays zero if the metadata entry is absent, if the
        // archive throws while being read, or if parsing falls back to the default passed in.
        int pluginVer = 0;
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which is needed for
            // applicationInfo.metaData to be filled in.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, 128);
            if (packageInfo == null) {
                LOG.d(Base64DecryptUtils.decrypt(new byte[0], 62), Base64DecryptUtils.decrypt(new byte[0], 173));
                return 3;
            }
            // If the archive has no metadata, metaData is null, and the exception is caught below,
            // so the method returns 2 rather than crashing.
            Object object = packageInfo.applicationInfo.metaData.get(HexDecryptUtils.decrypt(new byte[0], 83));
            if (object != null) {
                pluginVer = Helpers.stringToInt(object.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[0], 246), HexDecryptUtils.decrypt(new byte[0], 141), e);
        }
        if (pluginVer == 0) {
            LOG.e(HexDecryptUtils.decrypt(new byte[0], 203), Base64DecryptUtils.decrypt(new byte[0], 201));
            return 2;
        }
        File file = new File(archiveFilePath);
        String digest = FileUtils.digest(file, Base64DecryptUtils.decrypt(new byte[0], 167));
        // An empty expected digest or an empty computed digest is rejected as well as a mismatch.
        // The comparison ignores case, so "AB12" matches "ab12".
        if (TextUtils.isEmpty(pluginInfo.md5) || TextUtils.isEmpty(digest) || !pluginInfo.md5.equalsIgnoreCase(digest)) {
            LOG.e(HexDecryptUtils.decrypt(new byte[0], 218), HexDecryptUtils.decrypt(new byte[0], 135));
            return 4;
        }
        // Size is set to -1, url holds a second digest of the file, type holds the metadata
        // version and versionName holds the archive path, all for PluginLoader.loadPlugin.
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.size = -1;
        upgradeInfo.url = FileUtils.digest(file, HexDecryptUtils.decrypt(new byte[0], 155));
        upgradeInfo.packageName = pluginInfo.packageName;
        upgradeInfo.versionCode = pluginInfo.versionCode;
        upgradeInfo.type = pluginVer;
        upgradeInfo.versionName = archiveFilePath;
        boolean loadPlugin = PluginLoader.loadPlugin(context, upgradeInfo);
        LOG.d(Base64DecryptUtils.decrypt(new byte[0], 111), Base64DecryptUtils.decrypt(new byte[0], 139) + loadPlugin);
        if (loadPlugin) {
            return 0;
        }
        return 5;
    }

    public static void install(Context context, PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            LOG.d(HexDecryptUtils.decrypt(new byte[0], 246), HexDecryptUtils.decrypt(new byte[0], 131));
            return;
        }
        LOG.d(Base64DecryptUtils.decrypt(new byte[0], 218), HexDecryptUtils.decrypt(new byte[0], 102) + pluginInfo.packageName);
        // Only successful streams are verified and reported; a failed download is just logged.
        DataLoader.load(pluginInfo.url, 1, null, new LoadCallback() {

            @Override // com.vivo.unionsdk.request.LoadCallback
            public void onStreamLoaded(InputStream inputStream) {
                // This object carries only versionCode, packageName and size, which is enough for
                // deletePlugin if the archive is rejected.
                UpgradeInfo upgradeInfo = new UpgradeInfo();
                int versionCode = pluginInfo.versionCode;
                upgradeInfo.versionCode = versionCode;
                upgradeInfo.packageName = pluginInfo.packageName;
                upgradeInfo.size = -1;
                String version = String.valueOf(versionCode);
                StabilityReporter.reportDownloaded(context, String.valueOf(upgradeInfo.versionCode));
                String absolutePath = context.getFilesDir().getAbsolutePath();
                StringBuilder sb = new StringBuilder();
                sb.append(absolutePath);
                sb.append(Base64DecryptUtils.decrypt(new byte[0], 103));
                sb.append(pluginInfo.packageName);
                // The file name is the package name, so a later download of the same plugin reuses
                // the same path.
                String archivePath = sb.toString();
                // A failed copy is reported with result 1, a code that checkArchive never returns,
                // so reports can tell a write failure from a failed check.
                if (FileUtils.copyToFile(inputStream, new File(archivePath), false)) {
                    int result = PluginInstaller.verifyArchive(context, archivePath, pluginInfo);
                    if (result != 0) {
                        LOG.e(HexDecryptUtils.decrypt(new byte[0], 175), HexDecryptUtils.decrypt(new byte[0], 172));
                        try {
                            PluginLoader.deletePlugin(context, upgradeInfo);
                        } catch (Exception e) {
                            LOG.e(Base64DecryptUtils.decrypt(new byte[0], 57), Base64DecryptUtils.decrypt(new byte[0], 239));
                        }
                        // The second argument is 1 for failure and 0 for success, and the check's
                        // code is passed along with it.
                        StabilityReporter.reportInstallResult(context, 1, result, version);
                        return;
                    }
                    LOG.d(Base64DecryptUtils.decrypt(new byte[0], 115), Base64DecryptUtils.decrypt(new byte[0], 159));
                    StabilityReporter.reportInstallResult(context, 0, result, version);
                    return;
                }
                StabilityReporter.reportInstallResult(context, 1, 1, version);
                LOG.e(HexDecryptUtils.decrypt(new byte[0], 198), HexDecryptUtils.decrypt(new byte[0], 59));
            }

            @Override // com.vivo.unionsdk.request.LoadCallback
            public void onDataLoadFailed(LoadFailure loadFailure) {
                // No install result is reported here, unlike the failure paths in onStreamLoaded.
                LOG.e(HexDecryptUtils.decrypt(new byte[0], 148), HexDecryptUtils.decrypt(new byte[0], 62));
            }
        }, null);
    }
}

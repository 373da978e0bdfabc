/*
 * Checks a downloaded plugin package, prepares its native libraries and registers it, then builds
 * a class loader for it or deletes it. loadPlugin validates the package with isPluginValid,
 * extracts libraries into a folder under the app's files directory, sets forceUpdate and registers
 * the info with PluginManager. createClassLoader copies selected manifest metadata into SdkManager
 * config and builds a PluginClassLoader over library and dex paths in that same files directory.
 * Every path here is keyed by the package name's hashCode, and info.versionName is used as the
 * plugin archive's file path.
 */
package com.vivo.unionsdk.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.client.loader.PluginClassLoader;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.upgrade.PluginManager;
import com.vivo.unionsdk.upgrade.UpgradeInfo;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

public class PluginLoader {

    public static boolean loadPlugin(Context context, UpgradeInfo info) {
        if(!isPluginValid(info)) {
            return false;
        }

        try {
            // An info already marked forceUpdate is accepted without extracting or registering
            // again. The flag is set further down, only after a successful extract.
            if (info.forceUpdate) {
                return true;
            }
            String oldPluginLib = context.getFilesDir().getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 74)
                    + info.packageName.hashCode();
            String newPluginLib = oldPluginLib + HexDecryptUtils.decrypt(new byte[]{}, 191);
            NativeLibExtractor.extractLibs(context, info.versionName, newPluginLib);

            info.forceUpdate = true;

            PluginManager.getInstance(context).register(info);
            return true;

        } catch(Exception e) {
            // Any extraction or registration failure is reported as a non-fatal crash, and the
            // method then returns false.
            CrashReporter.getInstance().report(e, false);
        }
        return false;
    }

    public static ClassLoader createClassLoader(Context context, UpgradeInfo info) {
        // Reads the archive's manifest metadata without installing it. Only keys starting with a
        // fixed prefix are copied into SdkManager config.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(info.versionName, PackageManager.GET_META_DATA);
        Bundle metaData = packageInfo.applicationInfo.metaData;
        if(metaData != null) {
            for(String key: metaData.keySet()) {
                if(!TextUtils.isEmpty(key) && key.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 130))) {
                    SdkManager.getInstance().putConfig(key, metaData.getString(key));
                }
            }
        }
        SdkManager.getInstance().putConfig(HexDecryptUtils.decrypt(new byte[]{}, 202),
                info.versionName);

        String oldPluginLib = context.getFilesDir().getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 25) + info.packageName.hashCode();

        String newPluginLib = oldPluginLib + Base64DecryptUtils.decrypt(new byte[]{}, 204);
        String newPluginDex = oldPluginLib + HexDecryptUtils.decrypt(new byte[]{}, 71);

        // The library folder is created here too, because the loader receives this path whether or
        // not extraction ran.
        new File(newPluginLib).mkdirs();

        // The loader is built with the framework class loader as its parent and is then given this
        // class's loader through setParentLoader.
        PluginClassLoader pluginClassLoader = new PluginClassLoader(info.versionName, newPluginLib, newPluginDex, Context.class.getClassLoader());
        pluginClassLoader.setParentLoader(PluginLoader.class.getClassLoader());
        return pluginClassLoader;
    }

    public static void deletePlugin(Context context, UpgradeInfo info) {
        String basePluginLib = context.getFilesDir().getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 86) + info.packageName.hashCode();

        // Removes the per-package folder along with the archive file itself.
        FileUtils.delete(new File(basePluginLib));
        FileUtils.delete(new File(info.versionName));
    }

    private static boolean isPluginValid(UpgradeInfo info) {
        if(info == null) {
            return false;
        }

        File file = new File(info.versionName);

        boolean valid = true;
        // Only type 1 packages with a versionCode above 4771 can pass. For those, the file digest
        // must equal info.url and the signing certificate hash must equal a fixed value. Every
        // other type or version is rejected.
        if(1 == info.type && 4771 < info.versionCode) {
            String sha256 = FileUtils.digest(file, Base64DecryptUtils.decrypt(new byte[]{}, 92));
            // TextUtils.equals treats two nulls as equal and a single null as unequal.
            if(!TextUtils.equals(sha256, info.url)){
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 115),
                        Base64DecryptUtils.decrypt(new byte[]{}, 5) + info.url + HexDecryptUtils.decrypt(new byte[]{}, 193) + sha256);
                return false;
            }
            String sign = Helpers.getSignatureSha256(info.versionName);
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 239).equals(sign)) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 165),
                        Base64DecryptUtils.decrypt(new byte[]{}, 224) + sign);
                return false;
            }
        } else {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 168),
                    Base64DecryptUtils.decrypt(new byte[]{}, 219));
            valid = false;
        }

        return valid;
    }
}

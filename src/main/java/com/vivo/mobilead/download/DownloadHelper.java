package com.vivo.mobilead.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager;

import java.io.File;
import java.security.MessageDigest;

/**
 * Where an ad's APK download lives (one file per download URL in the app's download directory), and the
 * checks on it.
 */
public class DownloadHelper {

    private static File downloadDir(Context context) {
        File dir = new File(context.getCacheDir(), "ad_downloads");
        dir.mkdirs();
        return dir;
    }

    private static String fileName(String url) {
        return Integer.toHexString(String.valueOf(url).hashCode()) + ".apk";
    }

    /**
     * The download manager has no lookup by URL, so no earlier download is found: -1.
     */
    public static long findDownloadId(String packageName, String downloadUrl) {
        return -1L;
    }

    public static String getFilePath(String downloadUrl) {
        return getApkPath(AdManager.getInstance().getContext(), downloadUrl);
    }

    public static String getApkPath(Context context, String downloadUrl) {
        return new File(downloadDir(context), fileName(downloadUrl)).getAbsolutePath();
    }

    /**
     * Whether the APK of the URL is downloaded and, when a signature is given, signed with it (the hex SHA-256
     * of the first signing certificate).
     */
    public static boolean isInstalled(Context context, String downloadUrl, String signature) {
        if (context == null) {
            return false;
        }
        File apk = new File(getApkPath(context, downloadUrl));
        if (!apk.exists()) {
            return false;
        }
        if (TextUtils.isEmpty(signature)) {
            return true;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return false;
        }
        return signature.equalsIgnoreCase(sha256(info.signatures[0]));
    }

    private static String sha256(Signature signature) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void deleteApk(String downloadUrl) {
        Context context = AdManager.getInstance().getContext();
        if (context != null) {
            new File(getApkPath(context, downloadUrl)).delete();
        }
    }

    /**
     * Removes the unfinished downloads left in the download directory.
     */
    public static void clearAll() {
        Context context = AdManager.getInstance().getContext();
        File[] files = context == null ? null : downloadDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.getName().endsWith(".apk")) {
                    f.delete();
                }
            }
        }
    }
}

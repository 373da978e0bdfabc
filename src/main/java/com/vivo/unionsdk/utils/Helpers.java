/*
 * Static checks and conversions used across the SDK: version lookups that fall back to -1 or an
 * empty name, process and window queries, parsing boolean and int strings with defaults, and a
 * SHA-256 of an APK's first signature. isDynamicEnv and isThirdApp read SdkManager's client class
 * loader and InternalClientHelper's context, so their answers follow whatever those hold at call
 * time.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.view.WindowManager;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.dynamic.client.internal.InternalClientHelper;
import java.security.MessageDigest;
import java.util.List;

/**
 * 常用判断与转换
 */
public class Helpers {

    public static boolean isVivoMobile() {
        // Matches on either the manufacturer or the brand, ignoring case.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    /** 已安装应用的版本号，未安装为 -1 */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into -1.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 本应用的 包名:版本名:版本号 */
    public static String formatPackageVersion(Context context) {
        String pkg = context.getPackageName();
        // Example: package com.a with version 1.2 and code 12 gives com.a:1.2:12.
        return pkg + ":" + getAppVersionName(context, pkg) + ":" + getAppVersionCode(context, pkg);
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    /** 当前客户端是否从插件加载 */
    public static boolean isDynamicEnv() {
        // True when the loader SdkManager reports for the client differs from the one that loaded
        // this class.
        return SdkManager.getInstance().getClientClassLoader() != Helpers.class.getClassLoader();
    }

    /** 本应用是否第三方（非系统）应用 */
    public static boolean isThirdApp() {
        Context context = InternalClientHelper.getContext();
        if (context == null) {
            // With no context yet, the app is treated as third-party.
            return true;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static boolean stringToBoolean(String value, boolean def) {
        if (value == null) {
            return def;
        }
        // Only true or false in any case, and 1 or 0, are recognised; "yes" or "2" fall back to
        // def.
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return def;
    }

    public static int stringToInt(String value, int def) {
        try {
            // Trims first, so " 42 " gives 42; null, empty or non-numeric input throws and returns
            // def.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the viewer open in its own task; if no app handles the URL, the
            // exception is logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "openByBrowser " + e);
        }
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static String getCurrentProcessNameNew(Context context) {
        // Application.getProcessName exists from API 28; older versions scan the running processes
        // for this pid, then fall back to the manifest process name.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    /** 安装包签名的 SHA-256（十六进制），读不到为 null */
    public static String getSignatureSha256(String apkPath) {
        try {
            Context context = InternalClientHelper.getContext();
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            // Only the first signature is hashed; a null context throws inside the try and yields
            // null.
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

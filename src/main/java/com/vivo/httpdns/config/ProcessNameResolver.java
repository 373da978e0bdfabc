/*
 * Works out the current process's package name, full process name and pid for one Context. Each
 * value is cached in an instance field after the first lookup that succeeds. isMainProcess
 * compares the process name with the package name. getProcessSuffix takes the part of the process
 * name after a separator, and appendProcessSuffix builds a new name from that suffix.
 */
package com.vivo.httpdns.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class ProcessNameResolver {

    private final Context context;
    private final Object lock = new Object();
    /**
     * An empty string or 0 means not yet resolved, and the getters treat these as cache misses.
     */
    private String packageName = "";
    private String processName = "";
    private int pid = 0;
    private static final String defaultProcessName = null;

    public ProcessNameResolver(Context context) {
        this.context = context;
    }

    /**
     * Loads a class by a name produced at run time, without initialising it, then calls one of its
     * static no-argument methods. Any result other than a non-empty String, and any throwable,
     * gives "".
     */
    private static String getProcessNameFromReflection() {
        String className = Base64DecryptUtils.decrypt(new byte[]{}, 17);
        try {
            Class<?> clazz = Class.forName(className, false, Application.class.getClassLoader());
            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 149);
            Method method = clazz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                String processName = (String) result;
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 20), e);
            }
        }
        return "";
    }

    private static String getProcessNameFromApplication() {
        String processName = null;
        // Application.getProcessName exists only from API 28 (P) on, so older releases skip
        // straight to "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable e) {
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 22), e);
                }
            }
        }
        return "";
    }

    public String getProcessSuffix() {
        String packageName = this.getPackageName();
        String processName = this.getProcessName();
        // The main process, whose name equals the package name, has no suffix.
        if (packageName.equals(processName)) {
            return "";
        }
        int colonIndex = processName.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 31));
        // Example: for a process named pkg, then the separator, then "remote", this returns
        // "remote". If the separator is absent or at index 0, the whole process name is returned.
        if (colonIndex > 0) {
            return processName.substring(colonIndex + 1);
        }
        return processName;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(this.packageName)) {
            String name = this.context.getPackageName();
            if (!TextUtils.isEmpty(name)) {
                this.packageName = name;
            }
        }
        return this.packageName;
    }

    public int getPid() {
        // myPid is called only while the cached value is zero or negative.
        if (this.pid <= 0) {
            this.pid = android.os.Process.myPid();
        }
        return this.pid;
    }

    // Tries Application.getProcessName(), then reflection, then ActivityManager
    public String getProcessName() {
        // The emptiness check runs outside the lock, and only a non-empty name is cached. So when
        // every source fails, each later call repeats all three lookups.
        if (TextUtils.isEmpty(this.processName)) {
            synchronized (this.lock) {
                String name = getProcessNameFromApplication();
                if (TextUtils.isEmpty(name)) {
                    name = getProcessNameFromReflection();
                }
                if (TextUtils.isEmpty(name)) {
                    name = getProcessNameFromActivityManager(this.context);
                }
                if (!TextUtils.isEmpty(name)) {
                    this.processName = name;
                }
            }
        }
        return this.processName;
    }

    public boolean isMainProcess() {
        String packageName = this.getPackageName();
        String processName = this.getProcessName();
        boolean result;
        // An unresolved process name is "", which never equals a non-empty package name, so this
        // then reports false.
        if (!packageName.equals(processName)) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    public String appendProcessSuffix(String baseName) {
        String suffix = this.getProcessSuffix();
        // The main process gets only a single trailing string. Other processes get their suffix
        // wrapped between two strings.
        if (TextUtils.isEmpty(suffix)) {
            return baseName + Base64DecryptUtils.decrypt(new byte[]{}, 181);
        }
        return baseName + HexDecryptUtils.decrypt(new byte[]{}, 172) + suffix + HexDecryptUtils.decrypt(new byte[]{}, 240);
    }

    /**
     * Scans the running processes for the entry whose pid matches this process and returns its
     * name. Gives "" when the service, the list or a matching entry is missing, or when anything
     * throws.
     */
    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 75));
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
                if (runningApps != null) {
                    String name = "";
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningApps.iterator();
                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo info = iterator.next();
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 80), e);
            }
        }
        return "";
    }
}

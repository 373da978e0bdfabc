/*
 * Derives a UID name for the current process and stores it in a DeviceIdInfo. getUidString first
 * runs a command through execCommand and parses a numeric UID between two markers. If that fails,
 * it falls back to the context's ApplicationInfo uid. resolveUidName then turns the number into a
 * name, either by formatting uid - 10000 or, on older API levels, by a reflective lookup.
 * reportUidInfo and reportUidFallback write that name only after a second command also returns
 * non-empty output that splits into at least one part.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 进程与 UID 信息收集工具类
 * 负责获取应用的 UID 以及相关命令的执行结果
 */
public final class ProcessInfoCollector {

    /**
     * 获取应用 UID 并转换为对应的字符串
     * 首先尝试从命令输出中解析 UID，失败则降级通过 ApplicationInfo 获取
     */
    private static String getUidString() {
        // 0 is the "not found" marker for both lookup paths, so a real UID of 0 is treated as
        // missing and null is returned.
        int uid = 0;
        try {
            String cmd = Base64DecryptUtils.decrypt(new byte[]{ 100, 104, 100, 106, 81, 50, 119, 99, 98, 103, 70, 105, 84, 84, 53, 98, 78, 49, 70, 43, 72, 88, 111, 73, 90, 120, 74, 105, 10 }, 21);
            String out = execCommand(cmd);
            if (!TextUtils.isEmpty(out)) {
                String flag = HexDecryptUtils.decrypt(new byte[]{}, 0);
                String end = HexDecryptUtils.decrypt(new byte[]{}, 60);
                // lastIndexOf picks the final occurrence of each marker, so only the last match in
                // multi-line output counts.
                int startIndex = out.lastIndexOf(flag);
                int endIndex = out.lastIndexOf(end);
                if (startIndex >= 0) {
                    // The value starts 4 characters past the start marker. If the end marker is
                    // absent or at index 0, the rest of the output is taken. An end marker before
                    // the start point makes substring throw, and the catch then leads to the
                    // ApplicationInfo fallback.
                    String us = out.substring(startIndex + 4, endIndex > 0 ? endIndex : out.length()).replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 159), "");
                    if (us == null || us.length() == 0 || !isAllDigits(us)) {
                        us = null;
                    }
                    if (us != null) {
                        // A digit run too long for an int makes Integer.valueOf throw; the
                        // exception is caught and the fallback path runs.
                        uid = Integer.valueOf(us);
                    }
                }
            }
        } catch (Exception e) {
        }

        if (uid == 0) {
            try {
                Context ctx = ContextHolder.context;
                if (ctx != null) {
                    uid = ctx.getApplicationInfo().uid;
                }
            } catch (Exception e2) {
            }
        }
        return uid == 0 ? null : resolveUidName(uid);
    }

    /**
     * 根据 UID 解析名称
     * API >27 直接按 uid - 10000 格式化；否则通过反射查询，查询出错时同样按 uid - 10000 格式化
     */
    private static String resolveUidName(int uid) {
        // Above API 27 no reflection is attempted; for example, uid 10123 puts 123 into the
        // pattern.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return String.format(Locale.CHINA, Base64DecryptUtils.decrypt(new byte[]{}, 78), uid - 10000);
        }
        try {
            Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 9));
            Field staticField = cls.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 60));
            if (!staticField.isAccessible()) {
                staticField.setAccessible(true);
            }
            // The field is read with a null receiver, so it must be static. A null value ends the
            // lookup with null rather than with the formatted fallback.
            Object instance = staticField.get(null);
            if (instance == null) {
                return null;
            }
            Class<?> instanceClass = instance.getClass();
            Method lookupMethod = instanceClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 62), int.class);
            if (lookupMethod == null) {
                return null;
            }
            if (!lookupMethod.isAccessible()) {
                lookupMethod.setAccessible(true);
            }
            // A null lookup result or a null name field gives null, while any reflective exception
            // drops through to the uid - 10000 formatting below.
            Object lookupResult = lookupMethod.invoke(instance, uid);
            if (lookupResult != null) {
                Class<?> resultClass = lookupResult.getClass();
                Field nameField = resultClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 133));
                if (!nameField.isAccessible()) {
                    nameField.setAccessible(true);
                }
                Object nameValue = nameField.get(lookupResult);
                return nameValue == null ? null : (String) nameValue;
            }
            return null;
        } catch (Exception e) {
            return String.format(Locale.CHINA, Base64DecryptUtils.decrypt(new byte[]{}, 142), uid - 10000);
        }
    }

    /**
     * 从输入流中读取内容
     */
    private static String readStream(BufferedInputStream in) {
        // Output is read in 512-byte chunks, and the loop continues only while a read fills the
        // whole buffer. The first short read, end of stream or exception stops it with whatever
        // was gathered. Each chunk is decoded separately with the platform default charset.
        byte[] buffer = new byte[512];
        StringBuilder sb = new StringBuilder();
        try {
            int len;
            do {
                len = in.read(buffer);
                if (len > 0) {
                    sb.append(new String(buffer, 0, len));
                }
            } while (len >= buffer.length);
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * 执行系统命令并返回标准输出内容
     */
    private static String execCommand(String cmd) {
        BufferedInputStream bufIs = null;
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec(cmd);
            bufIs = new BufferedInputStream(proc.getInputStream());
            // The command is waited on before any output is read. Whatever the outcome, the
            // finally block closes the stream and destroys the process.
            proc.waitFor();
            return readStream(bufIs);
        } catch (Exception e) {
            // Any exec or interrupt failure returns null, which callers treat the same as empty
            // output through TextUtils.isEmpty.
            return null;
        } finally {
            if (bufIs != null) {
                try {
                    bufIs.close();
                } catch (IOException e) {
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
    }

    /**
     * 获取应用 UID，并在命令执行结果非空时写入 UID
     */
    public static void reportUidInfo(final DeviceIdInfo info) {
        try {
            String uid = getUidString();
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            String result = execCommand(Base64DecryptUtils.decrypt(new byte[]{}, 226));
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // The split parts are not used; they only decide whether the already resolved uid is
            // written.
            String[] keys = result.split(HexDecryptUtils.decrypt(new byte[]{}, 172));
            // split gives an empty array only when the output consists solely of separators, and
            // in that case info stays unchanged.
            if (keys.length <= 0) {
                return;
            }
            info.setUid(uid);
        } catch (Exception e) {
        }
    }

    /**
     * 与 reportUidInfo 流程相同，使用另一条命令和分隔符
     */
    private static void reportUidFallback(final DeviceIdInfo info) {
        try {
            // getUidString runs again here, so both the command parse and the name resolution are
            // repeated for this path.
            String uid = getUidString();
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            String result = execCommand(Base64DecryptUtils.decrypt(new byte[]{}, 113));
            if (TextUtils.isEmpty(result)) {
                return;
            }
            String[] keys = result.split(Base64DecryptUtils.decrypt(new byte[]{}, 146));
            if (keys.length <= 0) {
                return;
            }
            info.setUid(uid);
        } catch (Exception e) {
            // 静默忽略
        }
    }

    /**
     * 判断字符串是否全部由数字字符组成
     */
    private static boolean isAllDigits(String text) {
        // Character.isDigit accepts any Unicode digit, not only ASCII 0-9, and Integer.valueOf
        // accepts the same set.
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

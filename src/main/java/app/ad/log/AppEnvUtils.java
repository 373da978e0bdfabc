/*
 * Works out the running app's "channel" string and uses it to decide whether this is the main
 * process. getChannel tries three sources in turn: a static method found by reflection, then a
 * file read from disk, then the name of the current process. Every source returns "" rather than
 * null on failure, so each fallback step can check isEmpty safely.
 */
package app.ad.log;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class AppEnvUtils {

    //判断当前运行环境是否为主进程
    public static boolean isMainProcess(Context context){
        String processName =context.getPackageName();

        // Returns true only when the channel found by getChannel is non-empty and exactly equals
        // the package name.
        String channel = getChannel(context);
        return processName.equals(channel)  ? channel.length() > 0 : false;
    }

    /** 根据Pid得到进程名 */
    public static String getProcessName(Context context) {
        // Looks up this process's pid in the list of running app processes. It returns "" when the
        // service or the list is unavailable, or when no entry matches the pid.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager)context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 64));
        if (am == null) { // the service's name is hidden: without the service there is no process name
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

    public static String getChannelByReflection(Context context) {
        Class<?> clazz = null;
        try {
            // Passing false means the class is loaded but its static initializers are not run yet.
            // Any failure to find the class gives "".
            clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 210), false, Application.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }

        // 调用无参静态方法，结果为字符串时返回
        try {
            Method method = clazz.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 78));
            method.setAccessible(true);
            // invoke(null) only works for a static method; on an instance method it throws, and
            // the method returns "". A result that is not a String, including null, also gives "".
            Object result = method.invoke(null);
            if (result instanceof String) {
                return (String) result;
            }
            return "";
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readChannelFile(){
        String channelPath = Base64DecryptUtils.decrypt(new byte[]{}, 161);
        FileInputStream fileInputStream = null;
        int offset = 0;
        try {
            fileInputStream = new FileInputStream(channelPath);
            int nextByte;
            byte[] data = new byte[256];
            // Reading stops at end of file (read returns -1), at the first byte whose value is 0,
            // or after 256 bytes have been stored. At most 256 bytes form the result.
            while ((nextByte = fileInputStream.read()) > 0 && offset < 256) {
                data[offset] = (byte) nextByte;
                offset++;
            }
            if (offset > 0) {
                // The bytes are decoded with the charset name from HexDecryptUtils.decrypt. An
                // empty read, or any failure to open or read the file, falls through to "".
                return new String(data, 0, offset, HexDecryptUtils.decrypt(new byte[]{}, 147));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getChannel(Context context){
        //1. 通过反射获取
        String channel = getChannelByReflection(context);
        if(channel.isEmpty()){
            //2. 直接读取文件获取
            channel = readChannelFile();
            if(channel.isEmpty()){
                //3. 以上情况都不成立，直接读取进程名
                channel = getProcessName(context);
            }
        }
       return channel;
    }


}

/*
 * Answers crash SDK callbacks, mostly by logging them. The main method reads three static values
 * by reflection from a class named at runtime: a list, a UMCrashCallback and a Context. The key
 * then picks one of three answers: the list packed as JSON, the string from a static method given
 * that Context, or the callback's string limited to 256 bytes. Any failure while reading or
 * dispatching returns null.
 */
package app.crash.client;

import app.ad.log.LogUtils;
import app.analytics.stats.StatsReporter;

import android.content.Context;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Crash SDK 回调: 记录崩溃事件, 并通过反射读取的静态字段提供回调信息.
 */
public class CrashCallbackImpl implements ICrashClient {

    /**
     * All three fields are read before the key is checked, so if the class or any field can't be
     * read, every key fails, not only the key that needs it.
     */
    @Override
    public String onGetCallbackInfo(String key, boolean hasAms) {
        ArrayList infoList;
        try {
            // 通过反射读取静态的信息列表、回调和 Context
            Class<?> targetClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 110));
            Field infoListField = targetClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 58));
            infoListField.setAccessible(true);
            infoList = (ArrayList) infoListField.get(null);

            Field callbackField = targetClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 220));
            callbackField.setAccessible(true);
            UMCrashCallback crashCallback = (UMCrashCallback) callbackField.get(null);

            Field contextField = targetClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 165));
            contextField.setAccessible(true);
            Context context = (Context) contextField.get(null);

            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 25), Base64DecryptUtils.decrypt(new byte[]{}, 147) + infoList.size()
                    + Base64DecryptUtils.decrypt(new byte[]{}, 134) + crashCallback + Base64DecryptUtils.decrypt(new byte[]{}, 196) + context);

            // Only this first key leaves the block and goes on to the JSON step below. A key that
            // matches none of the three returns null.
            if (!HexDecryptUtils.decrypt(new byte[]{}, 107).equals(key)) {
                if (HexDecryptUtils.decrypt(new byte[]{}, 106).equals(key)) {
                    // The static method is invoked with a null receiver, and its String is
                    // returned with no length cap.
                    Method infoMethod = targetClass.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 76), Context.class);
                    infoMethod.setAccessible(true);
                    String result = (String) infoMethod.invoke(null, context);
                    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 80) + result);
                    return result;
                }
                if (Base64DecryptUtils.decrypt(new byte[]{}, 161).equals(key)) {
                    // 如果这里是 byte 限制为 256 以内
                    if (crashCallback != null) {
                        String result = crashCallback.onCallback();
                        if (result == null) {
                            return null;
                        }
                        // Length is counted in bytes, not characters. A 100-character Chinese text
                        // is 300 UTF-8 bytes, over 256, so it goes to splitByByte. A 200-byte text
                        // is returned unchanged.
                        return result.trim().getBytes().length > 256 ? UMCrashUtils.splitByByte(result, 256) : result;
                    }
                    return null;
                }
                return null;
            }
        } catch (Throwable e) {
            // Any Throwable, such as a bad cast or a failing invoke, ends in null.
            e.printStackTrace();
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 113) + e);
            return null;
        }

        // 将信息列表中的每一项包装成 JSON 数组
        String result;
        try {
            // A null or empty list returns null rather than a JSON object with an empty array.
            if (infoList == null || infoList.size() <= 0) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 229), 0);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 90));

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < infoList.size(); i++) {
                // Each entry must be a String. Any other type throws ClassCastException, and the
                // catch returns null. Null entries are skipped, so the array can be shorter than
                // the list.
                String crashInfo = (String) infoList.get(i);
                if (crashInfo != null) {
                    JSONObject itemObject = new JSONObject();
                    itemObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), crashInfo);
                    jsonArray.put(itemObject);
                }
            }
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 237), jsonArray);

            result = jsonObject.toString();
        } catch (Throwable ignore) {
            return null;
        }
        // The log call is wrapped so that a failure there still returns the built JSON.
        try {
            Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 125) + result);
            return result;
        } catch (Throwable ignore) {
            return result;
        }
    }

    @Override
    public void onCrashRestarting(boolean fatalOOMRestart) {
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 214) + fatalOOMRestart);
    }

    /**
     * Returns the same file, so the SDK uploads the log it produced.
     */
    @Override
    public File onBeforeUploadLog(File file) {
        return file;
    }

    @Override
    public void onAddCrashStats(String statsName, int errorCode, int privateErrorCode) {
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 169),
                HexDecryptUtils.decrypt(new byte[]{}, 255) + statsName + HexDecryptUtils.decrypt(new byte[]{}, 145) + errorCode
                        + Base64DecryptUtils.decrypt(new byte[]{}, 117) + privateErrorCode);
    }

    /**
     * Besides logging, the path is passed to StatsReporter as a debug event. file.toString()
     * throws if file is null.
     */
    @Override
    public void onLogGenerated(File file, String path) {
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 234) + path + HexDecryptUtils.decrypt(new byte[]{}, 252) + file.toString());
        StatsReporter.reportDebugEvent(path);
    }

    /**
     * The body is empty, so these logs are neither logged nor reported.
     */
    @Override
    public void onClientProcessLogGenerated(String s, File file, String s1) {
    }
}

/*
 * Static helpers for config flags, network checks and ending the app. Config values come from the
 * XmlDomReader held by SdkManager. If that reader is absent, they come from an XML file in the
 * app's files directory. readConfigInt turns a value into an int, readConfigBool turns it into a
 * flag, and each checkState method logs and returns one flag. exitWithCallback runs a callback and
 * then killAllAppTasks, which tears down tasks and processes.
 */
package app.util;

import app.ad.log.LogUtils;
import app.callback2.ActionCallback;
import app.launch.SdkManager;
import app.popup.XmlDomReader;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppUtils {

    private static final String logTag = null;

    /**
     * Returns the int for key, or -1 when no config can be loaded, the value is empty, or it does
     * not parse. For example, "12" gives 12 and "abc" gives -1.
     */
    public static int readConfigInt(String key) {
        XmlDomReader xmlReader = SdkManager.getInstance().getConfig();
        if (xmlReader == null) {
            // Fall back to the config stored in the app's files dir
            String value = readXmlValue(HexDecryptUtils.decrypt(new byte[]{}, 254));
            // Only a non-empty file value is turned into a reader; otherwise xmlReader stays null
            // and the method returns -1.
            if (value != null && value.length() > 0) {
                xmlReader = XmlDomReader.fromXml(value);
            }
        }
        if (xmlReader != null) {
            String value = xmlReader.getValue(key, "");
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 75)
                    + key + Base64DecryptUtils.decrypt(new byte[]{}, 233) + value);
            if (TextUtils.isEmpty(value)) {
                return -1;
            }
            // Parse errors are swallowed, so the method falls through to -1.
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {

            }
        }
        return -1;
    }

    /**
     * Any non-zero result counts as true, including the -1 sentinel. A missing or unparsable key
     * therefore yields true, and only a stored 0 yields false.
     */
    private static boolean readConfigBool(String key) {
        return readConfigInt(key) != 0;
    }

    /**
     * Parses the XML file in the files dir on every call and returns the text of the first element
     * whose tag equals key. It returns null if the file is missing or malformed, or has no such
     * element.
     */
    private static String readXmlValue(String key) {
        Context context = SdkManager.getInstance().getContext();
        String realpath = context.getFilesDir().getAbsolutePath() + File.separator
                + HexDecryptUtils.decrypt(new byte[]{}, 88);
        File f = new File(realpath);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            FileInputStream is = new FileInputStream(f);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(is);
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName(key);
            // item(0) is null for an empty list, and the null check below covers that case.
            Element appEle = (Element) nodeList.item(0);
            if (appEle != null) {
                return appEle.getTextContent();
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Blocks the calling thread; an interrupt ends the sleep early and only prints the stack
     * trace.
     */
    public static void sleepMillis(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback runs first because killAllAppTasks ends the process, and nothing placed after
     * it would execute.
     */
    public static void exitWithCallback(Activity act, ActionCallback callback) {

        if (callback != null) {
            callback.execute();
        }
        killAllAppTasks(act);
    }

    /**
     * Reads one config flag through readConfigBool, logs it and returns it. checkStateBase64,
     * checkStateThird and checkStateFourth do the same with other keys.
     */
    public static boolean checkStateHex() {

        boolean state = readConfigBool(HexDecryptUtils.decrypt(new byte[]{}, 85));
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 43) + state);
        return state;
    }

    // Finishes every app task, kills the other processes, then this one
    public static void killAllAppTasks(Activity act) {
        ActivityManager activityManager = (ActivityManager)
                act.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 212));
        int currVersion = android.os.Build.VERSION.SDK_INT;
        // Listing AppTasks needs API 21; on older devices only the process loop below runs.
        if (currVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 174) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcesses) {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 161) + appProcessInfo.processName);
            // The current process is skipped here so the loop can finish before this process is
            // killed at the end.
            if (appProcessInfo.pid != android.os.Process.myPid()) {
                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 224) + appProcessInfo.processName);
                android.os.Process.killProcess(appProcessInfo.pid);
            }
        }

        // Finishing the activity before the final kill lets it close through its normal lifecycle;
        // an activity that is already finishing is left alone.
        if (act != null && !act.isFinishing()) {
            act.finish();
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        // This line runs only if the process is still alive after killProcess.
        System.exit(0);
    }

    public static boolean checkStateBase64() {

        boolean state = readConfigBool(HexDecryptUtils.decrypt(new byte[]{}, 39));
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 46) + state);
        return state;
    }

    /**
     * Returns false for a null activity or when there is no active network; otherwise returns the
     * active network's isAvailable result.
     */
    public static boolean isNetworkAvailable(Activity act) {
        if (act == null) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager)
                    act.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 72));
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (null != info) {
                return info.isAvailable();
            } else {
                return false;
            }
        }
    }

    public static boolean checkStateThird() {
        boolean state = readConfigBool(Base64DecryptUtils.decrypt(new byte[]{}, 148));
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 107) + state);
        return state;
    }

    public static boolean checkStateFourth() {
        boolean state = readConfigBool(HexDecryptUtils.decrypt(new byte[]{}, 124));
        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 225) + state);
        return state;
    }
}

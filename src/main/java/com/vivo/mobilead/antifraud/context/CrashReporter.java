/*
 * Builds a JSON error report for a Throwable. reportError fills a ReportInfo with the OS release,
 * the device model, the app key and app id from the option captured at construction, three values
 * from the DeviceIdCollector singleton, and the flattened stack trace. It digests the JSON form of
 * that ReportInfo and returns a smaller JSON object holding the device id, the app id, that digest
 * and fixed entries. One shared instance is created through a holder class, so the option is read
 * only once.
 */
package com.vivo.mobilead.antifraud.context;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdCollector;
import com.vivo.mobilead.antifraud.codec.DigestUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public final class CrashReporter {

    /**
     * Copied from VivoAntiFraud.option when the singleton is built. When it is null, the app key
     * and app id are left unset in the report, and the app id entry is left out of the returned
     * object.
     */
    private VivoAntiFraud.VivoOption option;

    private CrashReporter() {
        option = VivoAntiFraud.option;
    }

    public static final class SingletonHolder {

        /**
         * Created when SingletonHolder is first loaded, which the JVM does once and thread-safely.
         */
        private static final CrashReporter INSTANCE = new CrashReporter();

        private SingletonHolder() {

        }

        public static CrashReporter getInstance() {
            return INSTANCE;
        }
    }

    public static CrashReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Never throws: any failure, such as a JSONException from put, returns t.toString() instead of
     * a JSON string.
     */
    public final String reportError(Throwable th) {
        try {
            ReportInfo base = new ReportInfo();
            base.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 202));
            base.setCategory(HexDecryptUtils.decrypt(new byte[]{}, 245));
            base.setVersion(HexDecryptUtils.decrypt(new byte[]{}, 200));
            base.setOsVersion(Build.VERSION.RELEASE);
            base.setModel(Build.MODEL);
            if (option != null) {
                base.setAppKey(option.getAppKey());
                base.setAppId(option.getAppId());
            }
            base.setHashedValue(DeviceIdCollector.getInstance().getHashedValue());
            base.setFileSourceValue(DeviceIdCollector.getInstance().getFileSourceValue());
            base.setDeviceId(DeviceIdCollector.getInstance().getFirstAvailableId());
            base.setStackTrace(stackTraceOf(th));
            // The digest covers the whole report, stack trace included, but only the digest itself
            // is placed in the returned object.
            String contentSign = DigestUtil.digest(DigestUtil.toJson(base).toString().getBytes());
            JSONObject object = new JSONObject();
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), base.getDeviceId());
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 200));
            if (option != null) {
                object.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), option.getAppId());
            }
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 231), 1);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), contentSign);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), "");
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 218), "");
            return object.toString();
        } catch (Throwable t) {
            return t.toString();
        }
    }

    /**
     * Prints th and then each throwable reached through getCause into one buffer, for example an
     * error with one cause gives two printed traces. A null th, or an exception while printing,
     * gives an empty result. Output longer than 4096 characters keeps only the first 4096; for
     * example, 5000 characters are cut to 4096.
     */
    private static String stackTraceOf(Throwable th) {
        if (th != null) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                for (; ; ) {
                    th.printStackTrace(pw);
                    th = th.getCause();
                    if (th == null) {
                        break;
                    }
                }
                // Closing flushes the PrintWriter, so sw holds all printed text before it is read.
                pw.close();
                String result = sw.toString();
                return result.length() > 4096 ? result.substring(0, 4096) : result;
            } catch (Exception ignore) {
            }
        }
        return "";
    }

    /**
     * Fills the same kinds of device and app fields as the first part of reportError, but leaves
     * the stack trace unset.
     */
    private ReportInfo buildBaseReport() {
        ReportInfo base = new ReportInfo();
        base.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 168));
        base.setCategory(HexDecryptUtils.decrypt(new byte[]{}, 193));
        base.setVersion(Base64DecryptUtils.decrypt(new byte[]{}, 213));
        base.setOsVersion(Build.VERSION.RELEASE);
        base.setModel(Build.MODEL);
        if (option != null) {
            base.setAppKey(option.getAppKey());
            base.setAppId(option.getAppId());
        }
        base.setHashedValue(DeviceIdCollector.getInstance().getHashedValue());
        base.setFileSourceValue(DeviceIdCollector.getInstance().getFileSourceValue());
        base.setDeviceId(DeviceIdCollector.getInstance().getFirstAvailableId());
        return base;
    }
}

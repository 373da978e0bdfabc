/*
 * Writes log records to Android's logcat after deciding whether to print them and how to label
 * them. A record is dropped when its tag is empty. It is also dropped when none of these holds:
 * the tag is whitelisted, logAll is set, or logcat reports the default tag or this tag as loggable
 * at the given priority. When the default tag is loggable, the message gets the calling class's
 * short name, method and line as a prefix. The tag printed is tagPrefix followed by the tag.
 */
package app.core.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.List;

public class LogPrinter implements LogSink {
    /**
     * Defaults to true, which lets every record with a non-empty tag through until
     * setLogAll(false) is called.
     */
    public boolean logAll = true;
    public String tagPrefix = HexDecryptUtils.decrypt(new byte[]{}, 161);
    public String defaultTag = Base64DecryptUtils.decrypt(new byte[]{}, 145);
    public static HashMap<String, String> tagWhitelist = new HashMap();

    @Override
    public void write(int priority, String tag, String msg, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (Build.VERSION.SDK_INT <= 25) {
            // On API 25 and older, Log.isLoggable rejects tags longer than 23 characters. Such
            // tags, measured in bytes, are swapped for a fixed tag before the checks below.
            if (tag.getBytes().length > 23) {
                tag = HexDecryptUtils.decrypt(new byte[]{}, 63);
            }
        }
        boolean inDefaultTagLoggable = Log.isLoggable(defaultTag, priority);
        boolean tagLoggable = Log.isLoggable(tag, priority);
        // A null whitelist counts as a hit for every tag.
        boolean hit = (tagWhitelist == null) || tagWhitelist.containsKey(tag);
        if (!hit && !logAll && !inDefaultTagLoggable && !tagLoggable) {
            return;
        }
        if (inDefaultTagLoggable) {
            // Index 5 relies on a fixed depth of calls between the logging site and this method.
            // Any other call path labels the wrong frame, and a stack with fewer than six frames
            // throws.
            StackTraceElement[] sts = Thread.currentThread().getStackTrace();
            // 第五位为日志打印时堆栈
            StackTraceElement st = sts[5];
            String className = st.getClassName();
            String methodName = st.getMethodName();
            int lineNumber = st.getLineNumber();
            // Adding one to lastIndexOf keeps the class name after its last separator, or the
            // whole name when no separator is found (-1 + 1 = 0).
            msg = className.substring(className.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 207)) + 1)
                    + HexDecryptUtils.decrypt(new byte[]{}, 126) + methodName
                    + Base64DecryptUtils.decrypt(new byte[]{}, 164) + lineNumber
                    + Base64DecryptUtils.decrypt(new byte[]{}, 15) + msg;
        }
        String customTag = tagPrefix + tag;
        switch (priority) {
            case Log.VERBOSE:
                Log.v(customTag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(customTag, msg, tr);
                break;
            case Log.INFO:
                Log.i(customTag, msg, tr);
                break;
            case Log.WARN:
                Log.w(customTag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(customTag, msg, tr);
                break;
            default:
                // Priorities outside the five standard levels print at info level and drop the
                // throwable.
                Log.i(customTag, msg);
        }
    }

    public void setLogAll(boolean logAll) {
        this.logAll = logAll;
    }


    /**
     * Each tag becomes a key with an empty value. Duplicates simply overwrite, and a null or empty
     * list changes nothing.
     */
    public static void addTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                tagWhitelist.put(tags.get(i), "");
            }
        }
    }

}

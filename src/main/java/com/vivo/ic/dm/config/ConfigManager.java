/*
 * Resolves string configuration values per package by asking a SharedPreferences-backed source and
 * then a JSON-file source, and returns the first non-empty value or the caller's default.
 * ConfigManager is a lazily created singleton. It needs a Context from init before any lookup
 * succeeds, and it builds and keeps one ordered source list per package name. The preferences
 * source first copies a JSON file from a directory into preferences, but only when the CRC32 in
 * the file's name matches its contents and that CRC was not imported already. Both sources read
 * and decode files through the shared readFileBytes and parseConfig helpers.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    /**
     * Inner (non-static) class, so it relies on the outer instance's readFileBytes, parseConfig
     * and getTag. It serves values straight from a JSON file whose path is a fixed prefix followed
     * by the package name.
     */
    public class FileConfigSource extends BaseConfigSource implements ConfigSource {

        private Map<String, String> mConfig;

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        private void loadFile() {
            // Loads at most once per instance. mConfig is set to an empty map before reading, so
            // an unreadable or malformed file is not retried, and every later lookup then returns
            // "".
            if (mConfig == null) {
                mConfig = new HashMap<String, String>();
                File file = new File(Base64DecryptUtils.decrypt(new byte[]{}, 150) + packageName);
                byte[] content = readFileBytes(file);
                if (content == null) {
                    Log.e(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 196));
                    return;
                }
                try {
                    // parseConfig returns null when the top-level key is missing, so the map stays
                    // empty. Any JSON or charset exception is caught here instead of reaching
                    // getValue.
                    Map<String, String> configs = parseConfig(content);
                    if (configs != null) {
                        mConfig.putAll(configs);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Once loadFile has run, this reports available without checking the disk again, even
            // if the load produced no entries.
            if (mConfig != null) return true;
            return new File(Base64DecryptUtils.decrypt(new byte[]{}, 52) + packageName).exists();
        }

        @Override
        public String getValue(String key) {
            loadFile();
            String ret = mConfig.get(key);
            // Missing and empty values both come back as "", which lookupSources treats as "not
            // found" and then moves on to the next source.
            if (TextUtils.isEmpty(ret)) return "";
            return ret;
        }

    }

    public abstract class BaseConfigSource implements ConfigSource {
        public String packageName;

        public BaseConfigSource(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Serves values from a private SharedPreferences file. On first use it fills that file from a
     * CRC-stamped JSON file, so later lookups are served from preferences.
     */
    public class SharedPrefsConfigSource extends BaseConfigSource implements ConfigSource {

        private Map<String,?> mConfig;
        /**
         * Guards the import so it is attempted once per instance, even when the attempt fails or
         * returns early.
         */
        private boolean bImported = false;

        public SharedPrefsConfigSource(String packageName) {
            super(packageName);
        }

        private void importFile() {
            if (bImported) return;
            bImported = true;
            File dataDir = new File(Base64DecryptUtils.decrypt(new byte[]{}, 209));
            File file = null;
            if (dataDir.exists()) {
                // Keeps entries whose full path ends with the package name. If several files
                // match, only the first one in listFiles order is used, and that order is not
                // defined.
                File[] files = dataDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (file != null) {
                            String name = file.getPath();
                            if (!TextUtils.isEmpty(name) && name.endsWith(packageName)) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
                if (files != null && files.length > 0) {
                    file = files[0];
                }
            }
            if (file != null && file.exists()) {
                String fileName = file.getName();
                int idx = fileName.lastIndexOf(packageName);
                // An index of 0 means the name is only the package name with no CRC prefix, so
                // there is nothing to verify and the import is skipped.
                if (idx <= 0) return;

                try {
                    SharedPreferences sp = mContext.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 83), Context.MODE_PRIVATE);
                    // The file name prefix carries the CRC32 of the file contents
                    String oldCRC = fileName.substring(0, idx);
                    String crc = sp.getString(Base64DecryptUtils.decrypt(new byte[]{}, 199) + packageName, "");
                    // The CRC stored per package marks the last imported file. A matching name
                    // means this file's contents are already in preferences.
                    if (crc.equals(oldCRC)) {
                        Log.i(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 102));
                        return;
                    }

                    byte[] content = readFileBytes(file);
                    if (content == null) {
                        Log.e(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 44));
                        return;
                    }

                    CRC32 checksum = new CRC32();
                    checksum.update(content);
                    long checkSumValue = checksum.getValue();
                    // The checksum must be formatted exactly the way the file name was written.
                    // Otherwise the comparison below rejects every file.
                    String currentCRC = String.format(HexDecryptUtils.decrypt(new byte[]{}, 37), checkSumValue);
                    // A name prefix that does not match the actual contents means the file is
                    // corrupt or incomplete, so nothing is written.
                    if (!oldCRC.equals(currentCRC)) {
                        Log.e(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 0));
                        return;
                    }

                    Map<String, String> conf = parseConfig(content);
                    if (conf != null && conf.size() > 0) {
                        SharedPreferences.Editor editor = sp.edit();
                        // The CRC is written in the same commit as the entries, so a failed commit
                        // leaves neither one recorded and the import is retried by the next new
                        // instance.
                        editor.putString(Base64DecryptUtils.decrypt(new byte[]{}, 107) + packageName, currentCRC);

                        for (Map.Entry<String, String> entry : conf.entrySet()) {
                            editor.putString(entry.getKey(), entry.getValue());
                        }

                        if (!editor.commit()) {
                            Log.e(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 92));
                            return;
                        }
                    }
                } catch (Exception e) {
                    Log.e(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 183), e);
                }
            }
        }

        @Override
        public boolean isAvailable() {
            importFile();
            // Always reports available, whatever the import outcome. An empty preferences file
            // simply yields "" and lets the file source answer.
            return true;
        }

        @Override
        public String getValue(String key) {
            SharedPreferences sp = mContext.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 251), Context.MODE_PRIVATE);
            // The preferences snapshot is taken once. Values committed after the first lookup are
            // not seen by this instance.
            if (mConfig == null) {
                mConfig = sp.getAll();
            }

            Object value = mConfig.get(key);
            if (value == null) return "";
            // Values stored by other code with a non-String type are treated as absent.
            if (value instanceof String) return (String) value;

            return "";
        }

    }

    private Context mContext;
    /**
     * Maps a package name to its ordered source list. It is created lazily and read and changed
     * only inside the synchronized getStringFromPackage.
     */
    private Map<String, List<ConfigSource>> mConf;

    /**
     * Double-checked creation: the check is repeated under the class lock so that two threads
     * racing here do not both construct an instance.
     */
    public static ConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigManager();
                }
            }
        }
        return sInstance;
    }

    public static String getTag() {
        return TAG;
    }


    private ConfigManager() {
    }

    public void init(Context context) {
        if (context == null) {
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 241));
            return;
        }
        // Keeps the application context, so a passed Activity is not retained by the singleton.
        mContext = context.getApplicationContext();
    }

    public String getString(String key, String defaultValue) {
        // Delegates with a fixed package argument. If that argument were null,
        // getStringFromPackage would use the app's own package instead.
        return getStringFromPackage(key, defaultValue, HexDecryptUtils.decrypt(new byte[]{}, 57));
    }

    /**
     * Synchronized because it lazily fills mConf and the sources cache state without their own
     * locking.
     */
    public synchronized String getStringFromPackage(String key, String defaultValue, String packageName) {
        if (mContext == null) {
            Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 117));
            return defaultValue;
        }

        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 250));
            return defaultValue;
        }

        if (packageName == null) {
            packageName = mContext.getPackageName();
        }

        if (mConf == null) {
            mConf = new HashMap<String, List<ConfigSource>>();
        }

        Log.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 197) + mConf.size());
        List<ConfigSource> confSources = mConf.get(packageName);
        // Order matters: preferences are consulted before the file. A value imported into
        // preferences therefore overrides the same key read directly from the file.
        if (confSources == null) {
            confSources = new ArrayList<ConfigSource>();
            confSources.add(new SharedPrefsConfigSource(packageName));
            confSources.add(new FileConfigSource(packageName));
            mConf.put(packageName, confSources);
        }

        String ret = lookupSources(key, confSources);
        if (TextUtils.isEmpty(ret) || "".equals(ret)) {
            return defaultValue;
        }

        return ret;
    }

    private String lookupSources(String key, List<ConfigSource> confSources) {
        // Starts as null, so an empty source list, or a list where no source is available, still
        // ends up returning "".
        String ret = nullValue;
        for (ConfigSource confSource : confSources) {
            if (!confSource.isAvailable()) continue;
            ret = confSource.getValue(key);
            // Stops at the first non-empty value. For example, if preferences hold "" for a key
            // and the file holds "5", the result is "5".
            if (!TextUtils.isEmpty(ret)) break;
        }
        if (TextUtils.isEmpty(ret)) return "";
        return ret;
    }

    public interface ConfigSource {
        public boolean isAvailable();
        public String getValue(String key);
    }

    /**
     * Expects a JSON object holding an array of objects, each with a key field and a value field.
     * A missing field makes getString throw, so one bad item aborts the whole parse. Items with an
     * empty key or value are dropped, and for a repeated key the later item wins.
     */
    private Map<String,String> parseConfig(byte[] buf) throws UnsupportedEncodingException, JSONException {

        // Decodes with a named charset and trims surrounding whitespace, so trailing newlines or
        // padding do not break JSONObject parsing.
        String jsonStr = (new String(buf, Base64DecryptUtils.decrypt(new byte[]{}, 94))).trim();
        JSONObject jsonall;
        jsonall = new JSONObject(jsonStr);
        if (!jsonall.has(HexDecryptUtils.decrypt(new byte[]{}, 134))) {
            return null;
        }

        JSONArray array = jsonall.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 220));

        Map<String, String> ret = new HashMap<String, String>();
        for (int i=0; i<array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String key = item.getString(HexDecryptUtils.decrypt(new byte[]{}, 159));
            String value = item.getString(HexDecryptUtils.decrypt(new byte[]{}, 71));
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                ret.put(key, value);
            }
        }
        return ret;
    }

    /**
     * Reads the whole file in 1024-byte chunks. It returns null on any failure, including a
     * missing file, so callers only need a null check.
     */
    private byte[] readFileBytes(File file) {
        FileInputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            int bufLen = 1024;
            is = new FileInputStream(file);
            byte[] buf = new byte[bufLen];
            baos = new ByteArrayOutputStream(bufLen);
            int len = 0;
            while((len = is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            return baos.toByteArray();
        } catch (Exception ex) {
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 83), ex);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Used only as the starting result in lookupSources.
     */
    private static final String nullValue = null;
    private static ConfigManager sInstance;

    /**
     * Assigned during class initialization, before getTag or any logging call can read it.
     */
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 184);
    private static final String DM_FILES_SUBDIR = HexDecryptUtils.decrypt(new byte[]{}, 70);
    private static final String PATH = HexDecryptUtils.decrypt(new byte[]{}, 195);
    private static final String FILE_NAME = HexDecryptUtils.decrypt(new byte[]{}, 100);
    private static final String FILE_JSON = Base64DecryptUtils.decrypt(new byte[]{}, 229);
    private static final String TMP_BAK = Base64DecryptUtils.decrypt(new byte[]{}, 145);
    private static final String TMP_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 135);
    private static final String TMP_VALUE = Base64DecryptUtils.decrypt(new byte[]{}, 35);
}

/*
 * Static facade over one MMKV store, opened by mmapID in mode 2, which MMKV defines as its
 * multi-process mode. init must run first: it initializes MMKV when no root directory is set and
 * runs a migration check. Every typed getter and putter goes through getMMKV.
 */
package app.ad.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

/**
 * 主要是作为数据存储的管理入口
 */
public final class MmkvPrefs {
    private static final String mmapID = new String(decrypt(new byte[]{}, 29));
    private static boolean inited = false;

    private MmkvPrefs() {

    }

    /**
     * When the int under the first key is 0 and the boolean under the second key is false, it
     * migrates data. If the default MMKV int is 0, another default-MMKV int is copied into this
     * store. Otherwise a named SharedPreferences file is imported. A boolean marker is then
     * written.
     */
    private static void checkLsn(Context context) {
        int lsn = getInt(HexDecryptUtils.decrypt(new byte[]{}, 155), 0);
        if (lsn == 0) {
            boolean storedFlag = getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 223), false);
            if (!storedFlag) {
                int defaultStoreValue = MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{}, 37), 0);
                if (defaultStoreValue == 0) {
                    int appToken = MMKV.defaultMMKV().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 232), 0);
                    putInt(Base64DecryptUtils.decrypt(new byte[]{}, 168), appToken);
                } else {
                    // 从旧的 SharedPreferences 导入数据
                    SharedPreferences sharedPreferences = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 161), Context.MODE_PRIVATE);
                    getMMKV().importFromSharedPreferences(sharedPreferences);
                }
                putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 237), true);
            }
        }
    }

    /**
     * Undoes an XOR chain in place and returns the same array. Walking from the end means bArr[j -
     * 1] still holds its input value when bArr[j] is XORed with it. For input {a, b, c} and num n
     * the result is {a^n, b^a, c^b}.
     */
    private static byte[] decrypt(byte[] bArr, Integer num) {
        if (bArr.length == 0) { // the hidden bytes are not in the tree: the id stays empty
            return bArr;
        }
        for (int j = bArr.length - 1; j > 0; j--) {
            bArr[j] = (byte) (bArr[j] ^ bArr[j - 1]);
        }
        bArr[0] = (byte)(bArr[0] ^ num);
        return bArr;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    /**
     * Looks the store up by mmapID on every call instead of caching it in a field.
     */
    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(mmapID, 2);
    }//getMMKV

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    /**
     * The inited guard skips MMKV setup and the migration on repeat calls, but SessionTimer is
     * initialized on every call.
     */
    public static void init(Context context) {
        if (!inited) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            checkLsn(context);
        }
        app.ad.log.SessionTimer.getInstances().init();
        inited = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}

/*
 * Binds fields of a subclass to one SharedPreferences file through reflection. The constructor
 * resolves the file name from the PrefFileName annotation and the argument, then opens the file in
 * private mode. The first readAll scans every PrefField field up the class chain and records each
 * field's current value as its default. It then loads each key with that default into the field,
 * decrypting GROUP_ENCRYPT strings. apply and commit build an editor through update, which writes
 * the current field values of one group or of all groups and encrypts GROUP_ENCRYPT strings. mLock
 * serializes readAll, apply and commit.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.config.CryptoUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class PreferenceBase {
    private static final String TAG = null;
    private static final int TYPE_Un_know = 0;
    /**
     * Type codes produced by getClassType and switched on by read and write; they pick the
     * SharedPreferences getter and setter for each field.
     */
    private static final int TYPE_String = 1;
    private static final int TYPE_boolean = 2;
    private static final int TYPE_short = 3;
    private static final int TYPE_int = 4;
    private static final int TYPE_long = 5;
    private static final int TYPE_float = 6;
    private static final int TYPE_StringSet = 7;
    private final Object mLock = new Object();
    public Context mContext;
    private String mFileName;
    private SharedPreferences mPreference;
    /**
     * Built lazily by the first readAll; while it is null, update returns null and nothing is
     * written.
     */
    private Map<String, FieldEntry> mKeyValues;
    /**
     * Once true, readAll returns at once, so the file is read into the fields only one time per
     * instance.
     */
    private boolean mFetchDefaultValue;
    /**
     * Matches the default group of PrefField, so unmarked fields fall into it.
     */
    private static final int GROUP_PRIORITY = 0;
    public static final int GROUP_ENCRYPT = 1;
    private static final int GROUP_ALL = -1;

    /**
     * Holds the field, its group and type code, and a value that read passes as the default when
     * the key is absent from the file.
     */
    public static class FieldEntry {
        private final int group;
        private final Field field;
        private final int type;
        private Object value;

        private FieldEntry(int group, Field field, int type, Object value) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.value = value;
        }

        public static Object getValue(FieldEntry entry) {
            return entry.value;
        }

        public static Object setValue(FieldEntry entry, Object value) {
            entry.value = value;
            return value;
        }

        public static Field getField(FieldEntry entry) {
            return entry.field;
        }

        public static int getType(FieldEntry entry) {
            return entry.type;
        }

        public static int getGroup(FieldEntry entry) {
            return entry.group;
        }
    }

    /**
     * Any failure is swallowed, so the field simply keeps its previous value.
     */
    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable e) {
        }
    }

    /**
     * Any failure is swallowed and null is returned instead.
     */
    private Object get(Field field) {
        Object value = null;
        try {
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable e) {
        }
        return value;
    }

    /**
     * Only exact declared types match: a field of type Integer or HashSet throws here and stops
     * the scan in initKeyParams.
     */
    private int getClassType(Class<?> clazz) {
        if (clazz == String.class) {
            return TYPE_String;
        } else if (clazz == boolean.class) {
            return TYPE_boolean;
        } else if (clazz == short.class) {
            return TYPE_short;
        } else if (clazz == int.class) {
            return TYPE_int;
        } else if (clazz == long.class) {
            return TYPE_long;
        } else if (clazz == float.class) {
            return TYPE_float;
        } else if (clazz == Set.class) {
            return TYPE_StringSet;
        }

        throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 35) + clazz.getName());
    }

    private Object read(String key, int type, Object value) {
        Object result = null;
        switch (type) {
        case TYPE_String:
            result = mPreference.getString(key, (String) value);
            break;
        case TYPE_boolean:
            result = mPreference.getBoolean(key, (Boolean) value);
            break;
        case TYPE_short:
            // Shorts are stored as ints. The cast truncates, so a stored 70000 reads back as 4464,
            // which is 70000 minus 65536.
            result = (short) mPreference.getInt(key, (Short) value);
            break;
        case TYPE_int:
            try {
                result = mPreference.getInt(key, (Integer) value);
            } catch (ClassCastException e) {
                // the stored value was written as a long
                if (HttpDnsLogger.isDebugLog) {
                    String log = HexDecryptUtils.decrypt(new byte[]{}, 86) + key + Base64DecryptUtils.decrypt(new byte[]{}, 181) + type;
                    HttpDnsLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 230), log, e);
                }
                if (value instanceof Integer) {
                    result = mPreference.getLong(key, ((Integer) value).longValue());
                } else if (value instanceof Long) {
                    result = mPreference.getLong(key, ((Long) value));
                } else {
                    result = mPreference.getLong(key, 0L);
                }
            }
            break;
        case TYPE_long:
            try {
                result = mPreference.getLong(key, (Long) value);
            } catch (ClassCastException e) {
                // the stored value was written as an int
                if (HttpDnsLogger.isDebugLog) {
                    String log = Base64DecryptUtils.decrypt(new byte[]{}, 55) + key + Base64DecryptUtils.decrypt(new byte[]{}, 201) + type;
                    HttpDnsLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 51), log, e);
                }
                if (value instanceof Long) {
                    result = mPreference.getInt(key, ((Long) value).intValue());
                } else if (value instanceof Integer) {
                    result = mPreference.getInt(key, ((Integer) value));
                } else {
                    result = mPreference.getInt(key, 0);
                }
            }
            break;
        case TYPE_float:
            result = mPreference.getFloat(key, (Float) value);
            break;
        case TYPE_StringSet:
            result = mPreference.getStringSet(key, (Set<String>) value);
            break;
        }
        // Stays null for an unrecognized type code.
        return result;
    }

    private void write(SharedPreferences.Editor _edit, String key, int type, Object value) {
        switch (type) {
        case TYPE_String:
            _edit.putString(key, (String) value);
            break;
        case TYPE_boolean:
            _edit.putBoolean(key, (Boolean) value);
            break;
        case TYPE_short:
            // The Short is unboxed and widened to int, matching the getInt used by read.
            _edit.putInt(key, (Short) value);
            break;
        case TYPE_int:
            _edit.putInt(key, (Integer) value);
            break;
        case TYPE_long:
            _edit.putLong(key, (Long) value);
            break;
        case TYPE_float:
            _edit.putFloat(key, (Float) value);
            break;
        case TYPE_StringSet:
            _edit.putStringSet(key, (Set<String>) value);
            break;
        }
    }

    private Map<String, FieldEntry> initKeyParams() {
        Class<?> mClass = getClass();
        Map<String, FieldEntry> map = new HashMap<>();
        // Walks from the runtime class up to, but not including, PreferenceBase, so fields
        // declared in this class are never bound.
        while (mClass != null && mClass != PreferenceBase.class) {
            Field[] fields = mClass.getDeclaredFields();
            for (Field field : fields) {
                if (!field.isAnnotationPresent(PrefField.class)) {
                    continue;
                }
                PrefField prefField = field.getAnnotation(PrefField.class);
                String key = prefField.value();
                int group = prefField.group();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // The same key used twice anywhere in the hierarchy is rejected, because both
                // fields would map to one preference entry.
                if (map.containsKey(key)) {
                    throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 179) + key + Base64DecryptUtils.decrypt(new byte[]{}, 200));
                }
                int type = getClassType(field.getType());
                // The field's value at scan time, normally its initializer, becomes the default
                // used when the file lacks the key.
                map.put(key, new FieldEntry(group, field, type, get(field)));
            }
            mClass = mClass.getSuperclass();
        }
        return map;
    }

    public PreferenceBase readAll(boolean immediately) {
        synchronized (mLock) {
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }
            if (mFetchDefaultValue)
                return this;

            for (Map.Entry<String, FieldEntry> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                FieldEntry _entry = entry.getValue();
                // With immediately set, defaults are refreshed from the current field values
                // before reading. This only matters on the first call, since later calls return
                // early.
                if (immediately) {
                    FieldEntry.setValue(_entry, get(FieldEntry.getField(_entry)));
                }

                Object value = read(key, FieldEntry.getType(_entry), FieldEntry.getValue(_entry));
                // getString hands back the default object itself when the key is absent, so
                // reference inequality means a value came from the file. Only such values are
                // decrypted. For example, an absent key with default "" returns that same "" and
                // is assigned without decryption.
                if (value != null && value != FieldEntry.getValue(_entry) && FieldEntry.getGroup(_entry) == GROUP_ENCRYPT && FieldEntry.getType(_entry) == TYPE_String) {
                    try {
                        String _v = CryptoUtils.decrypt((String) value, Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 21));
                        set(FieldEntry.getField(_entry), _v);
                    } catch (Exception e) {
                        // On decryption failure the field keeps its default and the error is only
                        // logged.
                        if (HttpDnsLogger.isDebugLog) {
                            HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 14) + FieldEntry.getField(_entry).getName(), e);
                        }
                    }
                } else {
                    set(FieldEntry.getField(_entry), value);
                }
            }
            mFetchDefaultValue = true;
        }
        return this;
    }

    @SuppressWarnings("rawtypes")
    private SharedPreferences.Editor update(int group) {
        if (mKeyValues != null) {
            SharedPreferences.Editor mEditor = mPreference.edit();
            for (Map.Entry<String, FieldEntry> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                FieldEntry _entry = entry.getValue();
                // GROUP_ALL selects every entry; any other group selects only entries with that
                // exact group.
                if (!(group == GROUP_ALL || FieldEntry.getGroup(_entry) == group))
                    continue;
                Object mCacheValue = get(FieldEntry.getField(_entry));
                if (mCacheValue != null && FieldEntry.getGroup(_entry) == GROUP_ENCRYPT && FieldEntry.getType(_entry) == TYPE_String) {
                    // An empty or null encrypted string is not written, so whatever the file
                    // already holds for that key stays.
                    if (TextUtils.isEmpty((String) mCacheValue))
                        continue;
                    try {
                        String cryptValue = CryptoUtils.encrypt((String) mCacheValue, HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 215));
                        write(mEditor, key, FieldEntry.getType(_entry), cryptValue);
                    } catch (Exception e) {
                        if (HttpDnsLogger.isDebugLog) {
                            HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 109) + FieldEntry.getField(_entry).getName(), e);
                        }
                    }
                } else {
                    write(mEditor, key, FieldEntry.getType(_entry), mCacheValue);
                }
            }
            return mEditor;
        }
        return null;
    }

    /**
     * Lists each bound field's name, with its key only when simple is false, followed by its
     * current value read from the field; the full form also appends the file name.
     */
    private String toStringInner(boolean simple) {
        StringBuilder mStringBuilder = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 250));
        if (mKeyValues != null) {
            for (Map.Entry<String, FieldEntry> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                FieldEntry _entry = entry.getValue();
                mStringBuilder.append(FieldEntry.getField(_entry).getName());
                if (!simple) {
                    mStringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 188));
                    mStringBuilder.append(key);
                }
                mStringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 30));
                Object value = get(FieldEntry.getField(_entry));
                if (!(value instanceof Set)) {
                    mStringBuilder.append(value);
                } else {
                    mStringBuilder.append(value.toString());
                }
                mStringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 121));
            }
        }
        mStringBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 111));
        if (!simple) {
            mStringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 164));
            mStringBuilder.append(mFileName);
            mStringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 39));
        }
        return mStringBuilder.toString();
    }

    /**
     * Leaves the context and preferences unset, so reading or writing through this instance needs
     * the other constructor.
     */
    public PreferenceBase() {

    }

    public PreferenceBase(Context context, String fileName) {
        mContext = context;
        mFetchDefaultValue = false;
        String _fileName = getEntryName();
        // With both an annotated name and an argument, the two are joined with a separator. With
        // only one present, that one is used. With neither, an IllegalAccessError is thrown.
        if (!TextUtils.isEmpty(fileName)) {
            if (!TextUtils.isEmpty(_fileName)) {
                mFileName = _fileName + Base64DecryptUtils.decrypt(new byte[]{}, 152) + fileName;
            } else {
                mFileName = fileName;
            }
        } else {
            mFileName = _fileName;
        }
        if (TextUtils.isEmpty(mFileName)) {
            throw new IllegalAccessError(Base64DecryptUtils.decrypt(new byte[]{}, 200));
        }
        mPreference = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    public PreferenceBase readAll() {
        return readAll(false);
    }

    public void apply() {
        apply(GROUP_ALL);
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    /**
     * Writes in the background through Editor.apply; does nothing before the first readAll,
     * because update returns null then.
     */
    public void apply(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor mEditor = update(group);
            if (mEditor != null) {
                mEditor.apply();
            }
        }
    }

    /**
     * Same as apply but writes synchronously and reports success; returns false when readAll has
     * never run.
     */
    public boolean commit(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor mEditor = update(group);
            return mEditor != null ? mEditor.commit() : false;
        }
    }

    /**
     * to simple print for logcat
     */
    public String toSimpleString() {
        return toStringInner(true);
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    /**
     * Reads the file name from the {@link PrefFileName} annotation of this class or a superclass.
     */
    private String getEntryName() {
        // The first annotated class found, starting from the runtime class, wins. An annotation
        // without a value yields "", as does reaching PreferenceBase without finding one.
        Class clazz = getClass();
        do {
            if (clazz.isAnnotationPresent(PrefFileName.class)) {
                PrefFileName mPrefFileName = (PrefFileName) clazz.getAnnotation(PrefFileName.class);
                if (mPrefFileName != null) {
                    return mPrefFileName.value();
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null && clazz != PreferenceBase.class);
        return "";
    }

    @SuppressWarnings("deprecation")
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PrefFileName {
        String value() default "";
    }

    @SuppressWarnings("deprecation")
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface PrefField {
        String value() default "";

        int group() default 0;
    }
}

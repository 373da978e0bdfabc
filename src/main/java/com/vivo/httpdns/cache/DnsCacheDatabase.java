/*
 * Keeps cached DNS records in a local SQLite database through SQLiteOpenHelper, with a separate
 * database file for each version and type given to the constructor. Records are written by save or
 * saveAll, read back as DnsRecord objects by queryAll, and removed by deleteAll or the age-based
 * deleteExpired. The record's expire-time field also serves as its row id: -1 marks a record not
 * yet stored, insert replaces it with the new row id, and later updates and deletes match on that
 * value. Each operation opens the database and closes it again in a finally block. Errors are
 * swallowed and are logged only when debug logging is on.
 */
package com.vivo.httpdns.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.HashUtils;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @description:域名缓存的DB
 */
public class DnsCacheDatabase extends SQLiteOpenHelper {

    /**
     * Built from a fixed prefix plus the version and used in the shown code only to tell databases
     * apart in error logs; a null version gives the text "null" here even though the file name
     * leaves the version out.
     */
    private final String cacheKey;
    private final static String tableName = null;
    private final static String columnName = null;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade when it next opens an existing file.
     */
    private final static int DATABASE_VERSION = 2;


    public DnsCacheDatabase(Context context, String version, String type) {
        // The file name is a fixed prefix, then an optional version part and an optional type
        // part, then a fixed suffix. An empty or null version or type simply drops its part, so
        // with both empty every instance shares one file.
        super(context, HexDecryptUtils.decrypt(new byte[]{}, 109) +
                (TextUtils.isEmpty(version) ? "" : Base64DecryptUtils.decrypt(new byte[]{}, 46) + version) +
                (!TextUtils.isEmpty(type) ? HexDecryptUtils.decrypt(new byte[]{}, 146) + type : "")
                + HexDecryptUtils.decrypt(new byte[]{}, 45), null, DATABASE_VERSION);
        cacheKey = HexDecryptUtils.decrypt(new byte[]{}, 111) + version;
    }

    public static class ColumnNames {
        public final static String columnId = null;
        public final static String columnHost = null;
        public final static String columnIps = null;
        public final static String columnExpire = null;
        public final static String columnType = null;
        public final static String columnState = null;
        public final static String columnRetry = null;
        public final static String columnTime = null;
        public final static String columnFlag = null;
        public final static String columnUpdate = null;
        public final static String columnSource = null;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // A failure here is only logged, so the helper can finish opening with no table, and
            // later queries then fail inside their own catch blocks.
            sqLiteDatabase.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 30));
        } catch (Exception exception) {
            if (HttpDnsLogger.isDebugLog) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 239) + cacheKey;
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 118), msg, exception);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The old data is dropped by the statement in the transaction, then onCreate builds the
        // schema again, so any upgrade discards all cached records.
        if (oldVersion != newVersion) {
            try {
                sqLiteDatabase.beginTransaction();
                sqLiteDatabase.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 49));
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
                onCreate(sqLiteDatabase);
            } catch (Exception exception) {
                if (HttpDnsLogger.isDebugLog) {
                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 101) + cacheKey;
                    HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 249), msg, exception);
                }
            }
        }
    }

    /**
     * Overriding this stops SQLiteOpenHelper's default, which throws when the stored version is
     * newer than DATABASE_VERSION; instead the existing file is opened as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 降级不做处理
    }

    /**
     * Returns one DnsRecord per row, each marked as coming from the cache; on an error it returns
     * the records read before the failure, or an empty list.
     */
    public List<DnsRecord> queryAll() {

        List<DnsRecord> domains = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = this.getReadableDatabase();
            cursor = database.query(Base64DecryptUtils.decrypt(new byte[]{}, 124), null, null, null, null, null, null);
            // The count check guards against an empty table, since the do-while would otherwise
            // read a row before knowing one exists.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DnsRecord item = new DnsRecord();
                    // The row id read here goes into the expire-time field, which save, saveAll
                    // and deleteAll later use to find the row.
                    item.setExpireTime(cursor.getLong(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 110))));
                    item.setHost(cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 128))));
                    // The IPs are kept as a single joined string, made by HashUtils.join when
                    // saving and split back into an array here.
                    item.setIps(HashUtils.splitToArray(cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 205)))));
                    item.setIpType(cursor.getInt(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 47))));

                    item.setTtl(cursor.getInt(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 129))));
                    item.setTimestamp(cursor.getLong(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 121))));
                    item.setState(cursor.getInt(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 154))));
                    item.setCacheKey(cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 8))));
                    item.setFromCache(true);
                    domains.add(item);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 223) + cacheKey, e);
            }
        } finally {
            // The cursor is closed before the database that it reads from.
            closeCursorQuietly(cursor);
            closeDatabaseQuietly(database);
        }
        return domains;
    }

    /**
     * Writes all records in one transaction, so one failed insert or update rolls back the whole
     * batch, though row ids already given to earlier records in that batch stay set on them.
     */
    public void saveAll(List<DnsRecord> dnsCaches) {

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.beginTransaction();

            for (DnsRecord item : dnsCaches) {
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 42), item.getHost());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 215), HashUtils.join(item.getIps()));
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 16), item.getCacheKey());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 125), item.getTimestamp());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), item.getIpType());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), item.getTtl());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), item.getState());
                // With -1 the record has no row yet. Insert returns the new row id, or -1 if the
                // insert fails, so a failed record is inserted again on a later save.
                if (item.getExpireTime() == -1) {
                    long id = database.insert(HexDecryptUtils.decrypt(new byte[]{}, 19), null, values);
                    item.setExpireTime(id);
                } else {
                    // The where argument is the stored row id, so exactly that record's row is
                    // overwritten.
                    database.update(Base64DecryptUtils.decrypt(new byte[]{}, 63),
                            values,
                            HexDecryptUtils.decrypt(new byte[]{}, 1),
                            new String[]{String.valueOf(item.getExpireTime())});
                }
            }

            // Reached only when every record was written; without it endTransactionQuietly rolls
            // back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 129) + cacheKey, e);
            }
        } finally {
            // The transaction must end before the database is closed, so the order of these two
            // calls matters.
            endTransactionQuietly(database);
            closeDatabaseQuietly(database);
        }
    }

    /**
     * Same insert-or-update rule as saveAll but for one record and with no explicit transaction,
     * since a single statement is atomic by itself.
     */
    public void save(DnsRecord item) {

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 45), item.getHost());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 107), HashUtils.join(item.getIps()));
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), item.getCacheKey());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 63), item.getTimestamp());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 144), item.getIpType());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), item.getTtl());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 0), item.getState());
            if (item.getExpireTime() == -1) {
                long id = database.insert(HexDecryptUtils.decrypt(new byte[]{}, 12), null, values);
                item.setExpireTime(id);
            } else {
                database.update(Base64DecryptUtils.decrypt(new byte[]{}, 222),
                        values,
                        HexDecryptUtils.decrypt(new byte[]{}, 138),
                        new String[]{String.valueOf(item.getExpireTime())});
            }
        } catch (Exception e) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 213) + cacheKey, e);
            }
        } finally {
            closeDatabaseQuietly(database);
        }
    }

    /**
     * Deletes rows matched by each record's stored row id in one transaction, so a failure leaves
     * every row in place. A record that still holds -1 deletes nothing.
     */
    public void deleteAll(List<DnsRecord> dnsCaches) {

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.beginTransaction();
            for (DnsRecord item : dnsCaches) {
                database.delete(HexDecryptUtils.decrypt(new byte[]{}, 33),
                        Base64DecryptUtils.decrypt(new byte[]{}, 208),
                        new String[]{String.valueOf(item.getExpireTime())});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 133) + cacheKey, e);
            }
        } finally {
            endTransactionQuietly(database);
            closeDatabaseQuietly(database);
        }


    }


    public int deleteExpired(Config config) {
        // 缓存到期的记录做删除
        long seconds = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        // Cutoff in epoch seconds, for example a cache time of 600 at 1,000,000 s gives 999,400,
        // and the where clause matches rows against that value.
        long cache = (System.currentTimeMillis() / 1000) - seconds;
        SQLiteDatabase database = null;
        // Kept as -1 if opening or deleting fails, so callers can tell a failure from zero deleted
        // rows.
        int result = -1;

        try {
            database = this.getWritableDatabase();
            result = database.delete(HexDecryptUtils.decrypt(new byte[]{}, 205),
                    Base64DecryptUtils.decrypt(new byte[]{}, 132),
                    new String[]{String.valueOf(cache)});
        } catch (Exception e) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 79) + cacheKey, e);
            }
        } finally {
            closeDatabaseQuietly(database);
        }

        return result;
    }

    /**
     * Accepts null, since callers may reach finally before a database was opened, and catches
     * Throwable so cleanup never throws out of a finally block.
     */
    public static void endTransactionQuietly(SQLiteDatabase sqLiteDatabase) {
        try {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        } catch (Throwable throwable) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 132), throwable);
            }
        }
    }

    /**
     * Null-tolerant like endTransactionQuietly. Each public operation calls it, so the next call
     * opens the database again.
     */
    public static void closeDatabaseQuietly(SQLiteDatabase sqLiteDatabase) {
        try {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        } catch (Throwable throwable) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 31), throwable);
            }
        }
    }

    /**
     * Null-tolerant, since queryAll's cursor stays null if opening the database or running the
     * query fails.
     */
    public static void closeCursorQuietly(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable throwable) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 0), throwable);
            }
        }
    }
}

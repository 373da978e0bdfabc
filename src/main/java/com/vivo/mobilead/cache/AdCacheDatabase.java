/*
 * Keeps report records in a local SQLite table so they can be read back and retried. A lazily
 * created singleton owns one database helper and one background HandlerThread, both set up by
 * init. insert, delete and update post their work to that thread, so writes run one at a time in
 * call order, while queryAll runs on whichever thread calls it. Every database use goes through
 * acquireDatabase and a matching releaseDatabase, which share a reference counter, so the
 * connection opens on first use and closes only when the last user lets go. init must run first,
 * or the write methods return without doing anything.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 负责操作上报的缓存表
 */
public class AdCacheDatabase {
    /**
     * Shared connection, non-null only while a user holds it; it is set and cleared only inside
     * the synchronized acquire and release methods.
     */
    private SQLiteDatabase database; // 声明一个SQLiteDatabase对象
    private ReportDatabaseHelper dbHelper;
    private static volatile AdCacheDatabase instance = null;
    /**
     * Number of current users of the connection. queryAll on a caller thread and a write on the
     * handler thread may overlap, and this count stops one of them closing the database while the
     * other still uses it.
     */
    private AtomicInteger refCount = new AtomicInteger();
    private HandlerThread handlerThread;
    /**
     * Bound to the looper of handlerThread; it stays null until init, and the write methods treat
     * that null as the signal to skip their work.
     */
    private Handler handler;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock ensures only one instance is created when two threads race on the
     * first call.
     */
    public static AdCacheDatabase getInstance() {
        if (instance == null) {
            synchronized (AdCacheDatabase.class) {
                if (instance == null) {
                    instance = new AdCacheDatabase();
                }
            }
        }
        return instance;
    }


    /**
     * Returns null without touching the counter when init has not run. Otherwise each call counts
     * one user, and only the move from zero to one opens the writable database; later callers
     * share it. The counter is raised before the open, so a failed open still needs its matching
     * releaseDatabase call.
     */
    private synchronized SQLiteDatabase acquireDatabase() {
        if (dbHelper == null) {
            LogUtil.info(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 152));
            return null;
        }
        if (refCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Must follow every acquireDatabase call, including ones whose open failed, so the counter
     * stays paired.
     */
    private synchronized void releaseDatabase() {
        if (dbHelper == null) {
            LogUtil.info(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 171));
            return;
        }
        // The open failed or never happened, so only the count is lowered to stay balanced with
        // acquireDatabase; there is nothing to close.
        if (database == null) {
            refCount.decrementAndGet();
            LogUtil.info(HexDecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 16));
            return;
        }
        try {
            // Closes only when the last user leaves. For example, two overlapping users first take
            // the count from 2 to 1 with the connection kept open, then from 1 to 0, which closes
            // it and clears the field so the next acquire reopens it.
            if (refCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the application context so the helper does not hold on to a shorter-lived context. It
     * then starts a dedicated background thread whose looper receives every write task.
     */
    public synchronized void init(Context context) {
        dbHelper = new ReportDatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 72));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 查询缓存的记录
     */
    public List<ReportInfo> queryAll() {
        // Reads all rows matched by queryCursor on the calling thread and returns them as a new
        // list. The list is empty, never null, when the query fails or matches nothing.
        List<ReportInfo> reportInfos = new ArrayList<>();

        Cursor cursor = null;
        try {
            try {
                // 查询数据库表
                cursor = queryCursor(acquireDatabase());
                if (cursor != null) {
                    // 遍历查询结果，将数据封装到ReportInfo对象中，并添加到列表中
                    while (cursor.moveToNext()) {
                        int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 30)));
                        // 负值按5处理，之后再加一
                        if (retryCount < 0) {
                            retryCount = 5;
                        }
                        // Worked values: a stored count of 2 comes back as 3, and a stored count
                        // of -4 comes back as 6.
                        retryCount = retryCount + 1;
                        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 23)));
                        String url = cursor.getString(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 140)));
                        String traceId = cursor.getString(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 129)));
                        // The mode column is read as a long and narrowed to int below, so values
                        // outside the int range wrap.
                        long modeValue = cursor.getLong(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 186)));
                        int adType = cursor.getInt(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 239)));
                        String posId = cursor.getString(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 91)));
                        String requestId = cursor.getString(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 140)));
                        String token = cursor.getString(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 131)));
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 115)));
                        int status = cursor.getInt(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 29)));
                        ReportInfo reportInfo = new ReportInfo(url, traceId, timestamp, 0, 0, -1);
                        reportInfo.setModeValue((int) modeValue);
                        reportInfo.setAdType(adType);
                        reportInfo.setRetryCount(retryCount);
                        reportInfo.setPosId(posId);
                        reportInfo.setRequestId(requestId);
                        reportInfo.setToken(token);
                        reportInfo.setId(id);
                        reportInfo.setStatus(status);
                        reportInfos.add(reportInfo);
                    }
                } else {
                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 87));
                }
            } catch (Exception e) {
                // 处理异常
                LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 30), e);
            }
        } catch (Throwable t) {
            // 出现其他错误时先关闭Cursor并释放数据库，再继续抛出
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 128), e);
                }
            }
            // Only throwables that are not Exceptions reach this point, because the inner catch
            // absorbs every Exception. The count is still lowered exactly once before the error
            // propagates.
            releaseDatabase();
            throw t;
        }
        // On the normal path, including after a logged Exception, the cursor is closed before the
        // release that may close the database beneath it.
        try {
            if (cursor != null) {
                cursor.close(); // 关闭Cursor
            }

        } catch (Exception e) {
            LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
        }
        releaseDatabase();
        LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 155) + reportInfos.size());
        return reportInfos;
    }

    /**
     * Queues the record for storage on the background thread and returns at once. Before init it
     * drops the record silently, and a null record is only detected on that thread.
     */
    public void insert(final ReportInfo info) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String insertQueryTag = HexDecryptUtils.decrypt(new byte[]{}, 149) + System.currentTimeMillis();
                LogUtil.info(HexDecryptUtils.decrypt(new byte[]{}, 185), insertQueryTag);
                if (info == null) {
                    return;
                }
                try {
                    String tag = HexDecryptUtils.decrypt(new byte[]{}, 91);
                    LogUtil.info(tag, HexDecryptUtils.decrypt(new byte[]{}, 142) + info.getToken() + Base64DecryptUtils.decrypt(new byte[]{}, 143) + info.getUrl() +
                            HexDecryptUtils.decrypt(new byte[]{}, 247) + info.getExtraToken());
                    SQLiteDatabase database = acquireDatabase();
                    long id = database.insert(HexDecryptUtils.decrypt(new byte[]{}, 8), null, toContentValues(info));
                    // The new row id is written back into the record because delete and update
                    // later find the row by that id. SQLiteDatabase.insert returns -1 when the row
                    // could not be added.
                    info.setRowId(id);
                    String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 22);
                    LogUtil.info(logTag, HexDecryptUtils.decrypt(new byte[]{}, 178) + System.currentTimeMillis());

                } catch (Exception e) {
                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 143) + e);
                } finally {
                    // Runs even when the insert throws, keeping the count paired with the acquire
                    // above.
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Queued on the same thread as insert, so it runs after any insert posted earlier for the same
     * record and sees the row id that insert set.
     */
    public void delete(final ReportInfo info) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (info == null) {
                    return;
                }
                try {
                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 204);
                    LogUtil.debug(tag, HexDecryptUtils.decrypt(new byte[]{}, 176) + info.getToken() +
                            HexDecryptUtils.decrypt(new byte[]{}, 97) + info.getUrl() +
                            Base64DecryptUtils.decrypt(new byte[]{}, 139) + info.getRowId() +
                            Base64DecryptUtils.decrypt(new byte[]{}, 28) + info.getRetryCount()
                    );
                    SQLiteDatabase database = acquireDatabase();

                    ContentValues values = new ContentValues();
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), 2);

                    // 执行删除操作
                    String selection = HexDecryptUtils.decrypt(new byte[]{}, 192) + info.getRowId();
                    // The where clause is built by appending the record's row id to a fixed
                    // prefix, with no selection arguments. The log reports whether any row was
                    // removed.
                    int rowsAffected = database.delete(Base64DecryptUtils.decrypt(new byte[]{}, 200), selection, null);
                    String logTag = HexDecryptUtils.decrypt(new byte[]{}, 182);
                    LogUtil.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 119) + info.getRowId() + Base64DecryptUtils.decrypt(new byte[]{}, 50) + (rowsAffected > 0));

                } catch (Exception e) {
                    String errorTag = Base64DecryptUtils.decrypt(new byte[]{}, 44);
                    LogUtil.error(errorTag, Base64DecryptUtils.decrypt(new byte[]{}, 209) + e);
                } finally {
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Stores only the record's current retry count into the row whose id matches getRowId; no
     * other column changes. Like the other writes, it runs on the background thread after any
     * earlier queued work.
     */
    public void update(final ReportInfo info) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (info == null) {
                    return;
                }
                try {
                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 65);
                    LogUtil.debug(tag, HexDecryptUtils.decrypt(new byte[]{}, 189) + info.getToken() +
                            HexDecryptUtils.decrypt(new byte[]{}, 43) + info.getUrl() +
                            Base64DecryptUtils.decrypt(new byte[]{}, 133) + info.getRowId() +
                            HexDecryptUtils.decrypt(new byte[]{}, 107) + info.getRetryCount()
                    );
                    SQLiteDatabase database = acquireDatabase();

                    // 创建ContentValues对象来指定要更新的字段和值
                    ContentValues values = new ContentValues();
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 185), info.getRetryCount());

                    // 执行更新操作
                    String selection = Base64DecryptUtils.decrypt(new byte[]{}, 161) + info.getRowId();
                    // rowsAffected is 0 when no row has that id, for example a record whose insert
                    // returned -1, and the log then reports false.
                    int rowsAffected = database.update(Base64DecryptUtils.decrypt(new byte[]{}, 203), values, selection, null);
                    String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 210);
                    LogUtil.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 48) + info.getRowId() + Base64DecryptUtils.decrypt(new byte[]{}, 205) + (rowsAffected > 0));

                } catch (Exception e) {
                    String errorTag = Base64DecryptUtils.decrypt(new byte[]{}, 121);
                    LogUtil.error(errorTag, HexDecryptUtils.decrypt(new byte[]{}, 18) + e);
                } finally {
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Queries the table for all columns using a where clause made of three fixed fragments, with
     * no arguments, grouping or ordering, so rows come back in whatever order SQLite returns them.
     * A null database, as returned before init, makes this throw, and queryAll catches and logs
     * that.
     */
    private Cursor queryCursor(SQLiteDatabase database) {
        StringBuffer sb = new StringBuffer();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 207))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 85))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 246));
        String whereClause = sb.toString();
        return database.query(HexDecryptUtils.decrypt(new byte[]{}, 93), null, whereClause, null, null, null, null);
    }

    /**
     * Maps a record to column values for insert, taking each value from the matching getter.
     */
    private ContentValues toContentValues(ReportInfo info) {
        ContentValues values = new ContentValues();
        String token = info.getToken();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 0), token);
        int id = info.getId();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 116), id);
        long timestamp = info.getTimestamp();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 41), timestamp);
        int retryCount = info.getRetryCount();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 174), retryCount);
        String url = info.getUrl();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), url);
        String posId = info.getPosId();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 169), posId);
        String requestId = info.getRequestId();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 231), requestId);
        int modeValue = info.getModeValue();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 243), modeValue);
        int adType = info.getAdType();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), adType);
        // The extra token is written only when non-empty, so both null and "" leave that column
        // out of the insert.
        if (!TextUtils.isEmpty(info.getExtraToken())) {
            String token2 = info.getExtraToken();
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), token2);
        }
        return values;
    }
}

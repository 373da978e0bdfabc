/*
 * SQLite helper for the report store: every constructor ends in the four-argument one, defaulting
 * to the application context, a name from Base64DecryptUtils, version 4 and no cursor factory.
 * onCreate runs one CREATE statement assembled from fragments, and a version change in either
 * direction drops that table and builds it again, so stored rows do not survive an upgrade or a
 * downgrade. SQL errors are logged and swallowed at each step rather than thrown.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtil;

public class ReportDatabaseHelper extends SQLiteOpenHelper {
    public ReportDatabaseHelper(Context context) {
        // Taking the application context keeps the helper from holding an Activity alive.
        this(context.getApplicationContext(), Base64DecryptUtils.decrypt(new byte[]{}, 154));
    }

    public ReportDatabaseHelper(Context context, String name) {
        // Raising this number makes onUpgrade run on devices with an older database, wiping its
        // stored rows.
        this(context, name, 4);
    }

    public ReportDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public ReportDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    private void createTables(SQLiteDatabase db) {
        try {
            // A failed CREATE is only logged, so onCreate returns normally and the database opens
            // without the table.
            db.execSQL(buildCreateSql(Base64DecryptUtils.decrypt(new byte[]{}, 176)));
        } catch (Exception e) {
            LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 97) + e.getMessage());
        }
    }

    private void dropTables(SQLiteDatabase db) {
        try {
            db.execSQL(buildDropSql(Base64DecryptUtils.decrypt(new byte[]{}, 170)));
        } catch (Exception e) {
            LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 119) + e.getMessage());
        }
    }

    private String buildCreateSql(String table) {
        // The fragments are joined with no separators added, so each must carry its own spacing
        // and punctuation, and their order forms the statement.
        return Base64DecryptUtils.decrypt(new byte[]{}, 81)
                + table
                + HexDecryptUtils.decrypt(new byte[]{}, 47)
                + HexDecryptUtils.decrypt(new byte[]{}, 35)
                + HexDecryptUtils.decrypt(new byte[]{}, 119)
                + Base64DecryptUtils.decrypt(new byte[]{}, 199)
                + Base64DecryptUtils.decrypt(new byte[]{}, 134)
                + Base64DecryptUtils.decrypt(new byte[]{}, 122)
                + HexDecryptUtils.decrypt(new byte[]{}, 49)
                + HexDecryptUtils.decrypt(new byte[]{}, 234)
                + HexDecryptUtils.decrypt(new byte[]{}, 246)
                + HexDecryptUtils.decrypt(new byte[]{}, 184)
                + Base64DecryptUtils.decrypt(new byte[]{}, 26)
                + Base64DecryptUtils.decrypt(new byte[]{}, 204)
                + HexDecryptUtils.decrypt(new byte[]{}, 98)
                + HexDecryptUtils.decrypt(new byte[]{}, 48)
                + HexDecryptUtils.decrypt(new byte[]{}, 73)
                + Base64DecryptUtils.decrypt(new byte[]{}, 24)
                + Base64DecryptUtils.decrypt(new byte[]{}, 128)
                + HexDecryptUtils.decrypt(new byte[]{}, 218)
                + Base64DecryptUtils.decrypt(new byte[]{}, 103)
                + HexDecryptUtils.decrypt(new byte[]{}, 17)
                + Base64DecryptUtils.decrypt(new byte[]{}, 213)
                + HexDecryptUtils.decrypt(new byte[]{}, 168)
                + Base64DecryptUtils.decrypt(new byte[]{}, 208);
    }

    private String buildDropSql(String table) {
        // The table name is appended as given, with no quoting.
        return Base64DecryptUtils.decrypt(new byte[]{}, 92) + table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTables(db);
        } catch (Exception e) {
            LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 85) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so this check
        // holds on every framework call.
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    /**
     * Overriding this replaces the framework default, which throws on downgrade, with the same
     * drop-and-recreate as an upgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }
}

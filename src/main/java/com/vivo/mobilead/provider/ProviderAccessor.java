/*
 * Reads and writes values through Android content providers, choosing the provider URI from an
 * integer type code. insertValues bulk-inserts rows at a type-specific prefix plus the table name
 * and reports whether any row went in. queryValue reads one named string column from the first row
 * at a type-specific URI. An unknown type code returns false or null without touching the
 * ContentResolver. Exceptions are logged, not thrown.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderAccessor {
    private Context context;

    public ProviderAccessor(Context context) {
        this.context = context;
    }

    /**
     * Only types 6 and 7 are handled; each adds tableName to the end of its own prefix.
     */
    public boolean insertValues(int type, String tableName, ContentValues[] values) {
        Uri uri = null;
        switch (type) {
            case 7:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 98) + tableName);
                break;
            case 6:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 51) + tableName);
                break;

            default:
                break;
        }
        if (uri == null) {

            return false;
        }
        int result = -1;
        try {
            result = context.getContentResolver().bulkInsert(uri, values);
            LogUtil.info(Base64DecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 237) + result);
        } catch (Exception e) {
            LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 14));
            return false;
        }
        // bulkInsert returns the number of rows inserted, so 0 counts as failure; an exception has
        // already returned false.
        return result != 0;
    }

    /**
     * 查询 Provider中的值
     *
     * @param type 查询类型
     * @param key  key
     * @return 查询到的值
     */
    public String queryValue(int type, String key) {
        String value = null;
        Uri uri = null;
        // Types 1, 2 and 4 add key to the end of the URI; types 3, 5 and 0 use a fixed URI and
        // ignore key.
        switch (type) {
            case 1:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 59) + key);
                break;
            case 2:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 94) + key);
                break;
            case 3:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 86));
                break;
            case 4:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 123) + key);
                break;
            case 5:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 214));
                break;
            case 0:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 143));
                break;
            default:
                break;
        }
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // ContentResolver.query can return null, for example when no provider matches the URI;
            // that case is only logged and value stays null.
            if (cursor != null) {
                // Only the first row is read; an empty cursor leaves value null.
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 99)));
                }
            } else {
                LogUtil.info(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 100));
            }
        } catch (Exception e) {
            LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 123));
        } finally {
            // The finally block closes the cursor on both the normal path and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }
}

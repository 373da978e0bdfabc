/*
 * Reads one identifier from a content provider: it queries the URI from
 * Base64DecryptUtils.decrypt, reads the first row's value in a column named by
 * HexDecryptUtils.decrypt, and returns it, or an empty string when the cursor is null or empty,
 * lacks the column, or any step throws.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ContentIdFetcher extends BaseIdFetcher {

    private Context context;

    public ContentIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String oaid = "";
        try {
            Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 100));
            Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{}, null);
            if (cursor != null) {
                boolean hasRow = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 227));
                // getColumnIndex gives -1 for a missing column, and an empty cursor has no row to
                // read, so both checks guard getString.
                if (hasRow && columnIndex >= 0) {
                    oaid = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            return oaid;
        } catch (Throwable ignored) {
            return "";
        }
    }
}

/*
 * Queries a content provider at a decrypted URI and returns the string in a decrypted column of
 * the first row. It returns an empty string when there is no resolver, no cursor or no row.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class UriCursorProvider extends DeviceIdSource {

    private Context context;

    public UriCursorProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        Uri mUri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 100));
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return "";
        }
        Cursor cursor = resolver.query(mUri, null, null, null, null);
        if (cursor != null) {

            // Only the first row is read, and any further rows are ignored.
            String deviceId = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 183))) : "";

            cursor.close();
            return deviceId;
        }
        return "";
    }
}

/*
 * A plain record of one cached item, with a final key, size and path plus a mutable lastAccess
 * value.
 */
package com.vivo.mobilead.diskcache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class CacheEntry {

    public final String key;
    public final long size;
    public final String path;
    public long lastAccess;

    public CacheEntry(String key, long size, String path) {
        this(key, size, path, 0);
    }

    /**
     * The fourth argument is stored as lastAccess; the three-argument constructor passes 0.
     */
    public CacheEntry(String key, long size, String path, long noUsedSecond) {
        this.key = key;
        this.size = size;
        this.path = path;
        this.lastAccess = noUsedSecond;
    }

    @Override
    public String toString() {
        // Joins runtime-decoded labels with the field values, closing quotes after key, path and
        // lastAccess and ending with a brace.
        return HexDecryptUtils.decrypt(new byte[]{}, 211) +
                key + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 19) +
                size +
                HexDecryptUtils.decrypt(new byte[]{}, 60) +
                path + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 98) +
                lastAccess + '\'' +
                '}';
    }
}

/*
 * Keeps ad resources in disk caches and reads them back as bitmaps, sizes, bytes, files or paths.
 * It also keeps a bounded index of unzipped directories. The one shared instance holds three
 * DiskLruCache stores (main, thumbnail, data) plus that directory index, and init must run before
 * any other call, since every field stays null until then. Each public key goes through hashKey
 * first, so entries, directory names and index keys are all the hex digest of the key. Readers
 * open a snapshot of value 0, decode or copy it, and close both the stream and the snapshot in
 * finally blocks.
 */
package com.vivo.mobilead.archive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.FetchTask;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FileCache {

    private static final String TAG = HexDecryptUtils.decrypt(new byte[] {}, 157);

    /**
     * Store behind the bitmap, size, byte, file and path readers; null until init opens it (20 MB
     * limit), and most readers then log and return a neutral value.
     */
    private DiskLruCache mainCache;

    /**
     * Thumbnail store (10 MB limit), used by putThumb, hasThumb and buildDiskPath.
     */
    private DiskLruCache thumbCache;

    /**
     * Data store (10 MB limit), written by putData and checked by hasData and buildMainPath.
     */
    private DiskLruCache dataCache;

    /** 解压目录名到绝对路径的索引 */
    private LruCache<String, String> pathIndex;

    /**
     * Root folder of the unzipped directories; set only by openCache with id 4, and getPath and
     * saveToDir need it non-null.
     */
    private File cacheDir;

    private FileCache() {
    }

    /**
     * Lets the anonymous LruCache in openCache log under the same tag.
     */
    public static String getTag() {
        return TAG;
    }

    public static FileCache getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 静态内部类实现单例模式
     */
    public static class InstanceHolder {
        private static final FileCache instance = new FileCache();

        public static FileCache get() {
            return instance;
        }
    }

    /**
     * Opens the four stores in id order; each openCache call catches its own failures, so one
     * store can stay null while the others open.
     */
    public void init(Context context) {
        openCache(1, context, Base64DecryptUtils.decrypt(new byte[] {}, 201), 1, 1, 20 * 1024 * 1024);
        // 打开缩略图缓存
        openCache(2, context, Base64DecryptUtils.decrypt(new byte[] {}, 90), 1, 1, 10 * 1024 * 1024);
        openCache(3, context, Base64DecryptUtils.decrypt(new byte[] {}, 179), 1, 1, 10 * 1024 * 1024);
        // Here the last argument is an entry count, not bytes: the directory index keeps at most
        // 50 unzipped folders.
        openCache(4, context, HexDecryptUtils.decrypt(new byte[] {}, 164), 1, 1, 50L);
    }

    public boolean putMain(String key, InputStream strm) {
        return putStream(mainCache, key, strm);
    }

    public boolean putThumb(String key, InputStream strm) {
        return putStream(thumbCache, key, strm);
    }

    /**
     * @param id 键
     * @param strm 输入流
     * @return true 放入成功 false 放入失败
     */
    public boolean putData(String id, InputStream strm) {
        return putStream(dataCache, id, strm);
    }

    /**
     * 通过输入流保存数据到缓存
     *
     * @return true 保存成功 false 保存失败
     */
    public boolean putStream(DiskLruCache cache, String key, InputStream strm) {
        if (cache == null) {
            LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 20));
            return false;
        }

        boolean result = false;
        String id = hashKey(key);
        DiskLruCache.Editor editor = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            editor = cache.edit(id);
            if (editor != null) {
                // The copy goes byte by byte, but both sides are wrapped in 8 KB buffers, so the
                // real disk and source reads happen in blocks.
                OutputStream outStrm = editor.newOutputStream(0);
                out = new BufferedOutputStream(outStrm, 8192);

                in = new BufferedInputStream(strm, 8192);
                int b;
                while ((b = in.read()) != -1) {
                    out.write(b);
                }
                // Flushing before commit pushes the last buffered bytes into the editor's stream;
                // committing first would store a truncated value.
                out.flush();

                editor.commit();
                result = true;
            }

            // 没有拿到编辑器时也会刷新缓存
            cache.flush();
        } catch (IOException e) {
            LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 135) + e.getMessage());

            try {
                // Only an IOException aborts the edit; any other exception is just logged and
                // leaves the editor as it is.
                if (editor != null) {
                    editor.abort();
                }
            } catch (Exception e2) {
                LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 139) + e.getMessage());
            }
        } catch (Exception e) {
            LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 207) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(in);
            } catch (Exception e) {
                LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 57) + e.getMessage());
            }
        }

        return result;
    }

    /**
     * 加载资源
     */
    public void load(String key, int requestedWidth, LoadCallback callback) {
        if ((TextUtils.isEmpty(key) || mainCache == null) && callback != null) {
            callback.onResult(key, null);
            return;
        }

        ThreadUtils2.executeBackground(new FetchTask(key, requestedWidth, callback));
    }

    /**
     * 同步加载资源
     */
    public Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (mainCache == null) {
            LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 35));
            return null;
        }

        Bitmap b = null;
        InputStream in = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            String id = hashKey(key);
            snapshot = mainCache.get(id);
            if (snapshot != null) {
                in = snapshot.getInputStream(0);
                b = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 201) + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 188) + e.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 25) + e.getMessage());
                }
            }
        }

        return b;
    }

    /**
     * Derives an inSampleSize from a bounds-only decode: width is divided by reqSize and height by
     * maxSize, both floored, and the smaller ratio is used when above 1. Example: a 1080x1920
     * image with reqSize 300 and maxSize 500 gives w=3, h=3, so 3. If exactly one of the two is 0,
     * that axis yields 1, so the minimum is at most 1 and the result is 1.
     */
    public int calculateSampleSize(String key, float reqSize, float maxSize) {
        if (TextUtils.isEmpty(key)) {
            return 1;
        }
        if (reqSize == 0 && maxSize == 0) {
            return 1;
        }

        if (mainCache == null) {
            LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 158));
            return 1;
        }

        int sampleSize = 1;
        InputStream in = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            String id = hashKey(key);
            snapshot = mainCache.get(id);
            if (snapshot != null) {
                in = snapshot.getInputStream(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decode fills outWidth and outHeight without allocating pixels, so
                // large images cost almost no memory here.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                int w = reqSize == 0 ? 1 : (int) Math.floor(options.outWidth / reqSize);
                int h = maxSize == 0 ? 1 : (int) Math.floor(options.outHeight / maxSize);
                int min = Math.min(w, h);
                if (min > 1) {
                    sampleSize = min;
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 38) + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 167) + e.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 7) + e.getMessage());
                }
            }
        }

        return sampleSize;
    }

    /**
     * Pass the value from calculateSampleSize; 1 or less means a plain full decode, and above 1
     * shrinks each side by that factor (the decoder may round it to a power of two).
     */
    public Bitmap decodeBitmap(String key, int sampleSize) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (mainCache == null) {
            LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 201));
            return null;
        }

        Bitmap b = null;
        InputStream in = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            String id = hashKey(key);
            snapshot = mainCache.get(id);
            if (snapshot != null) {
                if (sampleSize > 1) {
                    in = snapshot.getInputStream(0);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    b = BitmapFactory.decodeStream(in, null, options);
                } else {
                    in = snapshot.getInputStream(0);
                    b = BitmapFactory.decodeStream(in);
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 177) + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 55) + e.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 130) + e.getMessage());
                }
            }
        }

        return b;
    }

    /**
     * Returns {width, height} from a bounds-only decode, or null for an empty key, closed store or
     * missing entry.
     */
    public int[] getImageSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (mainCache == null) {
            LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 239));
            return null;
        }

        int[] sizes = null;
        InputStream in = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            String id = hashKey(key);
            snapshot = mainCache.get(id);
            if (snapshot != null) {
                in = snapshot.getInputStream(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                sizes = new int[] { options.outWidth, options.outHeight };
            }
        } catch (Exception e) {
            LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 204) + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 253) + e.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 93) + e.getMessage());
                }
            }
        }

        return sizes;
    }

    public boolean hasMain(String key) {
        return hasEntry(mainCache, key);
    }

    public boolean hasThumb(String key) {
        return hasEntry(thumbCache, key);
    }

    /**
     * Existence test only: a non-null snapshot means the entry is readable, and it is closed at
     * once so no reader stays open.
     */
    public boolean hasEntry(DiskLruCache cache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        if (cache == null) {
            LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 227));
            return false;
        }

        boolean result = false;
        DiskLruCache.Snapshot snapshot = null;

        String id = null;
        try {
            id = hashKey(key);
            // hashKey returns an empty string only for an empty key, which was already rejected
            // above, so this guard does not fire with the current hashKey.
            if (TextUtils.isEmpty(id)) {
                return false;
            }

            snapshot = cache.get(id);
            if (snapshot != null) {
                result = true;
            }
        } catch (IOException e) {
            result = false;
            LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 61) + e.getMessage());
        } catch (Exception e) {
            LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 18) + e.getMessage());
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 237) + e.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Checks the data store, not the main one, then joins the app cache dir, two constant
     * segments, the hashed key and a suffix; it returns "" when the entry is absent or building
     * fails.
     */
    public String buildMainPath(Context context, String key) {
        String dstPath = "";
        if (hasData(key)) {
            try {
                dstPath = context.getCacheDir().getAbsolutePath() + HexDecryptUtils.decrypt(new byte[] {}, 194)
                        + Base64DecryptUtils.decrypt(new byte[] {}, 164) + hashKey(key)
                        + HexDecryptUtils.decrypt(new byte[] {}, 184);
            } catch (Exception e) {
                LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 105) + e.getMessage());
            }
        }

        return dstPath;
    }

    /**
     * Same shape as buildMainPath but gated on the thumbnail store and using its own constant
     * segments.
     */
    public String buildDiskPath(Context context, String key) {
        String dstPath = "";
        if (hasThumb(key)) {
            try {
                dstPath = context.getCacheDir().getAbsolutePath() + HexDecryptUtils.decrypt(new byte[] {}, 236)
                        + HexDecryptUtils.decrypt(new byte[] {}, 109) + hashKey(key)
                        + Base64DecryptUtils.decrypt(new byte[] {}, 167);
            } catch (Exception e) {
                LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 154) + e.getMessage());
            }
        }

        return dstPath;
    }

    /**
     * Looks in the index first, then for a folder named by the hashed key under cacheDir; a folder
     * found on disk is added to the index so the next call hits it, and "" means neither exists.
     */
    public String getPath(String key) {
        String id = hashKey(key);
        String dstPath = pathIndex.get(id);
        if (!TextUtils.isEmpty(dstPath)) {
            return dstPath;
        }

        dstPath = cacheDir.getAbsolutePath() + File.separator + id;
        File expectDir = new File(dstPath);
        if (expectDir.exists()) {
            dstPath = expectDir.getAbsolutePath();
            pathIndex.put(id, dstPath);
            return dstPath;
        }

        return "";
    }

    /**
     * Copies the whole main entry into memory; with a missing entry or a null store the call
     * throws inside the try, the error is logged, and null is returned.
     */
    public byte[] readBytes(String key) {
        byte[] data = null;
        InputStream in = null;
        DiskLruCache.Snapshot snapshot = null;
        ByteArrayOutputStream out = null;
        try {
            String id = hashKey(key);
            snapshot = mainCache.get(id);
            in = snapshot.getInputStream(0);
            if (in != null) {
                out = new ByteArrayOutputStream();
                int strLength = (int) snapshot.getLength(0);
                // The buffer is sized to the stored length so most entries take one read; the
                // floor of 1 keeps a zero-length entry from making a zero-size buffer that read
                // would never advance.
                byte[] buffer = new byte[Math.max(strLength, 1)];
                int len = 0;
                in.mark(strLength);
                while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                data = out.toByteArray();
            }
        } catch (Exception e) {
            LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 195) + e.getMessage());
        } finally {
            // The snapshot is closed before the two streams; each close is guarded separately, so
            // one failure does not skip the others.
            DiskLruCache.closeSnapshot(snapshot);
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 98) + e.getMessage());
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 83) + e.getMessage());
                }
            }
        }

        return data;
    }

    /**
     * Returns available() on the entry's stream, or -1 for an empty key, a closed store or a
     * missing entry.
     */
    public int getSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }

        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;
        int size = -1;
        try {
            if (mainCache != null) {
                snapshot = mainCache.get(hashKey(key));
                if (snapshot != null) {
                    in = snapshot.getInputStream(0);
                    if (in != null) {
                        size = in.available();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 150) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(snapshot);
            } catch (Exception e) {
                LogUtil.e(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 36) + e.getMessage());
            }
        }

        return size;
    }

    /**
     * Because && binds tighter than ||, the task is scheduled when the key is usable and the store
     * is open, or whenever the callback is null; only a non-null callback with an unusable key or
     * closed store gets the immediate null result.
     */
    public void loadAsync(String key, int requestedWidth, LoadCallback callback) {
        if (!TextUtils.isEmpty(key) && mainCache != null || callback == null) {
            ThreadUtils2.executeBackground(new FetchTask(key, requestedWidth, callback));
            return;
        }
        callback.onResult(key, null);
    }

    /**
     * Unzips once per key: an indexed key returns true without reading strm, and any exception,
     * including a null index before init, is swallowed and reported as false.
     */
    public boolean saveToDir(String id, InputStream strm) {
        try {
            String dstId = hashKey(id);
            if (!TextUtils.isEmpty(pathIndex.get(dstId))) {
                return true;
            }
            String unzipDir = cacheDir.getAbsolutePath() + File.separator + dstId;
            if (ZipUtils.unzip(unzipDir, strm)) {
                // Adding the entry can push out the least recently used folder, which the index's
                // entryRemoved then deletes from disk.
                pathIndex.put(dstId, unzipDir);
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public boolean hasData(String id) {
        return hasEntry(dataCache, id);
    }

    /**
     * Returns null for a null or empty list; otherwise the keys without a main entry, keeping
     * input order and duplicates.
     */
    public ArrayList<String> filterMissing(ArrayList<String> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }

        ArrayList<String> missing = new ArrayList<>();
        for (String i : data) {
            if (!hasMain(i)) {
                missing.add(i);
            }
        }

        return missing;
    }

    /**
     * Returns the store's file for value 0 of the hashed key, or null when the store is not open
     * or the lookup throws.
     */
    public File getFile(String id) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            String dstId = hashKey(id);
            return mainCache.getFile(dstId, 0);
        } catch (Exception e) {
            LogUtil.w(TAG, HexDecryptUtils.decrypt(new byte[] {}, 56) + e.getMessage());
            return null;
        } finally {
            DiskLruCache.closeSnapshot(snapshot);
        }
    }

    private void openCache(int id, Context context, String key, int appVersion, int valueCount, long maxSize) {
        // The key is appended straight to the cache dir path, and mkdir creates only the last
        // level, so its parent must already exist.
        String cacheDir = context.getCacheDir().getAbsolutePath() + key;
        File dstDir = new File(cacheDir);
        if (!dstDir.exists()) {
            dstDir.mkdir();
        }

        if (dstDir.exists()) {
            try {
                if (id == 1) {
                    mainCache = DiskLruCache.open(dstDir, appVersion, valueCount, maxSize);
                } else if (id == 2) {
                    thumbCache = DiskLruCache.open(dstDir, appVersion, valueCount, maxSize);
                } else if (id == 3) {
                    dataCache = DiskLruCache.open(dstDir, appVersion, valueCount, maxSize);
                } else if (id == 4) {
                    // 此处 maxSize 是索引的条目数上限
                    this.cacheDir = dstDir;
                    // An LruCache is used so that no more than maxSize unzipped folders are
                    // tracked; least recently used ones drop out first.
                    pathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtil.w(getTag(), key + Base64DecryptUtils.decrypt(new byte[] {}, 180) + oldValue
                                    + HexDecryptUtils.decrypt(new byte[] {}, 2) + newValue);

                            // Only true evictions delete the folder; when put replaces the value
                            // for an existing key, evicted is false and the old path is just
                            // logged.
                            if (evicted) {
                                ZipUtils.deleteAsync(oldValue);
                            }
                        }
                    };

                    // Re-indexes folders left from earlier runs. With more than 50 on disk, the
                    // earliest ones put here are evicted and deleted, and listFiles order decides
                    // which. A null listing throws and is caught below, leaving the index empty.
                    File[] files = dstDir.listFiles();
                    for (File f : files) {
                        pathIndex.put(f.getName(), f.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 62) + e.getMessage());
            } catch (Exception e) {
                LogUtil.w(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 221) + e.getMessage());
            }
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, left-padded with 0: 0x0A gives "0a" and 0xFF
     * gives "ff"; null input gives "".
     */
    private String toHex(byte[] data) {
        if (data == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            String tmp = Integer.toHexString(data[i] & 0xFF);
            if (tmp.length() == 1) {
                sb.append('0');
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * Maps any non-empty key to a stable file-safe id: the hex of its digest, over bytes in the
     * platform default charset. If the digest cannot be made, the decimal String.hashCode is used
     * instead, which may be negative (for example "-123"). An empty key maps to "".
     */
    public String hashKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        String id;
        try {
            MessageDigest md = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[] {}, 55));
            md.update(key.getBytes());
            id = toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            id = String.valueOf(key.hashCode());
        } catch (Exception e) {
            id = String.valueOf(key.hashCode());
        }
        return id;
    }

}

/*
 * Stores downloaded URL bodies as files named by the MD5 of the URL, with an in-memory index
 * ordered by last access. load answers from the index or downloads on a background thread. Each
 * download updates the index and running size under the object lock, then evicts the eldest
 * entries until both the byte and file-count limits hold.
 */
package com.vivo.mobilead.diskcache;

import android.content.Context;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A disk cache of downloaded URLs: one file per URL in the cache directory, evicted least recently used first
 * once the total size or the number of files goes over its limits.
 */
public class DiskCache {
    private static final String TAG = "DiskCache";

    private final File dir;
    private final long maxSize;
    private final long maxCount;
    /**
     * Access-ordered, so every get or put moves a key to the end; iteration therefore starts at
     * the least recently used entry, which trim relies on.
     */
    private final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<>(16, 0.75f, true);
    private long size;

    private DiskCache(DiskCacheBuilder builder) {
        dir = builder.cacheDir;
        maxSize = builder.cacheSize;
        maxCount = builder.cacheCount;
        dir.mkdirs();
        // Existing files are indexed in listing order, not by age, and nothing is trimmed here;
        // the limits apply only after the next download.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                entries.put(f.getName(), new CacheEntry(f.getName(), f.length(), f.getAbsolutePath(), f.lastModified()));
                size += f.length();
            }
        }
    }

    public void load(final String url, final CacheListener listener) {
        // A hit calls the listener synchronously on the caller's thread. A miss downloads and
        // calls it on a background thread, so two misses for the same URL both download.
        CacheEntry cached = getEntry(url);
        if (cached != null) {
            listener.onLoaded(url, cached);
            return;
        }
        ThreadUtils2.executeBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    listener.onLoaded(url, download(url));
                } catch (Exception e) {
                    LogUtil.w(TAG, url + ": " + e);
                    listener.onFailed(url, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private CacheEntry download(String url) throws IOException {
        String key = keyOf(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // The body goes to a unique temp file first, so the final name only appears once the body
        // is complete.
        File tmp = File.createTempFile(key + ".tmp.", null, dir);
        File file = new File(dir, key);
        try {
            // Any status other than 200 fails, and the listener gets a message such as "HTTP 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("rename " + tmp);
            }
        } finally {
            connection.disconnect();
            // Runs on success and on failure: after a rename the temp file is already gone, and
            // after a failure this removes the partial body.
            tmp.delete();
        }
        CacheEntry entry = new CacheEntry(key, file.length(), file.getAbsolutePath(), System.currentTimeMillis());
        synchronized (this) {
            CacheEntry old = entries.put(key, entry);
            // Replacing an entry adds only the difference: an old 300-byte file and a new 500-byte
            // one raise size by 200.
            size += entry.size - (old == null ? 0 : old.size);
            trim();
        }
        return entry;
    }

    private void trim() {
        Iterator<Map.Entry<String, CacheEntry>> it = entries.entrySet().iterator();
        // Evicts from the eldest while either limit is exceeded: with maxCount 500 and 501
        // entries, one eviction is enough. A new file larger than maxSize on its own is evicted as
        // well, once every older entry is gone.
        while ((size > maxSize || entries.size() > maxCount) && it.hasNext()) {
            CacheEntry eldest = it.next().getValue();
            it.remove();
            size -= eldest.size;
            new File(eldest.path).delete();
        }
    }

    public synchronized CacheEntry getEntry(String url) {
        CacheEntry entry = entries.get(keyOf(url));
        // An entry whose file has vanished from disk is dropped from the index and the size and
        // reported as a miss; a hit becomes the most recently used.
        if (entry != null && !new File(entry.path).exists()) {
            entries.remove(entry.key);
            size -= entry.size;
            return null;
        }
        return entry;
    }

    /**
     * The cached text of a URL, "" when it is not cached; {@code touch} marks it used now.
     */
    public String getString(String url, boolean touch) {
        CacheEntry entry = getEntry(url);
        if (entry == null) {
            return "";
        }
        // The lookup already moved the entry to most recently used; touch only updates its
        // lastAccess time.
        if (touch) {
            entry.lastAccess = System.currentTimeMillis();
        }
        try (InputStream in = new FileInputStream(entry.path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public synchronized void remove(String url) {
        CacheEntry entry = entries.remove(keyOf(url));
        if (entry != null) {
            size -= entry.size;
            new File(entry.path).delete();
        }
    }

    public synchronized void clear() {
        for (CacheEntry entry : entries.values()) {
            new File(entry.path).delete();
        }
        entries.clear();
        size = 0;
    }

    private static String keyOf(String url) {
        try {
            StringBuilder sb = new StringBuilder();
            // Produces 32 hex characters, since %02x prints a byte of -1 as ff; a null URL is
            // hashed as the text "null". If MD5 is unavailable, the decimal hashCode is used
            // instead.
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }

    public static class DiskCacheBuilder {
        private File cacheDir;
        /**
         * The defaults are 100 * 1024 * 1024 = 104857600 bytes and 500 files, in the app cache's
         * diskcache directory.
         */
        private long cacheSize = 100L * 1024 * 1024;
        private long cacheCount = 500;

        public DiskCacheBuilder(Context context) {
            cacheDir = new File(context.getCacheDir(), "diskcache");
        }

        public DiskCacheBuilder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public DiskCacheBuilder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public DiskCacheBuilder setCacheCount(long cacheCount) {
            this.cacheCount = cacheCount;
            return this;
        }

        public DiskCache build() {
            return new DiskCache(this);
        }
    }
}

/*
 * Wraps the disk LRU cache library behind this package's own Editor and Snapshot types. Open it
 * once with open. Writes go through edit, newOutputStream and then commit or abort. Reads go
 * through get, whose Snapshot must be closed. getFile builds an entry's value file path after
 * checking that the entry is readable.
 */
package com.vivo.mobilead.archive;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file cache's disk LRU store: com.jakewharton:disklrucache does the work (journal, LRU eviction over
 * maxSize); this adds the entry's file ({@link #getFile}) and a quiet {@link #closeSnapshot}.
 */
public final class DiskLruCache implements Closeable {

    private final com.jakewharton.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        // The library gives null while another edit of this key is in progress; the null is passed
        // on, so callers must check it before writing.
        return editor == null ? null : new Editor(editor);
    }

    public Snapshot get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
        // Null when the key has no readable entry; a non-null Snapshot holds open streams until it
        // is closed.
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    /**
     * The file that holds value {@code index} of a readable entry, or null when there is none.
     */
    public File getFile(String key, int index) throws IOException {
        Snapshot snapshot = get(key);
        if (snapshot == null) {
            return null;
        }
        // The snapshot only proves that the entry exists and is readable, so it is closed at once.
        // The path is the cache directory plus key and index: for example, key abc with index 0
        // gives abc.0.
        closeSnapshot(snapshot);
        return new File(cache.getDirectory(), key + "." + index);
    }

    /**
     * Accepts null, so a get result can be closed without a check.
     */
    public static void closeSnapshot(Snapshot snapshot) {
        if (snapshot != null) {
            snapshot.close();
        }
    }

    public boolean remove(String key) throws IOException {
        return cache.remove(key);
    }

    public long size() {
        return cache.size();
    }

    public void flush() throws IOException {
        cache.flush();
    }

    @Override
    public void close() throws IOException {
        cache.close();
    }

    public static final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

        Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }

    /**
     * Callers must close it, directly or through closeSnapshot, to release the value streams it
     * holds.
     */
    public static final class Snapshot implements Closeable {
        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

        Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public long getLength(int index) {
            return snapshot.getLength(index);
        }

        @Override
        public void close() {
            snapshot.close();
        }
    }
}

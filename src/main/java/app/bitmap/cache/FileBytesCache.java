/*
 * Reads whole files into memory once per path and keeps the bytes until clear. getBytes holds the
 * cache lock only for the lookup, while each FileEntry locks itself during its read. Two threads
 * asking for the same path therefore read it once, and different paths are read in parallel.
 */
package app.bitmap.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileBytesCache {

    public class FileEntry {

        public byte[] data;
        public String path;

        public FileEntry(String path) {
            this.path = path;
        }

        /**
         * Reads until the array is full or the stream ends; a file that shrank meanwhile leaves
         * trailing zeros, and an empty file gives an empty array that is cached.
         */
        public synchronized byte[] read() {
            byte[] data = null;

            if (this.data != null) {
                return this.data;
            }

            FileInputStream fis = null;
            try {
                File f = new File(path);
                fis = new FileInputStream(f);
                int len = (int) f.length();
                data = new byte[len];
                int pos = 0;
                while (true) {
                    int r = fis.read(data, pos, data.length - pos);
                    if (r == -1) {
                        break;
                    }
                    pos += r;
                    if (pos >= data.length) {
                        break;
                    }
                }
            } catch (Exception e) {
                // An error leaves nothing cached, so the next call tries the file again.
                data = null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ex) {
                    }
                }
            }

            this.data = data;
            return data;
        }
    }

    public HashMap<String, FileEntry> fileEntries = new HashMap<String, FileEntry>();

    public synchronized void clear() {
        fileEntries.clear();
    }

    public byte[] getBytes(String f) {
        FileEntry entry;
        synchronized (this) {
            entry = fileEntries.get(f);
            if (entry == null) {
                entry = new FileEntry(f);
                fileEntries.put(f, entry);
            }
        }
        return entry.read();
    }
}

/*
 * Static file helpers for a hex digest of a file's contents, recursive delete and copying a stream
 * into a file. Each catches failures and reports them by its return value, and closeQuietly closes
 * streams in the finally blocks.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件读写、删除与摘要
 */
public class FileUtils {

    /** 文件摘要（十六进制），算法不可用或读取失败为 null */
    public static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each byte becomes two lowercase hex digits, so 0x0a gives "0a" and a SHA-256
                // digest gives 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LOG.e("FileUtils", "digest " + e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean delete(File file) {
        // A file that does not exist counts as already deleted.
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles returns null for a plain file, so recursion only descends into directories; a
        // directory's own delete fails if any child could not be removed.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignore
        }
    }

    /** 把流写入文件；closeInput 为真时关闭输入流 */
    public static boolean copyToFile(InputStream in, File dest, boolean closeInput) {
        OutputStream out = null;
        try {
            File parent = dest.getParentFile();
            // If mkdirs fails, opening the stream throws and the method returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copyToFile " + e);
            return false;
        } finally {
            closeQuietly(out);
            // The output is always closed but the input only on request, so a caller passing false
            // still owns the input stream.
            if (closeInput) {
                closeQuietly(in);
            }
        }
    }
}
